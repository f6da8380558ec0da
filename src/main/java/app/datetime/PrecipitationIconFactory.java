/*
 * Picks a color band and text style for a precipitation value by walking thresholds from the
 * highest down, returning at the first one the value exceeds.
 */
package app.datetime;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.marker.AnimatedIconDetails;
import sk.lorlevia.shmuapp.R;

/**
 * Maps precipitation amounts to a marker icon tint and text style.
 */
public final class PrecipitationIconFactory {

    private PrecipitationIconFactory() {
    }

    public static final PrecipitationIconFactory INSTANCE = new PrecipitationIconFactory();

    public AnimatedIconDetails iconForPrecipitation(@NonNull Context context, double precipitation) {
        // Every test is strictly greater than, so a boundary value belongs to the lower band: 90
        // gets Precip7 and 35 gets Precip4. The six bands above 10 use the light text style, the
        // three at or below 10 use the dark one.
        if (precipitation > 90)
            return new AnimatedIconDetails(ContextCompat.getColor(context, R.color.Precip8), R.style.PrecipitationIconTextStyleLight);
        if (precipitation > 70)
            return new AnimatedIconDetails(ContextCompat.getColor(context, R.color.Precip7), R.style.PrecipitationIconTextStyleLight);
        if (precipitation > 50)
            return new AnimatedIconDetails(ContextCompat.getColor(context, R.color.Precip6), R.style.PrecipitationIconTextStyleLight);
        if (precipitation > 35)
            return new AnimatedIconDetails(ContextCompat.getColor(context, R.color.Precip5), R.style.PrecipitationIconTextStyleLight);
        if (precipitation > 20)
            return new AnimatedIconDetails(ContextCompat.getColor(context, R.color.Precip4), R.style.PrecipitationIconTextStyleLight);
        if (precipitation > 10)
            return new AnimatedIconDetails(ContextCompat.getColor(context, R.color.Precip3), R.style.PrecipitationIconTextStyleLight);
        if (precipitation > 5)
            return new AnimatedIconDetails(ContextCompat.getColor(context, R.color.Precip2), R.style.PrecipitationIconTextStyleDark);
        if (precipitation > 1)
            return new AnimatedIconDetails(ContextCompat.getColor(context, R.color.Precip1), R.style.PrecipitationIconTextStyleDark);
        // Values of 1 or less, including negatives and NaN, fall through to Precip0, since every
        // comparison with NaN is false.
        return new AnimatedIconDetails(ContextCompat.getColor(context, R.color.Precip0), R.style.PrecipitationIconTextStyleDark);
    }
}
