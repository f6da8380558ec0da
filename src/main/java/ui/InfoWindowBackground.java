package ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import app.datetime.AppUtils;

/**
 * Background of the Aladin map's info window: a rounded box, dark grey on the dark map style and
 * white otherwise.
 */
public final class InfoWindowBackground extends GradientDrawable {

    public InfoWindowBackground(Context context) {
        setColor(AppUtils.INSTANCE.isDarkMode(context) ? Color.rgb(0x42, 0x42, 0x42) : Color.WHITE);
        setCornerRadius(AppUtils.INSTANCE.dpToPx(context, 8));
    }
}
