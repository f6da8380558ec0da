package app.calbevex;

import android.graphics.Canvas;

import i3.a_2;
import i3.i_2;

import java.util.Collection;

import t3.d_2;
import t3.g_2;
import t3.h_2;
import t3.f_2;

final class SpecificLabelsAxisRenderer extends r3.n_2 {

  /**
   * Stored as passed, not copied, so later writes to the caller's array change the labels.
   */
  private final float[] specificLabelPositions;

  public SpecificLabelsAxisRenderer(h_2 viewPortHandler, i_2 xAxis, f_2 trans, float[] specificLabelPositions) {
    super(viewPortHandler, xAxis, trans);

    this.specificLabelPositions = specificLabelPositions;
  }

  /**
   * min and max are ignored; the axis always gets exactly the stored positions and their count.
   */
  @Override
  protected void b(float min, float max) {
    a_2 axis = b;
    axis.n = specificLabelPositions.length;
    axis.l = specificLabelPositions;
    axis.I(false);
    d();
  }

  @Override
  protected void f(
    Canvas canvas,
    String formattedLabel,
    float x,
    float y,
    d_2 anchor,
    float angleDegrees
  ) {
    // Each label must hold two lines separated by "\n". The second line is drawn one text size
    // below the first.
    String[] splits = (String[]) ((Collection) (qb.h_2.e0(formattedLabel, new String[]{"\n"}, false, 0, 6, null))).toArray(new String[0]);
    g_2.g(canvas, splits[0], x, y, e, anchor, angleDegrees);
    g_2.g(canvas, splits[1], x, y + e.getTextSize(), e, anchor, angleDegrees);
  }

}
