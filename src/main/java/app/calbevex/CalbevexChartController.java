/*
 * Turns a calbevex forecast image into four linked CombinedCharts: temperature with precipitation
 * bars, cloudiness, pressure, and wind with gust bars and direction dots. The constructor styles
 * every chart and wires gesture listeners so that each chart passes its gestures to the other
 * three. showCalbevex parses the bitmap with CalbevexExtractor, stores the resulting forecast and
 * start time, and redraws day grid lines, hour labels and the current-time marker. It then gives
 * each chart its data. The later queries (findIndexAt, selectIndex, getPointDataAt, getPointCount
 * and the flags) read the state that showCalbevex left behind, so they only give meaningful
 * results after it has stored a forecast.
 */
package app.calbevex;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.CombinedChart;

import domain.MeteogramSection;
import logging.AppLog;
import calbevex.CloudinessEntry;
import calbevex.CalbevexExtractor;
import calbevex.CalbevexImageData;
import calbevex.CalbevexType;
import calbevex.PrecipitationAmount;
import calbevex.TimedValue;
import model.MeteogramData;
import ocr.OcrEngine;
import app.datetime.AppUtils;

import j3.r_2;
import j3.s_2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import sk.lorlevia.shmuapp.R;

import ua.x_2;

/**
 * Drives four charts that share one x axis counted in seconds after the calbevex's start time.
 * Forecast point times are in seconds, and startTime (millis) turns them back into wall-clock
 * time.
 */
public final class CalbevexChartController {
    /**
     * Used for colors, dimensions and drawables, and to build the OcrEngine in showCalbevex.
     */
    private final Context context;
    private final CombinedChart temperatureChart;
    private final CombinedChart cloudinessChart;
    private final CombinedChart pressureChart;
    private final CombinedChart windChart;
    private final WeekdayTimeAxisFormatter dateFormatter;
    /**
     * Holds the four charts in the order temperature, cloudiness, wind, pressure; every loop over
     * the charts follows this order.
     */
    private final List charts;
    /**
     * For each chart, the day lines added by the last updateGridLines call. The next call removes
     * exactly these before adding new ones, so lines do not pile up over repeated showCalbevex
     * calls.
     */
    private Map gridLines;
    /**
     * One current-time line per chart, removed and replaced on every showCalbevex.
     */
    private Map currentTimeIndicators;
    /**
     * One selected-time line per chart, replaced by updateSelectedTime and taken off the axis by
     * clearSelectedTime.
     */
    private Map selectedTimeIndicators;
    private CalbevexImageData calbevexData;
    /**
     * Null until a showCalbevex call gets past parsing. findIndexAt and getPointDataAt dereference
     * it without a check, so callers test hasForecast first.
     */
    private calbevex.Forecast forecast;
    /**
     * Seconds offsets of the cloudiness points, replaced near the end of showCalbevex. selectIndex
     * reads entries 0 and 1 of this list to get the point spacing.
     */
    private List timestamps;
    private boolean showWind;
    /**
     * Boxed, so it stays null until the first showCalbevex.
     */
    private Boolean windInKmh;
    /**
     * For example, a start of 06:00 and a point at 7200 s put that point at 08:00.
     */
    private long startTime;
    private boolean threeDayModel;
    /**
     * Set only from snow amounts in showCalbevex; rain plays no part.
     */
    private boolean precipitationPresent;
    /**
     * Size of the cloudiness list from the last successful showCalbevex; stays 0 before that.
     */
    private int pointCount;
    /**
     * Read by setChartsVisible to decide whether the pressure chart may be shown.
     */
    private boolean pressureVisible;
    /**
     * Both callbacks are handed unchanged to every ChartGestureListener the constructor creates.
     */
    private final hb.l_2 scrollDirectionCallback;
    private final hb.l_2 longPressCallback;

    public CalbevexChartController(Context context, CombinedChart chartTemperature, CombinedChart chartCloudiness,
            CombinedChart chartPressure, CombinedChart chartWind, WeekdayTimeAxisFormatter dateCalbevexFormatter,
            hb.l_2 requestedScrollDirection, hb.l_2 longPress) {
        this.context = context;
        this.temperatureChart = chartTemperature;
        this.cloudinessChart = chartCloudiness;
        this.pressureChart = chartPressure;
        this.windChart = chartWind;
        this.dateFormatter = dateCalbevexFormatter;
        this.scrollDirectionCallback = requestedScrollDirection;
        this.longPressCallback = longPress;
        // The order here fixes the order in which every later loop visits the charts.
        this.charts = va.o_2.l(new CombinedChart[]{chartTemperature, chartCloudiness, chartWind, chartPressure});
        this.gridLines = new HashMap<>();
        this.currentTimeIndicators = new HashMap<>();
        this.selectedTimeIndicators = new HashMap<>();
        this.showWind = true;
        this.timestamps = va.o_2.i();
        // The shared styling runs before the chart-specific stylers, which overwrite some of its
        // settings. Examples are the draw order and the x-axis position, which is TOP_INSIDE here
        // but BOTTOM for temperature and wind. Reversing the calls would undo those overrides.
        for (CombinedChart chart : (List<CombinedChart>) this.charts) {
            this.styleChart(chart, this.context);
        }
        this.styleTemperatureChart(this.temperatureChart, this.context, this.dateFormatter);
        this.styleCloudinessChart(this.cloudinessChart);
        this.styleWindChart(this.windChart, this.dateFormatter);
        this.stylePressureChart(this.pressureChart);

        // Every chart forwards its gestures to all the other charts so they scroll together
        for (CombinedChart current : (List<CombinedChart>) this.charts) {
            // The three charts other than current, compared by reference. They become the targets
            // the gesture listener forwards to.
            Collection others = new ArrayList<>();
            for (Object candidate : (Iterable) this.charts) {
                if ((CombinedChart) candidate != current) {
                    others.add(candidate);
                }
            }
            com.github.mikephil.charting.charts.b_2[] otherCharts =
                    (com.github.mikephil.charting.charts.b_2[]) others.toArray(new com.github.mikephil.charting.charts.b_2[0]);

            // Local class that captures current. Each invocation unboxes the Boolean argument and
            // passes it to setOtherChartsTouchEnabled together with that chart.
            final class TouchToggleCallback extends ib.m_2 implements hb.l_2 {
                TouchToggleCallback() {
                    super(1);
                }

                public final void onToggle(boolean enabled) {
                    setOtherChartsTouchEnabled(current, enabled);
                }

                @Override
                public Object invoke(Object p1) {
                    onToggle((Boolean) p1);
                    return x_2.a;
                }
            }

            TouchToggleCallback touchToggleCallback = new TouchToggleCallback();
            // Each chart gets its own listener holding its own array of the other charts, a fresh
            // toggle callback, and the two shared callbacks.
            current.setOnChartGestureListener(new ChartGestureListener(current, otherCharts, this.scrollDirectionCallback,
                    touchToggleCallback, this.longPressCallback));
        }
    }

    /**
     * Clearing first keeps at most one selected marker on each chart. The long time is widened to
     * float for the line position.
     */
    private final void updateSelectedTime(CombinedChart chart, long time) {
        this.clearSelectedTime(chart);
        this.selectedTimeIndicators.put(chart, this.createSelectedTimeLine(time));
        chart.getXAxis().j((i3.g_2) this.selectedTimeIndicators.get(chart));
    }

    /**
     * With true, touch is turned off on every chart except the given one. With false, touch is
     * turned back on for all four charts, including the given one.
     */
    private final void setOtherChartsTouchEnabled(CombinedChart chart, boolean enabled) {
        if (enabled) {
            Iterator iterator = this.charts.iterator();
            while (iterator.hasNext()) {
                com.github.mikephil.charting.charts.b_2 other = (CombinedChart) iterator.next();
                if (other != chart) {
                    other.setTouchEnabled(false);
                }
            }
        } else {
            for (CombinedChart it : (List<CombinedChart>) this.charts) {
                it.setTouchEnabled(true);
            }
        }
    }

    /**
     * Bars are drawn before lines, so the cloudiness layer lines sit on top of the
     * total-cloudiness bars. The right-axis labels are blanked.
     */
    private final void styleCloudinessChart(CombinedChart chart) {
        chart.setDrawOrder(new CombinedChart.a_2[]{CombinedChart.a_2.BAR, CombinedChart.a_2.LINE});
        chart.getAxisLeft().H(0.0F);
        chart.getAxisLeft().G(100.0F);
        chart.getAxisRight().S(new BlankValueFormatter());
        chart.getAxisLeft().N(true);
        chart.getAxisLeft().M(25.0F);
    }

    /**
     * Baseline styling shared by all four charts; the chart-specific stylers run after it and
     * overwrite parts of it.
     */
    private final void styleChart(CombinedChart chart, Context context) {
        chart.setDrawOrder(new CombinedChart.a_2[]{CombinedChart.a_2.LINE, CombinedChart.a_2.BAR,
                CombinedChart.a_2.SCATTER});
        chart.setGridBackgroundColor(ContextCompat.getColor(context, R.color.calbevex_chart_grid_line));
        chart.setMaxVisibleValueCount(20);
        chart.getDescription().g(false);
        chart.getLegend().g(false);
        chart.setScaleYEnabled(false);
        chart.setScaleXEnabled(false);
        chart.setDrawBorders(false);
        chart.setMinOffset(10.0F);
        chart.setTouchEnabled(true);
        chart.setPinchZoom(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setHighlightPerTapEnabled(false);
        chart.setHighlightPerDragEnabled(false);
        chart.setHighlightFullBarEnabled(false);
        i3.j_2 yAxis = chart.getAxisLeft();
        yAxis.M(1.0F);
        yAxis.i(12.0F);
        yAxis.J(false);
        yAxis.h(ContextCompat.getColor(context, R.color.calbevex_chart_text));
        yAxis.h0(context.getResources().getDimension(R.dimen.aladin_chart_horizontal_axis_min_width));
        i3.j_2 yAxisRight = chart.getAxisRight();
        yAxisRight.M(1.0F);
        yAxisRight.i(12.0F);
        yAxisRight.J(false);
        yAxisRight.K(false);
        yAxisRight.h(ContextCompat.getColor(context, R.color.calbevex_chart_text));
        yAxisRight.h0(context.getResources().getDimension(R.dimen.aladin_chart_horizontal_axis_min_width));
        i3.i_2 xAxis = chart.getXAxis();
        xAxis.J(false);
        xAxis.W(i3.i_2.a_2.TOP_INSIDE);
        xAxis.L(false);
        xAxis.K(false);
        // The listener returns false, so the chart still handles every event itself; it only asks
        // its parent not to intercept.
        chart.setOnTouchListener((view, event) -> requestDisallowIntercept(view, event));
    }

    // Keeps the parent from stealing the chart's touch events
    private static final boolean requestDisallowIntercept(View view, MotionEvent event) {
        if (view != null) {
            ViewParent parent = view.getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
        // Returning false leaves the event unconsumed. A null view or parent simply skips the
        // request.
        return false;
    }

    /**
     * Left-axis labels are shown as integers and right-axis labels are blanked; the axis lower
     * bound is set later by setPressureAxisMin.
     */
    private final void stylePressureChart(CombinedChart chart) {
        chart.getAxisLeft().S(new IntegerValueFormatter());
        chart.getAxisRight().S(new BlankValueFormatter());
        chart.getAxisLeft().N(true);
        chart.getAxisLeft().M(10.0F);
    }

    /**
     * Fixed horizontal reference lines for the temperature axis: one at zero, the range from -30
     * to 0 in steps of 10 in the zero color, and 10 to 40 in the positive color.
     */
    private final void styleTemperatureChart(CombinedChart chart, Context context, WeekdayTimeAxisFormatter formatter) {
        chart.setDrawOrder(new CombinedChart.a_2[]{CombinedChart.a_2.LINE, CombinedChart.a_2.BAR});
        i3.a_2 yAxisLeft = chart.getAxisLeft();
        // A 1 dp line at 0, with its label text in the chart text color.
        i3.g_2 zeroLine = new i3.g_2(0.0F);
        zeroLine.r(ContextCompat.getColor(context, R.color.calbevex_chart_grid_line_zero));
        zeroLine.s(AppUtils.INSTANCE.dpToPx(context, 1));
        zeroLine.h(ContextCompat.getColor(context, R.color.calbevex_chart_text));
        yAxisLeft.j(zeroLine);

        // Lines below zero share the zero line's color
        nb.c_2 negativeRange = nb.g_2.j(-30, 0);
        // The loop walks from a() to b() inclusive by h(). The guard skips it entirely when the
        // range is empty for the sign of the step.
        nb.a_2 negativeSteps = nb.g_2.i(negativeRange, 10);
        int value = negativeSteps.a();
        int last = negativeSteps.b();
        int step = negativeSteps.h();
        if (step > 0 && value <= last || step < 0 && last <= value) {
            while (true) {
                i3.a_2 axis = chart.getAxisLeft();
                i3.g_2 line = new i3.g_2(value);
                line.r(ContextCompat.getColor(context, R.color.calbevex_chart_grid_line_zero));
                line.s(AppUtils.INSTANCE.dpToPx(context, 1));
                line.h(ContextCompat.getColor(context, R.color.calbevex_chart_text));
                axis.j(line);
                if (value == last) {
                    break;
                }
                value += step;
            }
        }

        // Adds lines at 10, 20, 30 and 40.
        for (int positive = 10; positive <= 40; positive += 10) {
            i3.a_2 axis = chart.getAxisLeft();
            i3.g_2 line = new i3.g_2(positive);
            line.r(ContextCompat.getColor(context, R.color.calbevex_chart_grid_line_positive));
            line.s(AppUtils.INSTANCE.dpToPx(context, 1));
            line.h(ContextCompat.getColor(context, R.color.calbevex_chart_text));
            axis.j(line);
        }

        // The extra bottom offset leaves room for the x-axis labels, which this chart draws at the
        // bottom.
        chart.setExtraBottomOffset(20.0F);
        i3.i_2 xAxis = chart.getXAxis();
        xAxis.L(true);
        xAxis.J(false);
        xAxis.W(i3.i_2.a_2.BOTTOM);
        xAxis.K(false);
        xAxis.O(4);
        xAxis.N(true);
        xAxis.M(1.0F);
        xAxis.i(12.0F);
        xAxis.h(ContextCompat.getColor(context, R.color.calbevex_chart_text));
        xAxis.S(formatter);
    }

    /**
     * The right axis carries wind direction in degrees and is labelled through
     * WindDirectionFormatter. X-axis labels are set up only when a formatter is passed.
     */
    private final void styleWindChart(CombinedChart chart, WeekdayTimeAxisFormatter formatter) {
        chart.setDrawOrder(new CombinedChart.a_2[]{CombinedChart.a_2.BAR, CombinedChart.a_2.LINE,
                CombinedChart.a_2.SCATTER});
        i3.a_2 yAxisRight = chart.getAxisRight();
        yAxisRight.H(0.0F);
        yAxisRight.G(360.0F);
        yAxisRight.P(5, true);
        Context chartContext = chart.getContext();
        // This formatter is only the initial one; showCalbevex replaces it on every call,
        // depending on showWind.
        yAxisRight.S(new WindDirectionFormatter(chartContext));
        if (formatter != null) {
            i3.i_2 xAxis = chart.getXAxis();
            xAxis.L(true);
            xAxis.W(i3.i_2.a_2.BOTTOM);
            xAxis.S(formatter);
            xAxis.i(12.0F);
            xAxis.h(ContextCompat.getColor(chart.getContext(), R.color.calbevex_chart_text));
            chart.setExtraBottomOffset(20.0F);
        }
        chart.getAxisLeft().M(5.0F);
        chart.getAxisLeft().N(true);
    }

    /**
     * Finds the lowest pressure value with a single pass and gives the pressure chart's left axis
     * that value minus 10. For example, a lowest value of 1008.4 gives 998.4, and an empty list
     * gives 0.
     */
    private final void setPressureAxisMin(List points) {
        Iterator iterator = ((Iterable) points).iterator();
        Object lowest;
        if (!iterator.hasNext()) {
            lowest = null;
        } else {
            lowest = iterator.next();
            if (iterator.hasNext()) {
                float lowestValue = ((j3.m_2) lowest).d();
                do {
                    Object candidate = iterator.next();
                    float candidateValue = ((j3.m_2) candidate).d();
                    // A strictly greater test keeps the first of several equal lowest values.
                    if (Float.compare(lowestValue, candidateValue) > 0) {
                        lowest = candidate;
                        lowestValue = candidateValue;
                    }
                } while (iterator.hasNext());
            }
        }
        j3.g_2 minEntry = (j3.m_2) lowest;
        float axisMin = minEntry != null ? minEntry.d() - 10.0F : 0.0F;
        this.pressureChart.getAxisLeft().H(axisMin);
    }

    /**
     * The temperature chart's right axis carries the precipitation bars, so it is fed
     * precipitation points. The axis starts at 0 and gets the highest point value, but never less
     * than 5, plus 0.5.
     */
    private final void setTemperatureAxisMax(List points) {
        i3.a_2 axisRight = this.temperatureChart.getAxisRight();
        axisRight.H(0.0F);
        Iterator iterator = ((Iterable) points).iterator();
        Object highest;
        if (!iterator.hasNext()) {
            highest = null;
        } else {
            highest = iterator.next();
            if (iterator.hasNext()) {
                float highestValue = ((j3.m_2) highest).d();
                do {
                    Object candidate = iterator.next();
                    float candidateValue = ((j3.m_2) candidate).d();
                    if (Float.compare(highestValue, candidateValue) < 0) {
                        highest = candidate;
                        highestValue = candidateValue;
                    }
                } while (iterator.hasNext());
            }
        }
        j3.g_2 maxEntry = (j3.m_2) highest;
        // For example, a highest value of 3.2 gives 5.5, a highest of 12 gives 12.5, and an empty
        // list gives 5.5.
        axisRight.G(Math.max(maxEntry != null ? maxEntry.d() : 5.0F, 5.0F) + 0.5F);
    }

    /**
     * A smooth 2-width line with the given color; values and circles are switched off.
     */
    private final j3.o_2 createCloudinessLine(List points, int color) {
        j3.o_2 line = new j3.o_2(points, "");
        line.s0(false);
        line.F0(false);
        line.t0(false);
        line.q0(color);
        line.E0(2.0F);
        line.H0(j3.o_2.a_2.CUBIC_BEZIER);
        return line;
    }

    /**
     * Total cloudiness as bars on the left axis.
     */
    private final j3.a_2 createTotalCloudinessBars(MeteogramSection section, List points) {
        j3.f_2 dataSet = new j3.b_2(points, null);
        dataSet.r0(ContextCompat.getColor(this.context, R.color.calbevex_chart_cloudiness_total));
        dataSet.p0(i3.j_2.a_2.LEFT);
        dataSet.t0(false);
        j3.a_2 data = new j3.a_2();
        // The value passed is 80% of the section's step in seconds, because the x axis counts
        // seconds. For example, a 3-hour section gives 8640 and a 1-hour section gives 2880.
        data.v(TimeUnit.HOURS.toSeconds(section.getHours()) * 0.8F);
        data.a(dataSet);
        return data;
    }

    /**
     * A 2-wide dashed line with 10/10 dashes. The selected-time line uses 20/20 dashes and its own
     * color, so the two markers can be told apart.
     */
    private final i3.g_2 createCurrentTimeLine(float time) {
        i3.g_2 line = new i3.g_2(time, null);
        line.s(2.0F);
        line.j(10.0F, 10.0F, 0.0F);
        line.r(ContextCompat.getColor(this.context, R.color.calbevex_chart_current_time_indicator));
        return line;
    }

    /**
     * Stacked bars on the right axis, taking the rain color first and the snow color second. This
     * matches the rain-then-snow order of the stacked values built in showCalbevex.
     */
    private final j3.a_2 createPrecipitationBars(MeteogramSection section, List points) {
        j3.f_2 dataSet = new j3.b_2(points, null);
        dataSet.r0(ContextCompat.getColor(this.context, R.color.calbevex_chart_precipitation_rain),
                ContextCompat.getColor(this.context, R.color.calbevex_chart_precipitation_snow));
        dataSet.p0(i3.j_2.a_2.RIGHT);
        dataSet.t0(false);
        j3.a_2 data = new j3.a_2();
        data.v(TimeUnit.HOURS.toSeconds(section.getHours()) * 0.8F);
        data.a(dataSet);
        return data;
    }

    /**
     * Smooth pressure line; its axis lower bound comes from setPressureAxisMin.
     */
    private final j3.o_2 createPressureLine(List points) {
        j3.o_2 line = new j3.o_2(points, "");
        line.s0(false);
        line.F0(false);
        line.t0(false);
        line.q0(ContextCompat.getColor(this.context, R.color.calbevex_chart_pressure));
        line.E0(2.0F);
        line.M(11.0F);
        line.u0(1.0F);
        line.H0(j3.o_2.a_2.CUBIC_BEZIER);
        return line;
    }

    private final i3.g_2 createSelectedTimeLine(float time) {
        i3.g_2 line = new i3.g_2(time, null);
        line.s(2.0F);
        line.j(20.0F, 20.0F, 0.0F);
        line.r(ContextCompat.getColor(this.context, R.color.calbevex_chart_selected_time_indicator));
        return line;
    }

    /**
     * Smooth temperature line filled down to the bottom with the chart-background drawable,
     * through BottomFillFormatter.
     */
    private final j3.o_2 createTemperatureLine(List points) {
        j3.o_2 line = new j3.o_2(points, "");
        line.s0(false);
        line.F0(false);
        line.t0(false);
        line.C0(true);
        line.q0(ContextCompat.getColor(this.context, R.color.calbevex_chart_temperature_outline));
        line.E0(2.0F);
        line.M(11.0F);
        line.u0(1.0F);
        line.H0(j3.o_2.a_2.CUBIC_BEZIER);
        line.G0(new BottomFillFormatter());
        line.D0(ContextCompat.getDrawable(this.context, R.drawable.calbevex_chart_background));
        return line;
    }

    /**
     * Wind direction as 4 dp circles on the right axis, which styleWindChart set up for degrees.
     */
    private final r_2 createWindDirectionSeries(List list) {
        s_2 dataSet = new s_2(list, null);
        dataSet.q0(ContextCompat.getColor(this.context, R.color.calbevex_chart_wind_direction));
        dataSet.D0(com.github.mikephil.charting.charts.c_2.CIRCLE);
        dataSet.E0(AppUtils.INSTANCE.dpToPx(this.context, 4));
        dataSet.p0(i3.j_2.a_2.RIGHT);
        r_2 data = new r_2();
        data.a(dataSet);
        return data;
    }

    /**
     * Single-color bars on the left axis, sized like the other bar sets. showCalbevex passes the
     * gust values here.
     */
    private final j3.a_2 createRainBars(MeteogramSection section, List points) {
        j3.f_2 dataSet = new j3.b_2(points, null);
        dataSet.q0(ContextCompat.getColor(this.context, R.color.calbevex_chart_precipitation_rain));
        dataSet.p0(i3.j_2.a_2.LEFT);
        dataSet.t0(false);
        j3.a_2 data = new j3.a_2();
        data.v(TimeUnit.HOURS.toSeconds(section.getHours()) * 0.8F);
        data.a(dataSet);
        return data;
    }

    /**
     * Smooth wind-speed line on the wind chart's default axis.
     */
    private final j3.o_2 createWindLine(List points) {
        j3.o_2 line = new j3.o_2(points, "");
        line.s0(false);
        line.F0(false);
        line.t0(false);
        line.q0(ContextCompat.getColor(this.context, R.color.calbevex_chart_wind));
        line.E0(2.0F);
        line.M(11.0F);
        line.u0(1.0F);
        line.H0(j3.o_2.a_2.CUBIC_BEZIER);
        return line;
    }

    // Sums rain and snow of all points lying on the same day as the point at the given index
    private final float sumPrecipitationForHour(int index) {
        // The index picks the reference point; the caller must pass an index valid in the
        // precipitation list. For example, with a start of 22:00 and a point at 7200 s, the window
        // runs from 00:00 to 00:00 of the next day, so points between 7200 s and 93599 s are
        // summed.
        long actualTime = this.startTime
                + TimeUnit.SECONDS.toMillis(((PrecipitationAmount) this.forecast.getPrecipitation().get(index)).getTime());
        Calendar startOfDay = Calendar.getInstance();
        startOfDay.setTime(new Date(actualTime));
        // 11, 12 and 13 are Calendar.HOUR_OF_DAY, MINUTE and SECOND.
        startOfDay.set(11, 0);
        startOfDay.set(12, 0);
        startOfDay.set(13, 0);
        Calendar startOfNextDay = Calendar.getInstance();
        startOfNextDay.setTime(startOfDay.getTime());
        // 5 is Calendar.DATE. Adding one day rather than 24 hours keeps the end at local midnight
        // across month ends and daylight saving changes.
        startOfNextDay.add(5, 1);
        float total = 0.0F;
        for (PrecipitationAmount it : (List<PrecipitationAmount>) this.forecast.getPrecipitation()) {
            long pointTime = this.startTime + TimeUnit.SECONDS.toMillis(it.getTime());
            // The start bound is inclusive and the end bound exclusive, so a point lying exactly
            // on the day-start bound is counted.
            if (pointTime >= startOfDay.getTime().getTime() && pointTime < startOfNextDay.getTime().getTime()) {
                total += it.getRain() + it.getSnow();
            }
        }
        return total;
    }

    /**
     * Takes the stored marker for this chart off the x axis. The map entry itself is kept, and
     * updateSelectedTime overwrites it later.
     */
    private final void clearSelectedTime(CombinedChart chart) {
        i3.g_2 line = (i3.g_2) this.selectedTimeIndicators.get(chart);
        chart.getXAxis().F(line);
    }

    /**
     * The previous marker is removed first, so each chart has only one. The marker sits at the
     * seconds elapsed since the start. For example, a start of 06:00 and a clock of 09:30 give
     * 12600. It is called only from showCalbevex, so the marker reflects the time of that call.
     */
    private final void updateCurrentTime(CombinedChart chart, long time) {
        i3.g_2 line = (i3.g_2) this.currentTimeIndicators.get(chart);
        chart.getXAxis().F(line);
        float elapsed = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - time);
        this.currentTimeIndicators.put(chart, this.createCurrentTimeLine(elapsed));
        chart.getXAxis().j((i3.g_2) this.currentTimeIndicators.get(chart));
    }

    /**
     * Draws a vertical line at each local midnight inside the section's duration, and sets x
     * labels every two clock hours. For example, a start of 06:00 and a 72-hour section give lines
     * at 64800, 151200 and 237600 seconds.
     */
    private final void updateGridLines(CombinedChart chart, CalbevexImageData calbevexData) {
        List oldLines = (List) this.gridLines.get(chart);
        if (oldLines != null) {
            for (i3.g_2 line : (List<i3.g_2>) oldLines) {
                chart.getXAxis().F(line);
            }
        }
        ArrayList dayLines = new ArrayList<>();
        List dayOffsets = new ArrayList<>();
        Calendar day = Calendar.getInstance();
        day.setTime(calbevexData.getTime());
        day.set(11, 0);
        day.set(12, 0);
        day.set(13, 0);
        // The first line is at the next midnight after the start, so there is no line at the start
        // itself, even when the start falls exactly on midnight.
        day.add(5, 1);
        while (day.getTimeInMillis() - calbevexData.getTime().getTime() < calbevexData.getSection().getDurationMillis()) {
            dayOffsets.add(Long.valueOf(TimeUnit.MILLISECONDS.toSeconds(day.getTimeInMillis() - calbevexData.getTime().getTime())));
            day.add(5, 1);
        }
        for (Number offset : (List<Number>) dayOffsets) {
            long seconds = offset.longValue();
            i3.g_2 line = new i3.g_2(seconds, null);
            line.s(1.0F);
            line.r(ContextCompat.getColor(this.context, R.color.calbevex_chart_grid_line));
            dayLines.add(line);
        }
        for (i3.g_2 line : (ArrayList<i3.g_2>) dayLines) {
            chart.getXAxis().j(line);
        }
        this.gridLines.put(chart, dayLines);

        // Labels are counted from midnight of the start day, so the first offsets can be negative.
        // For example, a start of 06:00 puts the first label at -21600 and the next at -14400.
        Calendar labelTime = Calendar.getInstance();
        labelTime.setTime(calbevexData.getTime());
        labelTime.set(11, 0);
        labelTime.set(12, 0);
        labelTime.set(13, 0);
        ArrayList labelOffsets = new ArrayList<>();
        // 16 is Calendar.DST_OFFSET, in milliseconds, turned into whole hours.
        long dstHours = TimeUnit.MILLISECONDS.toHours(labelTime.get(16));
        while (labelTime.getTimeInMillis() - calbevexData.getTime().getTime() < calbevexData.getSection().getDurationMillis()) {
            TimeUnit unit = TimeUnit.MILLISECONDS;
            labelOffsets.add(Long.valueOf(unit.toSeconds(labelTime.getTimeInMillis() - calbevexData.getTime().getTime())));
            labelTime.add(11, 2);
            // Keep labels on the same clock hours across daylight saving changes
            long newDstHours = unit.toHours(labelTime.get(16));
            if (dstHours != newDstHours) {
                // For example, a label at 02:00 summer time plus two hours reads 03:00 once the
                // clock falls back. The one-hour correction moves it to 04:00, keeping labels on
                // even hours.
                labelTime.add(11, (int) (dstHours - newDstHours));
                dstHours = newDstHours;
            }
        }
        // The offsets are converted to floats before setSpecificLabels receives them.
        Collection labelPositions = new ArrayList<>(va.o_2.r(labelOffsets, 10));
        Iterator iterator = labelOffsets.iterator();
        while (iterator.hasNext()) {
            labelPositions.add((float) ((Number) iterator.next()).longValue());
        }
        XAxisLabelsKt.setSpecificLabels(chart, va.o_2.j0(labelPositions));
    }

    /**
     * A null index, or one for which the timestamp lookup yields null, clears the selected marker
     * on every chart. Otherwise each chart gets the marker at that point's seconds. Every chart is
     * invalidated either way.
     */
    public final void selectIndex(Integer index) {
        for (CombinedChart chart : (List<CombinedChart>) this.charts) {
            x_2 selected = null;
            if (index != null) {
                Number time = (Long) va.o_2.L(this.timestamps, index);
                if (time != null) {
                    long value = time.longValue();
                    this.updateSelectedTime(chart, value);
                    // The argument is the selected time minus three point spacings, with the
                    // spacing taken from the first two timestamps. For example, a spacing of 3600
                    // and a selected time of 36000 give 25200. This needs at least two timestamps.
                    chart.Q((float) value - 3 * (((Number) this.timestamps.get(1)).longValue()
                            - ((Number) this.timestamps.get(0)).longValue()));
                    selected = x_2.a;
                }
            }
            if (selected == null) {
                this.clearSelectedTime(chart);
            }
            chart.invalidate();
        }
    }

    /**
     * 0 is View.VISIBLE and 8 is View.GONE. The pressure chart is shown only when the last
     * showCalbevex asked for it.
     */
    public final void setChartsVisible(boolean visible) {
        int hidden = 8;
        if (visible) {
            this.temperatureChart.setVisibility(View.VISIBLE);
            this.cloudinessChart.setVisibility(View.VISIBLE);
            this.pressureChart.setVisibility(this.pressureVisible ? 0 : hidden);
            this.windChart.setVisibility(View.VISIBLE);
        } else {
            this.temperatureChart.setVisibility(View.GONE);
            this.cloudinessChart.setVisibility(View.GONE);
            this.pressureChart.setVisibility(View.GONE);
            this.windChart.setVisibility(View.GONE);
        }
    }

    /**
     * Detaches every gesture listener, so the charts stop forwarding gestures to each other. The
     * listeners are only installed by the constructor.
     */
    public final void clearGestureListeners() {
        for (CombinedChart it : (List<CombinedChart>) this.charts) {
            it.setOnChartGestureListener(null);
        }
    }

    /**
     * Any exception is caught and logged. Fields and charts updated before the failing step keep
     * their new values, and everything after it keeps the old ones.
     */
    public final void showCalbevex(CalbevexImageData calbevexImageData, boolean windInKmh, boolean showMediumLowCloudiness,
            boolean pressureVisible, boolean showWind) {
        try {
            this.calbevexData = calbevexImageData;
            this.windInKmh = windInKmh;
            this.pressureVisible = pressureVisible;
            this.showWind = showWind;
            // Gives the label formatter the start time the seconds offsets are counted from.
            this.dateFormatter.setReferenceTime(calbevexImageData.getTime().getTime());
            // Grid lines, labels and the current-time marker are redrawn before parsing, so they
            // follow the new image even when parsing then fails.
            for (CombinedChart it : (List<CombinedChart>) this.charts) {
                this.updateGridLines(it, calbevexImageData);
                this.updateCurrentTime(it, calbevexImageData.getTime().getTime());
            }
            this.temperatureChart.getAxisLeft().h(ContextCompat.getColor(this.context, R.color.calbevex_chart_text));
            // A new extractor is built on each call and must be initialized before parse.
            CalbevexExtractor extractor = new CalbevexExtractor(new OcrEngine(this.context));
            extractor.initialize();
            MeteogramData forecastRequest = new MeteogramData();
            forecastRequest.setTime(calbevexImageData.getTime());
            forecastRequest.setDbId(calbevexImageData.getDbId());
            CalbevexType type = CalbevexType.companion.fromId(calbevexImageData.getDbId());
            // Only the three-day model shows the high, medium and low cloudiness lines.
            this.threeDayModel = type == CalbevexType.CALBEVEX_ALADIN_3_DAYS;
            this.forecast = extractor.parse(calbevexImageData.getBitmap(), forecastRequest);
            // Set only after parse returns. If parsing throws, startTime keeps its previous value
            // while calbevexData already refers to the new image.
            this.startTime = calbevexImageData.getTime().getTime();

            Iterable temperatures = (Iterable) this.forecast.getTemperature();
            ArrayList temperaturePoints = new ArrayList<>(va.o_2.r(temperatures, 10));
            for (TimedValue value : (Iterable<TimedValue>) temperatures) {
                // Each point keeps the forecast's seconds offset as its x value.
                temperaturePoints.add(new j3.m_2(value.getTime(), value.getValue()));
            }
            j3.o_2 temperatureLine = this.createTemperatureLine(temperaturePoints);

            Iterable precipitation = (Iterable) this.forecast.getPrecipitation();
            ArrayList precipitationPoints = new ArrayList<>(va.o_2.r(precipitation, 10));
            for (PrecipitationAmount amount : (Iterable<PrecipitationAmount>) precipitation) {
                precipitationPoints.add(new j3.c_2(amount.getTime(), new float[]{amount.getRain(), amount.getSnow()}));
            }
            // Precipitation points scale the temperature chart's right axis, where the
            // precipitation bars are drawn.
            this.setTemperatureAxisMax(precipitationPoints);

            boolean snowPresent = false;
            // Stops at the first point with snow above zero.
            for (PrecipitationAmount amount : (Iterable<PrecipitationAmount>) this.forecast.getPrecipitation()) {
                if (amount.getSnow() > 0.0F) {
                    snowPresent = true;
                    break;
                }
            }
            this.precipitationPresent = snowPresent;

            Iterable cloudiness = (Iterable) this.forecast.getCloudiness();
            ArrayList totalPoints = new ArrayList<>(va.o_2.r(cloudiness, 10));
            for (CloudinessEntry entry : (Iterable<CloudinessEntry>) cloudiness) {
                totalPoints.add(new j3.c_2(entry.getTime(), entry.getTotal()));
            }
            j3.a_2 totalCloudiness = this.createTotalCloudinessBars(calbevexImageData.getSection(), totalPoints);

            ArrayList lowPoints = new ArrayList<>(va.o_2.r(cloudiness, 10));
            for (CloudinessEntry entry : (Iterable<CloudinessEntry>) cloudiness) {
                lowPoints.add(new j3.m_2(entry.getTime(), entry.getLow()));
            }
            ArrayList mediumPoints = new ArrayList<>(va.o_2.r(cloudiness, 10));
            for (CloudinessEntry entry : (Iterable<CloudinessEntry>) cloudiness) {
                mediumPoints.add(new j3.m_2(entry.getTime(), entry.getMedium()));
            }
            ArrayList highPoints = new ArrayList<>(va.o_2.r(cloudiness, 10));
            for (CloudinessEntry entry : (Iterable<CloudinessEntry>) cloudiness) {
                highPoints.add(new j3.m_2(entry.getTime(), entry.getHigh()));
            }
            // All three layer lines are built on every call but are added to the chart only under
            // the condition further down.
            j3.o_2 lowLine = this.createCloudinessLine(lowPoints,
                    ContextCompat.getColor(this.context, R.color.calbevex_chart_cloudiness_low));
            j3.o_2 mediumLine = this.createCloudinessLine(mediumPoints,
                    ContextCompat.getColor(this.context, R.color.calbevex_chart_cloudiness_medium));
            j3.o_2 highLine = this.createCloudinessLine(highPoints,
                    ContextCompat.getColor(this.context, R.color.calbevex_chart_cloudiness_high));

            // Wind values come in m/s; 3.6 converts them to km/h
            Iterable windSpeeds = (Iterable) this.forecast.getWind().getSpeeds();
            ArrayList windPoints = new ArrayList<>(va.o_2.r(windSpeeds, 10));
            for (TimedValue value : (Iterable<TimedValue>) windSpeeds) {
                // For example, 10 m/s becomes 36 km/h when windInKmh is set; otherwise the values
                // pass through unchanged.
                windPoints.add(new j3.m_2(value.getTime(), windInKmh ? value.getValue() * 3.6F : value.getValue()));
            }
            j3.l_2 windLine = this.createWindLine(windPoints);

            MeteogramSection section = calbevexImageData.getSection();
            Iterable windGusts = (Iterable) this.forecast.getWind().getGusts();
            ArrayList gustPoints = new ArrayList<>(va.o_2.r(windGusts, 10));
            for (TimedValue value : (Iterable<TimedValue>) windGusts) {
                gustPoints.add(new j3.c_2(value.getTime(), windInKmh ? value.getValue() * 3.6F : value.getValue()));
            }
            // The gust values become the bar set of the wind chart.
            j3.a_2 rainBars = this.createRainBars(section, gustPoints);

            r_2 windDirectionSeries;
            // showWind decides both the right-axis labels and whether a direction series exists.
            // With false, the labels are blanked and no series is added.
            if (showWind) {
                this.windChart.getAxisRight().S(new WindDirectionFormatter(this.context));
                Iterable windDirections = (Iterable) this.forecast.getWindDirection();
                ArrayList windDirectionPoints = new ArrayList<>(va.o_2.r(windDirections, 10));
                for (TimedValue value : (Iterable<TimedValue>) windDirections) {
                    windDirectionPoints.add(new j3.m_2(value.getTime(), value.getValue()));
                }
                windDirectionSeries = this.createWindDirectionSeries(windDirectionPoints);
            } else {
                this.windChart.getAxisRight().S(new BlankValueFormatter());
                windDirectionSeries = null;
            }

            Iterable pressures = (Iterable) this.forecast.getPressure();
            ArrayList pressurePoints = new ArrayList<>(va.o_2.r(pressures, 10));
            for (TimedValue value : (Iterable<TimedValue>) pressures) {
                pressurePoints.add(new j3.c_2(value.getTime(), value.getValue()));
            }
            // The axis lower bound is set from the raw pressure points before the line is built
            // from the same list.
            this.setPressureAxisMin(pressurePoints);
            j3.o_2 pressureLine = this.createPressureLine(pressurePoints);

            j3.k_2 temperatureData = new j3.k_2();
            j3.n_2 temperatureLines = new j3.n_2();
            temperatureLines.a(temperatureLine);
            temperatureData.D(temperatureLines);
            // The temperature chart combines its line with the stacked precipitation bars on the
            // right axis.
            temperatureData.C(this.createPrecipitationBars(calbevexImageData.getSection(), precipitationPoints));
            this.temperatureChart.setData(temperatureData);

            j3.k_2 cloudinessData = new j3.k_2();
            cloudinessData.C(totalCloudiness);
            if (this.threeDayModel && showMediumLowCloudiness) {
                j3.n_2 cloudinessLines = new j3.n_2();
                // Lines are added in the order high, medium, low.
                cloudinessLines.a(highLine);
                cloudinessLines.a(mediumLine);
                cloudinessLines.a(lowLine);
                cloudinessData.D(cloudinessLines);
            }
            this.cloudinessChart.setData(cloudinessData);

            j3.k_2 pressureData = new j3.k_2();
            j3.n_2 pressureLines = new j3.n_2();
            pressureLines.a(pressureLine);
            pressureData.D(pressureLines);
            this.pressureChart.setData(pressureData);

            this.windChart.getAxisLeft().M(!(windLine.g() > 5.0) && !(rainBars.n() > 5.0) ? 1.0F : 5.0F);
            j3.k_2 windData = new j3.k_2();
            j3.n_2 windLines = new j3.n_2();
            windLines.a(windLine);
            windData.D(windLines);
            windData.C(rainBars);
            // The scatter data is attached only when showWind produced a direction series.
            if (windDirectionSeries != null) {
                windData.E(windDirectionSeries);
            }
            this.windChart.setData(windData);

            // pointCount and timestamps come from the cloudiness list, while findIndexAt searches
            // the temperature list. getPointDataAt then uses one index for every list, so indices
            // only match when the lists line up point for point.
            this.pointCount = this.forecast.getCloudiness().size();
            Iterable cloudinessEntries = (Iterable) this.forecast.getCloudiness();
            ArrayList pointTimes = new ArrayList<>(va.o_2.r(cloudinessEntries, 10));
            for (CloudinessEntry entry : (Iterable<CloudinessEntry>) cloudinessEntries) {
                pointTimes.add(entry.getTime());
            }
            this.timestamps = pointTimes;

            // Show at most 11 points at once
            for (CombinedChart it : (List<CombinedChart>) this.charts) {
                it.setVisibleXRangeMinimum(((j3.m_2) va.o_2.T(temperaturePoints)).g() / temperaturePoints.size() * 11);
                it.invalidate();
            }
        } catch (Exception e) {
            // Only the exception message is logged; no chart is cleared.
            AppLog.INSTANCE.error("Failed to show calbevex data " + e.getMessage());
        }
    }

    /**
     * True only when the last successful scan found a snow amount above zero.
     */
    public final boolean hasPrecipitation() {
        return this.precipitationPresent;
    }

    public final boolean isThreeDayModel() {
        return this.threeDayModel;
    }

    /**
     * Returns the index of the temperature point nearest to the given wall-clock millis, compared
     * in seconds from the start. It returns null for an empty list, for millis at or before the
     * start, and for millis at or after the start plus the seconds of the point va.o_2.T returns.
     */
    public final Integer findIndexAt(long millis) {
        Iterator iterator = ((Iterable) this.forecast.getTemperature()).iterator();
        Integer index = null;
        Object closest;
        if (!iterator.hasNext()) {
            closest = null;
        } else {
            closest = iterator.next();
            if (iterator.hasNext()) {
                long closestDelta = Math.abs(((TimedValue) closest).getTime()
                        - TimeUnit.MILLISECONDS.toSeconds(millis - this.startTime));
                do {
                    Object candidate = iterator.next();
                    long candidateDelta = Math.abs(((TimedValue) candidate).getTime()
                            - TimeUnit.MILLISECONDS.toSeconds(millis - this.startTime));
                    if (closestDelta > candidateDelta) {
                        closest = candidate;
                        closestDelta = candidateDelta;
                    }
                } while (iterator.hasNext());
            }
        }
        TimedValue closestValue = (TimedValue) closest;
        if (closestValue != null) {
            long start = this.startTime;
            if (millis > start) {
                if (millis < start + TimeUnit.SECONDS.toMillis(((TimedValue) va.o_2.T(this.forecast.getTemperature())).getTime())) {
                    // The result is the position of the chosen point in the temperature list.
                    index = this.forecast.getTemperature().indexOf(closestValue);
                }
            }
        }
        return index;
    }

    public final int getPointCount() {
        return this.pointCount;
    }

    /**
     * Gathers one snapshot from every forecast list at the same index. The index must be valid in
     * all of them. Wind speed and gust are taken as parsed, without the km/h conversion the charts
     * apply. The daily total comes from sumPrecipitationForHour.
     */
    public final AladinSnapshot getPointDataAt(int index) {
        long time = this.startTime
                + TimeUnit.SECONDS.toMillis(((TimedValue) this.forecast.getTemperature().get(index)).getTime());
        float temp = ((TimedValue) this.forecast.getTemperature().get(index)).getValue();
        float rain = ((PrecipitationAmount) this.forecast.getPrecipitation().get(index)).getRain();
        float snow = ((PrecipitationAmount) this.forecast.getPrecipitation().get(index)).getSnow();
        float daily = this.sumPrecipitationForHour(index);
        float cloudiness = ((CloudinessEntry) this.forecast.getCloudiness().get(index)).getTotal();
        float cloudinessLow = ((CloudinessEntry) this.forecast.getCloudiness().get(index)).getLow();
        float cloudinessMedium = ((CloudinessEntry) this.forecast.getCloudiness().get(index)).getMedium();
        float cloudinessHigh = ((CloudinessEntry) this.forecast.getCloudiness().get(index)).getHigh();
        float pressure = ((TimedValue) this.forecast.getPressure().get(index)).getValue();
        float windSpeed = ((TimedValue) this.forecast.getWind().getSpeeds().get(index)).getValue();
        float windGust = ((TimedValue) this.forecast.getWind().getGusts().get(index)).getValue();
        float windDirection = ((TimedValue) this.forecast.getWindDirection().get(index)).getValue();
        return new AladinSnapshot(time, temp, rain, snow, daily, cloudiness, cloudinessLow, cloudinessMedium,
                cloudinessHigh, pressure, windSpeed, windGust, windDirection);
    }

    /**
     * Stays false until a showCalbevex call gets past parsing; the index-based queries rely on
     * this being true.
     */
    public final boolean hasForecast() {
        return this.forecast != null;
    }
}
