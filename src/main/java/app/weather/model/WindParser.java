package app.weather.model;

import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;
import logging.AppLog;
import math.NumberRounding;

public final class WindParser {
    public static final WindParser instance;

    static {
        instance = new WindParser();
    }

    private WindParser() {
    }

    private final boolean isChangeable(String code) {
        return Intrinsics.areEqual("PREM", code);
    }

    /**
     * "PREM" and "BEZV" are checked before the direction lookup, which would otherwise hand them
     * to AppLog.error. Null input and unknown codes both give null.
     */
    public final WindCondition parseWindState(String wind) {
        return wind == null ? null : isChangeable(wind) ? WindCondition.CHANGEABE : isCalm(wind) ? WindCondition.CALM : (toWindDirectionDegrees(wind) != null) ? WindCondition.REGULAR : null;
    }

    public final boolean isCalm(String code) {
        return Intrinsics.areEqual("BEZV", code);
    }

    /**
     * The metric branch converts m/s to km/h with the factor 3.6: 5 becomes 18.0 before MathKt.roundToInt.
     * Otherwise the value is rounded to one place and "m/s" is appended.
     */
    public final String formatWindSpeed(float windSpeed, boolean kmhUnits) {
        return kmhUnits ? MathKt.roundToInt(3.6f * windSpeed) + " km/h" : NumberRounding.roundFloatToPlaces(windSpeed, 1) + " m/s";
    }

    /**
     * Maps eight codes to degrees in 45-degree steps: J 0, JZ 45, Z 90, SZ 135, S 180, SV 225, V
     * 270, JV 315. Null returns null without reaching AppLog.error.
     */
    public final Integer toWindDirectionDegrees(String code) {
        if (code == null) return null;
        // Case labels are String.hashCode values, e.g. "JV" gives 74*31 + 86 = 2380. The equals
        // check guards against other strings with the same hash.
        switch (code.hashCode()) {
            case 74:
                if (code.equals("J")) return 0;
                break;
            case 83:
                if (code.equals("S")) return 180;
                break;
            case 86:
                if (code.equals("V")) return 270;
                break;
            case 90:
                if (code.equals("Z")) return 90;
                break;
            case 2380:
                if (code.equals("JV")) return 315;
                break;
            case 2384:
                if (code.equals("JZ")) return 45;
                break;
            case 2659:
                if (code.equals("SV")) return 225;
                break;
            case 2663:
                if (code.equals("SZ")) return 135;
                break;
            default:
                break;
        }
        AppLog.error("Unsupported wind direction: %s", code);
        return null;
    }
}
