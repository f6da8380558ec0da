package app.calbevex;

import com.github.mikephil.charting.charts.a_2;

import i3.i_2;

import t3.f_2;
import t3.h_2;

import va.o_2;

import java.util.Collection;
import java.util.Set;

public abstract class XAxisLabelsKt {

  /**
   * Replaces the chart's x-axis renderer with one fixed to the given label positions; a later call
   * replaces it again.
   */
  public static final void setSpecificLabels(a_2 chart, Set labels) {
    h_2 viewPortHandler = chart.getViewPortHandler();
    i_2 xAxis = chart.getXAxis();
    f_2 transformer = chart.e(chart.getAxisLeft().T());

    float[] positions = o_2.d0((Collection) labels);
    chart.setXAxisRenderer(new SpecificLabelsAxisRenderer(
      viewPortHandler,
      xAxis,
      transformer,
      positions
    ));
  }

}
