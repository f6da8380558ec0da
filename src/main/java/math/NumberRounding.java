/*
 * Rounds doubles and floats to a chosen count of decimal places. Zero or negative places leaves
 * the multiplier at 1, which rounds to a whole number.
 */
package math;

public abstract class NumberRounding {
    public static final double roundToPlaces(double value, int places) {
        double multiplier = 1.0d;
        for (int i = 0; i < places; i++) {
            multiplier *= 10;
        }
        // Math.rint rounds halves to even. For example, 0.125 at 2 places scales to 12.5, rint
        // gives 12, and the result is 0.12.
        return Math.rint(value * multiplier) / multiplier;
    }

    public static final float roundFloatToPlaces(float value, int places) {
        return (float) roundToPlaces((double) value, places);
    }
}
