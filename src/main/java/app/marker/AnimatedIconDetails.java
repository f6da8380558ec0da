package app.marker;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/**
 * How a precipitation value marker looks: its background colour and the text appearance of the
 * value drawn on it (app.datetime.PrecipitationIconFactory).
 */
public final class AnimatedIconDetails {
    private final int backgroundColor;
    private final int textStyle;

    public AnimatedIconDetails(int backgroundColor, int textStyle) {
        this.backgroundColor = backgroundColor;
        this.textStyle = textStyle;
    }

    public final Drawable getBackground() {
        return new ColorDrawable(this.backgroundColor);
    }

    public final int getTextStyle() {
        return this.textStyle;
    }
}
