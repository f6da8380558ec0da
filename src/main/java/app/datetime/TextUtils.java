/*
 * Stateless string helpers reached through the single INSTANCE. They cover capitalizing the first
 * character, formatting numbers to one decimal with a fixed locale, cutting a string after a
 * marker, and stripping diacritics through Unicode decomposition.
 */
package app.datetime;

import java.text.Normalizer;
import java.util.Locale;

import kotlin.text.Regex;
import kotlin.text.StringsKt;

public final class TextUtils {
    public static final TextUtils INSTANCE = new TextUtils();

    private TextUtils() {
    }

    /**
     * Null comes back as null and an empty string comes back unchanged; only the first character
     * is uppercased, so "aBC" becomes "ABC".
     */
    public final String capitalize(String value) {
        if (value == null) {
            return null;
        } else {
            if (value.length() == 0) {
                return value;
            } else {
                StringBuilder builder = (new StringBuilder()).append(Character.toUpperCase(value.charAt(0)));
                String rest;
                if (value.length() > 1) {
                    rest = value.substring(1);
                } else {
                    rest = "";
                }

                return builder.append(rest).toString();
            }
        }
    }

    public final String formatDouble(double value) {
        // Locale.US always gives a dot as the decimal separator, so 3.14159 becomes "3.1".
        return String.format(Locale.US, "%.1f", value);
    }

    public final String formatFloat(float value) {
        return String.format(Locale.US, "%.1f", value);
    }

    /**
     * The marker comes first and the text second. The match is case-sensitive and uses the first
     * occurrence, so ("=", "a=b=c") gives "b=c"; text without the marker is returned whole.
     */
    public final String substringAfter(String sequence, String input) {
        if (StringsKt.contains(input, sequence, false)) {
            int index = StringsKt.indexOf(input, sequence, 0, false);
            int length = sequence.length();
            input = input.substring(index + length, input.length());
            return input;
        } else {
            return input;
        }
    }

    public final String removeAccents(String text) {
        // NFD splits a letter like "é" into "e" plus a combining mark, which the regex then
        // deletes.
        String tmp = Normalizer.normalize(text, Normalizer.Form.NFD);
        Regex diacritics = new Regex("[\\p{InCombiningDiacriticalMarks}]");
        return diacritics.replace(tmp, "");
    }
}
