/*
 * Installs a renderer on a bar or line chart so its x axis shows labels only at the given
 * positions.
 */
package app.calbevex;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import kotlin.collections.CollectionsKt;

import java.util.Collection;
import java.util.Set;

public abstract class XAxisLabelsKt {

  public static final void setSpecificLabels(BarLineChartBase chart, Set labels) {
    ViewPortHandler viewPortHandler = chart.getViewPortHandler();
    XAxis xAxis = chart.getXAxis();
    // The left axis's transformer maps these positions to screen pixels.
    Transformer transformer = chart.getTransformer(chart.getAxisLeft().getAxisDependency());

    // The set's elements must be Float values; positions follow the set's iteration order.
    float[] positions = CollectionsKt.toFloatArray((Collection) labels);
    chart.setXAxisRenderer(new SpecificLabelsAxisRenderer(
      viewPortHandler,
      xAxis,
      transformer,
      positions
    ));
  }

}
