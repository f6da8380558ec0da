/*
 * Static logging helpers that prefix each tag with "TRuntime." and gate work on Log.isLoggable for
 * the matching level. On API levels below 26 the prefixed tag is first shortened by truncateTag.
 */
package logging;

import android.os.Build;
import android.util.Log;

public abstract class Logger {

    /**
     * The prefix is 9 characters long, so below API 26 any raw tag longer than 14 characters is
     * cut. For example, a 20-character raw tag keeps only its first 14 characters.
     */
    private static String truncateTag(String tag, String value) {
        String fullTag = tag + value;
        // Tags longer than 23 characters are cut down to 23
        return (fullTag.length() <= 23) ? fullTag : fullTag.substring(0, 23);
    }

    /**
     * The length limit is applied only below API 26, because older platforms reject longer tags in
     * Log.isLoggable. From API 26 the full prefixed tag is passed through.
     */
    private static String tagFor(String rawTag) {
        return (Build.VERSION.SDK_INT < 26)
                ? truncateTag("TRuntime.", rawTag) : "TRuntime." + rawTag;
    }

    public static void info(String tag, String format, Object arg1) {
        if (Log.isLoggable(tagFor(tag), Log.INFO)) {
            String.format(format, arg1);
        }
    }

    public static void debugArgs(String tag, String format, Object... args) {
        if (Log.isLoggable(tagFor(tag), Log.DEBUG)) {
            String.format(format, args);
        }
    }

    public static void debug(String tag, String format, Object arg1) {
        if (Log.isLoggable(tagFor(tag), Log.DEBUG)) {
            String.format(format, arg1);
        }
    }

    public static void warn(String tag, String format, Object arg1) {
        if (Log.isLoggable(tagFor(tag), Log.WARN)) {
            String.format(format, arg1);
        }
    }

    public static void logError(String tag, String message, Throwable throwable) {
        Log.isLoggable(tagFor(tag), Log.ERROR);
    }
}
