/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, JitPack only: not served by the
 * registries), written from the app's callers. Unit conversion and the label drawing that x-axis renderers call.
 */
package com.github.mikephil.charting.utils;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;

public final class Utils {

  private Utils() {
  }

  /** dp to px with the display density. */
  public static float convertDpToPixel(float dp) {
    return dp * Resources.getSystem().getDisplayMetrics().density;
  }

  /**
   * Draws one line of text so that the point anchor (fractions of the text box, 0..1) lies on
   * (x, y), turned by angleDegrees around that point.
   */
  public static void drawXAxisValue(Canvas c, String text, float x, float y, Paint paint,
      MPPointF anchor, float angleDegrees) {
    Paint.FontMetrics fm = paint.getFontMetrics();
    float left = x - paint.measureText(text) * anchor.x;
    float baseline = y - (fm.descent - fm.ascent) * anchor.y - fm.ascent;
    if (angleDegrees != 0f) {
      c.save();
      c.rotate(angleDegrees, x, y);
      c.drawText(text, left, baseline, paint);
      c.restore();
    } else {
      c.drawText(text, left, baseline, paint);
    }
  }
}
