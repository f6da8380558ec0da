/*
 * Draws the x axis with labels only at positions fixed at construction, instead of the spacing the
 * chart library computes. Each label is split at a newline and drawn as two lines, the second one
 * text height below the first.
 */
package app.calbevex;

import android.graphics.Canvas;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;

import java.util.Collection;

import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import kotlin.text.StringsKt;

final class SpecificLabelsAxisRenderer extends XAxisRenderer {

  private final float[] specificLabelPositions;

  public SpecificLabelsAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans, float[] specificLabelPositions) {
    super(viewPortHandler, xAxis, trans);

    this.specificLabelPositions = specificLabelPositions;
  }

  @Override
  protected void computeAxisValues(float min, float max) {
    AxisBase axis = mAxis;
    // Every recalculation replaces the computed entries with the given positions and ignores min
    // and max; computeSize then measures labels for exactly these entries.
    axis.mEntryCount = specificLabelPositions.length;
    axis.mEntries = specificLabelPositions;
    axis.setCenterAxisLabels(false);
    computeSize();
  }

  @Override
  protected void drawLabel(
    Canvas canvas,
    String formattedLabel,
    float x,
    float y,
    MPPointF anchor,
    float angleDegrees
  ) {
    // The formatted label must contain a newline or splits[1] does not exist; a trailing newline
    // still yields an empty second piece.
    String[] splits = (String[]) ((Collection) (StringsKt.split(formattedLabel, new String[]{"\n"}, false, 0))).toArray(new String[0]);
    Utils.drawXAxisValue(canvas, splits[0], x, y, mAxisLabelPaint, anchor, angleDegrees);
    Utils.drawXAxisValue(canvas, splits[1], x, y + mAxisLabelPaint.getTextSize(), mAxisLabelPaint, anchor, angleDegrees);
  }

}
