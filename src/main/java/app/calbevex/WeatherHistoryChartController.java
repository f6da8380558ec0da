/*
 * Draws a list of weather history readings as five combined charts: temperature, precipitation,
 * humidity, wind with gusts, and pressure. The constructor gives every chart a shared style first
 * and then sets axis options for each chart. setData can then be called again and again. Each call
 * rebuilds the day grid lines and labels, turns each reading's time into seconds after the first
 * reading, builds the datasets, sizes the axes from the data, and redraws. The precipitation and
 * pressure charts and their titles are hidden when their data is missing. The gridLines map
 * carries the grid lines from one call to the next so the old ones can be removed.
 */
package app.calbevex;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import app.datetime.AppUtils;
import logging.AppLog;

import sk.lorlevia.shmuapp.R;
import sk.lorlevia.shmuapp.currentWeather.WeatherHistory;

public final class WeatherHistoryChartController {
   private final CombinedChart temperatureChart;
   private final CombinedChart precipitationChart;
   private final CombinedChart humidityChart;
   private final CombinedChart pressureChart;
   private final TextView pressureTitle;
   private final TextView precipitationTitle;
   private final WeekdayLabelFormatter formatter;
   /**
    * Holds the charts in the order temperature, precipitation, humidity, wind, pressure. This list
    * drives the shared styling, the day grid lines and the final invalidate.
    */
   private final List charts;
   /**
    * Maps each chart to the limit lines that addDayGridLines last added to it. Without this map
    * the next setData could not remove them, and the midnight lines would pile up on every call.
    */
   private Map gridLines;
   private final Context context;
   private final CombinedChart windChart;
   private List weatherHistory;
   private Boolean metric;

   /**
    * Every argument is checked for null before any field is set. Styling comes first and the axis
    * setup second, because the setup methods replace settings that styleChart makes.
    */
   public WeatherHistoryChartController(Context context, CombinedChart chartTemperature, CombinedChart chartPrecipitation, CombinedChart chartHumidity, CombinedChart chartPressure, CombinedChart chartWind, TextView chartPressureTitle, TextView chartPrecipitationTitle, WeekdayLabelFormatter weatherHistoryFormatter) {
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(chartTemperature, "chartTemperature");
      Intrinsics.checkNotNullParameter(chartPrecipitation, "chartPrecipitation");
      Intrinsics.checkNotNullParameter(chartHumidity, "chartHumidity");
      Intrinsics.checkNotNullParameter(chartPressure, "chartPressure");
      Intrinsics.checkNotNullParameter(chartWind, "chartWind");
      Intrinsics.checkNotNullParameter(chartPressureTitle, "chartPressureTitle");
      Intrinsics.checkNotNullParameter(chartPrecipitationTitle, "chartPrecipitationTitle");
      Intrinsics.checkNotNullParameter(weatherHistoryFormatter, "weatherHistoryFormatter");
      this.context = context;
      this.temperatureChart = chartTemperature;
      this.precipitationChart = chartPrecipitation;
      this.humidityChart = chartHumidity;
      this.pressureChart = chartPressure;
      this.windChart = chartWind;
      this.pressureTitle = chartPressureTitle;
      this.precipitationTitle = chartPrecipitationTitle;
      this.formatter = weatherHistoryFormatter;
      this.charts = CollectionsKt.listOf(new CombinedChart[]{chartTemperature, chartPrecipitation, chartHumidity, chartWind, chartPressure});
      this.gridLines = (Map)(new HashMap());

      // This must run before the setup calls below. setupTemperatureAxes and setupWindAxes change
      // the draw order and turn x-axis labels back on, and both of those are set here.
      for(CombinedChart chart : (List<CombinedChart>)this.charts) {
         this.styleChart(chart, this.context);
      }

      this.setupTemperatureAxes(this.temperatureChart, this.context, this.formatter);
      this.setupPrecipitationAxes(this.precipitationChart);
      this.setupHumidityAxes(this.humidityChart);
      this.setupWindAxes(this.windChart, this.formatter);
      this.setupPressureAxes(this.pressureChart);
   }

   /**
    * Scans for the largest precipitation value and uses it for the top of both y axes, with the
    * bottom fixed at 0. The top is at least 1, plus 0.1. A peak of 3.4 gives 0 to 3.5, and a peak
    * of 0.2 gives 0 to 1.1. Both axes get the same range, so the right-axis bars line up with the
    * left labels.
    */
   private final void setPrecipitationAxes(List entries) {
      Iterator iterator = entries.iterator();
      Entry maxEntry = null;
      if (iterator.hasNext()) {
         maxEntry = (Entry)iterator.next();
         float maxValue = maxEntry.getY();
         while(iterator.hasNext()) {
            Entry candidate = (Entry)iterator.next();
            float value = candidate.getY();
            // A candidate replaces the current maximum only when it is strictly greater, so among
            // equal values the first one is kept.
            if (Float.compare(maxValue, value) < 0) {
               maxEntry = candidate;
               maxValue = value;
            }
         }
      }

      float maxPrecipitation = Math.max(maxEntry != null ? maxEntry.getY() : 1.0F, 1.0F) + 0.1F;
      this.precipitationChart.getAxisRight().setAxisMinimum(0.0F);
      this.precipitationChart.getAxisRight().setAxisMaximum(maxPrecipitation);
      this.precipitationChart.getAxisLeft().setAxisMinimum(0.0F);
      this.precipitationChart.getAxisLeft().setAxisMaximum(maxPrecipitation);
   }

   /**
    * Finds the lowest and highest pressure in two separate passes and gives both y axes the same
    * padded range.
    */
   private final void setPressureAxisRange(List entries) {
      Iterator iterator = entries.iterator();
      Entry minEntry = null;
      if (iterator.hasNext()) {
         minEntry = (Entry)iterator.next();
         float minValue = minEntry.getY();
         while(iterator.hasNext()) {
            Entry candidate = (Entry)iterator.next();
            float value = candidate.getY();
            if (Float.compare(minValue, value) > 0) {
               minEntry = candidate;
               minValue = value;
            }
         }
      }

      // The range extends 10 beyond the extremes on each side. Readings from 1005 to 1022 give an
      // axis of 995 to 1032. An empty list would give 0 to 0, but setData only calls this when the
      // last history item has a pressure, so the list is never empty.
      float minPressure = minEntry != null ? minEntry.getY() - 10.0F : 0.0F;
      iterator = entries.iterator();
      Entry maxEntry = null;
      if (iterator.hasNext()) {
         maxEntry = (Entry)iterator.next();
         float maxValue = maxEntry.getY();
         while(iterator.hasNext()) {
            Entry candidate = (Entry)iterator.next();
            float value = candidate.getY();
            if (Float.compare(maxValue, value) < 0) {
               maxEntry = candidate;
               maxValue = value;
            }
         }
      }

      float maxPressure = maxEntry != null ? maxEntry.getY() + 10.0F : 0.0F;
      this.pressureChart.getAxisLeft().setAxisMinimum(minPressure);
      this.pressureChart.getAxisRight().setAxisMinimum(minPressure);
      this.pressureChart.getAxisLeft().setAxisMaximum(maxPressure);
      this.pressureChart.getAxisRight().setAxisMaximum(maxPressure);
   }

   /**
    * The y axes start at 0 and reach the highest wind or gust value, at least 5, plus 5. In metric
    * mode the tick step is 10, otherwise 5, and this replaces the granularity of 5 set in
    * setupWindAxes. Wind 12.6 with a gust of 21.6 gives 0 to 26.6. A calm day gives 0 to 10.
    */
   private final void setWindAxisRange(List entries, List gustEntries, boolean metric) {
      float step = metric ? 10.0F : 5.0F;
      Iterator iterator = entries.iterator();
      Entry maxWindEntry = null;
      if (iterator.hasNext()) {
         maxWindEntry = (Entry)iterator.next();
         float maxValue = maxWindEntry.getY();
         while(iterator.hasNext()) {
            Entry candidate = (Entry)iterator.next();
            float value = candidate.getY();
            if (Float.compare(maxValue, value) < 0) {
               maxWindEntry = candidate;
               maxValue = value;
            }
         }
      }

      float maxWind = maxWindEntry != null ? maxWindEntry.getY() : 0.0F;
      iterator = gustEntries.iterator();
      BarEntry maxGustEntry = null;
      if (iterator.hasNext()) {
         // The gust list is cast to BarEntry because setData builds the gusts as bar entries.
         maxGustEntry = (BarEntry)iterator.next();
         float maxValue = maxGustEntry.getY();
         while(iterator.hasNext()) {
            BarEntry candidate = (BarEntry)iterator.next();
            float value = candidate.getY();
            if (Float.compare(maxValue, value) < 0) {
               maxGustEntry = candidate;
               maxValue = value;
            }
         }
      }

      float maxGust = maxGustEntry != null ? maxGustEntry.getY() : 0.0F;
      float maxWindSpeed = Math.max(Math.max(maxWind, maxGust), 5.0F) + 5.0F;
      YAxis axis = this.windChart.getAxisRight();
      axis.setAxisMinimum(0.0F);
      axis.setAxisMaximum(maxWindSpeed);
      axis.setGranularity(step);
      axis = this.windChart.getAxisLeft();
      axis.setAxisMinimum(0.0F);
      axis.setAxisMaximum(maxWindSpeed);
      axis.setGranularity(step);
   }

   /**
    * setData passes the humidity entries here. The line is tied to the left axis, whose range
    * setupHumidityAxes fixes at 0 to 100. Values, circles and highlighting are turned off.
    */
   private final LineDataSet createCloudinessData(List entries) {
      LineDataSet dataSet = new LineDataSet(entries, (String)null);
      dataSet.setColors(ContextCompat.getColor(this.context, R.color.calbevex_chart_cloudiness_total));
      dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
      dataSet.setDrawValues(false);
      dataSet.setDrawCircles(false);
      dataSet.setHighlightEnabled(false);
      return dataSet;
   }

   /**
    * Builds the precipitation bars on the right axis in the rain colour.
    */
   private final BarData createRainBarData(List entries) {
      BarDataSet rainData = new BarDataSet(entries, (String)null);
      rainData.setColors(ContextCompat.getColor(this.context, R.color.calbevex_chart_precipitation_rain));
      rainData.setAxisDependency(YAxis.AxisDependency.RIGHT);
      rainData.setHighlightEnabled(false);
      BarData rainBarData = new BarData();
      // X values are in seconds, so one hour is 3600 and a bar is 2880 wide. Readings an hour
      // apart leave a 720-second gap between bars.
      rainBarData.setBarWidth((float)TimeUnit.HOURS.toSeconds(1L) * 0.8F);
      rainBarData.addDataSet(rainData);
      return rainBarData;
   }

   /**
    * The pressure line has no dots or value labels and is drawn as a smoothed cubic curve.
    */
   private final LineDataSet createPressureData(List entries) {
      LineDataSet dataSet = new LineDataSet(entries, "");
      dataSet.setDrawValues(false);
      dataSet.setDrawCircles(false);
      dataSet.setHighlightEnabled(false);
      dataSet.setColor(ContextCompat.getColor(this.context, R.color.calbevex_chart_pressure));
      dataSet.setLineWidth(2.0F);
      dataSet.setValueTextSize(11.0F);
      dataSet.setCubicIntensity(1.0F);
      dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
      return dataSet;
   }

   /**
    * The temperature line is filled with the chart background drawable. BottomFillFormatter sets
    * where the fill ends.
    */
   private final LineDataSet createTemperatureData(List entries) {
      LineDataSet dataSet = new LineDataSet(entries, "");
      dataSet.setDrawValues(false);
      dataSet.setDrawCircles(false);
      dataSet.setHighlightEnabled(false);
      dataSet.setDrawFilled(true);
      dataSet.setColor(ContextCompat.getColor(this.context, R.color.calbevex_chart_temperature_outline));
      dataSet.setLineWidth(2.0F);
      dataSet.setValueTextSize(11.0F);
      dataSet.setCubicIntensity(1.0F);
      dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
      dataSet.setFillFormatter(new BottomFillFormatter());
      dataSet.setFillDrawable(ContextCompat.getDrawable(this.context, R.drawable.calbevex_chart_background));
      return dataSet;
   }

   /**
    * setData passes the gust entries here, so these bars land on the wind chart. They use the left
    * axis and the same 2880-second width as the precipitation bars.
    */
   private final BarData createRainLineData(List entries) {
      BarDataSet rainData = new BarDataSet(entries, (String)null);
      rainData.setColor(ContextCompat.getColor(this.context, R.color.calbevex_chart_precipitation_rain));
      rainData.setAxisDependency(YAxis.AxisDependency.LEFT);
      rainData.setHighlightEnabled(false);
      BarData rainBarData = new BarData();
      rainBarData.setBarWidth((float)TimeUnit.HOURS.toSeconds(1L) * 0.8F);
      rainBarData.addDataSet(rainData);
      return rainBarData;
   }

   /**
    * The wind line is styled like the pressure line, except for its colour.
    */
   private final LineDataSet createWindData(List entries) {
      LineDataSet dataSet = new LineDataSet(entries, "");
      dataSet.setDrawValues(false);
      dataSet.setDrawCircles(false);
      dataSet.setHighlightEnabled(false);
      dataSet.setColor(ContextCompat.getColor(this.context, R.color.calbevex_chart_wind));
      dataSet.setLineWidth(2.0F);
      dataSet.setValueTextSize(11.0F);
      dataSet.setCubicIntensity(1.0F);
      dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
      return dataSet;
   }

   /**
    * Precondition: the list is not empty. CollectionsKt.first throws on an empty list, and that
    * happens only after this chart's old lines are removed.
    */
   private final void addDayGridLines(CombinedChart chart, List list) {
      List oldGridLines = (List)this.gridLines.get(chart);
      if (oldGridLines != null) {
         for(LimitLine gridLine : (List<LimitLine>)oldGridLines) {
            chart.getXAxis().removeLimitLine(gridLine);
         }
      }

      ArrayList newGridLines = new ArrayList();
      Date firstEntryDate = ((WeatherHistory)CollectionsKt.first(list)).getDate();
      long lastEntryTime = ((WeatherHistory)CollectionsKt.last(list)).getDate().getTime();
      List midnights = new ArrayList();
      // vertical lines at every midnight after the first entry
      Calendar currentDay = Calendar.getInstance();
      currentDay.setTime(firstEntryDate);
      currentDay.set(11, 0);
      currentDay.set(12, 0);
      currentDay.set(13, 0);
      currentDay.add(5, 1);

      // If the first reading is at 14:30 and the last is two days later at 14:30, this gives lines
      // at 34200 and 120600 seconds. A midnight equal to the last reading's time is left out.
      while(currentDay.getTimeInMillis() < lastEntryTime) {
         midnights.add(TimeUnit.MILLISECONDS.toSeconds(currentDay.getTimeInMillis() - firstEntryDate.getTime()));
         currentDay.add(5, 1);
      }

      for(Number midnight : (List<Number>)midnights) {
         long seconds = midnight.longValue();
         LimitLine gridLine = new LimitLine((float)seconds, (String)null);
         gridLine.setLineWidth(1.0F);
         gridLine.setLineColor(ContextCompat.getColor(this.context, R.color.calbevex_chart_grid_line));
         newGridLines.add(gridLine);
      }

      for(LimitLine gridLine : (List<LimitLine>)newGridLines) {
         chart.getXAxis().addLimitLine(gridLine);
      }

      // Record the new lines so the next call can remove exactly these.
      this.gridLines.put(chart, newGridLines);
      // Day labels start at 12:00 of the first reading's day. If the first reading is after noon,
      // that position is negative: a 14:30 start gives -9000.
      currentDay = Calendar.getInstance();
      currentDay.setTime(firstEntryDate);
      currentDay.set(11, 12);
      currentDay.set(12, 0);
      currentDay.set(13, 0);
      List dayStarts = new ArrayList();
      // Field 16 is DST_OFFSET. Its value in hours is tracked so a change between days can be
      // spotted.
      long zoneHour = TimeUnit.MILLISECONDS.toHours((long)currentDay.get(16));

      while(currentDay.getTimeInMillis() < lastEntryTime) {
         dayStarts.add(TimeUnit.MILLISECONDS.toSeconds(currentDay.getTimeInMillis() - firstEntryDate.getTime()));
         // Adding 24 to HOUR_OF_DAY moves the time by exactly 24 elapsed hours. Across a daylight
         // saving change the local hour therefore moves off 12.
         currentDay.add(11, 24);
         // keep labels at noon when the daylight saving offset changes
         long newHour = TimeUnit.MILLISECONDS.toHours((long)currentDay.get(16));
         // When the offset goes from 0 to 1 hour, noon plus 24 hours lands on 13:00. Adding 0 - 1
         // brings it back to 12:00.
         if (zoneHour != newHour) {
            currentDay.add(11, (int)(zoneHour - newHour));
            zoneHour = newHour;
         }
      }

      // The label positions are converted to floats so they match the chart's x values. The set
      // drops any duplicates before they are handed to setSpecificLabels.
      Collection labelPositions = new ArrayList(CollectionsKt.collectionSizeOrDefault(dayStarts, 10));
      Iterator iterator = dayStarts.iterator();

      while(iterator.hasNext()) {
         labelPositions.add((float)((Number)iterator.next()).longValue());
      }

      Set labels = CollectionsKt.toSet(labelPositions);
      XAxisLabelsKt.setSpecificLabels(chart, labels);
   }

   /**
    * Applies the settings shared by every chart. Lines are drawn before bars and scatter, so bars
    * sit on top. All touch, zoom and highlighting are off. Both y axes get a step of 1, a text
    * size and a minimum width. Only the left axis keeps horizontal grid lines. X-axis labels and
    * grid lines are hidden here, and the day lines come from limit lines instead.
    */
   private final void styleChart(CombinedChart chart, Context context) {
      chart.setDrawOrder(new CombinedChart.DrawOrder[]{CombinedChart.DrawOrder.LINE, CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.SCATTER});
      chart.setGridBackgroundColor(ContextCompat.getColor(context, R.color.calbevex_chart_grid_line));
      chart.setMaxVisibleValueCount(20);
      chart.getDescription().setEnabled(false);
      chart.getLegend().setEnabled(false);
      chart.setScaleYEnabled(false);
      chart.setScaleXEnabled(false);
      chart.setDrawBorders(false);
      chart.setMinOffset(10.0F);
      chart.setTouchEnabled(false);
      chart.setPinchZoom(false);
      chart.setDoubleTapToZoomEnabled(false);
      chart.setHighlightPerTapEnabled(false);
      chart.setHighlightPerDragEnabled(false);
      chart.setHighlightFullBarEnabled(false);
      YAxis yAxisLeft = chart.getAxisLeft();
      yAxisLeft.setGranularity(1.0F);
      yAxisLeft.setTextSize(12.0F);
      yAxisLeft.setDrawAxisLine(false);
      yAxisLeft.setTextColor(ContextCompat.getColor(context, R.color.calbevex_chart_text));
      yAxisLeft.setMinWidth(context.getResources().getDimension(R.dimen.aladin_chart_horizontal_axis_min_width));
      YAxis yAxisRight = chart.getAxisRight();
      yAxisRight.setGranularity(1.0F);
      yAxisRight.setTextSize(12.0F);
      yAxisRight.setDrawAxisLine(false);
      yAxisRight.setDrawGridLines(false);
      yAxisRight.setTextColor(ContextCompat.getColor(context, R.color.calbevex_chart_text));
      yAxisRight.setMinWidth(context.getResources().getDimension(R.dimen.aladin_chart_horizontal_axis_min_width));
      XAxis xAxis = chart.getXAxis();
      xAxis.setDrawAxisLine(false);
      xAxis.setPosition(XAxis.XAxisPosition.TOP_INSIDE);
      xAxis.setDrawLabels(false);
      xAxis.setDrawGridLines(false);
   }

   /**
    * Humidity is a percentage, so both axes are fixed from 0 to 100. A step of 25 gives ticks at
    * 0, 25, 50, 75 and 100.
    */
   private final void setupHumidityAxes(CombinedChart humidityChart) {
      YAxis yAxisLeft = humidityChart.getAxisLeft();
      yAxisLeft.setAxisMinimum(0.0F);
      yAxisLeft.setAxisMaximum(100.0F);
      yAxisLeft.setGranularityEnabled(true);
      yAxisLeft.setGranularity(25.0F);
      YAxis yAxisRight = humidityChart.getAxisRight();
      yAxisRight.setAxisMinimum(0.0F);
      yAxisRight.setAxisMaximum(100.0F);
      yAxisRight.setGranularityEnabled(true);
      yAxisRight.setGranularity(25.0F);
   }

   /**
    * Only the step is set here. The range is sized from the data by setPrecipitationAxes each time
    * precipitation is present.
    */
   private final void setupPrecipitationAxes(CombinedChart precipitationChart) {
      YAxis yAxisLeft = precipitationChart.getAxisLeft();
      yAxisLeft.setGranularityEnabled(true);
      yAxisLeft.setGranularity(0.5F);
      YAxis yAxisRight = precipitationChart.getAxisRight();
      yAxisRight.setGranularityEnabled(true);
      yAxisRight.setGranularity(0.5F);
   }

   /**
    * Both axes show whole numbers with a step of 10, and the range comes later from
    * setPressureAxisRange. The reference line at 1013.25, the standard sea-level pressure in hPa,
    * is added to the left axis only.
    */
   private final void setupPressureAxes(CombinedChart pressureChart) {
      YAxis yAxisLeft = pressureChart.getAxisLeft();
      yAxisLeft.setValueFormatter(new IntegerValueFormatter());
      yAxisLeft.setGranularityEnabled(true);
      yAxisLeft.setGranularity(10.0F);
      YAxis yAxisRight = pressureChart.getAxisRight();
      yAxisRight.setValueFormatter(new IntegerValueFormatter());
      yAxisRight.setGranularityEnabled(true);
      yAxisRight.setGranularity(10.0F);
      yAxisLeft = pressureChart.getAxisLeft();
      LimitLine refLine = new LimitLine(1013.25F);
      refLine.setLineColor(ContextCompat.getColor(this.context, R.color.calbevex_chart_grid_line_zero));
      refLine.setLineWidth((float)AppUtils.INSTANCE.dpToPx(this.context, 1));
      yAxisLeft.addLimitLine(refLine);
   }

   /**
    * For this chart only, the draw order becomes line then bar. The zero line and the negative
    * lines use the zero colour, and the positive lines use a separate colour. Every line is 1 dp
    * wide.
    */
   private final void setupTemperatureAxes(CombinedChart temperatureChart, Context context, WeekdayLabelFormatter formatter) {
      temperatureChart.setDrawOrder(new CombinedChart.DrawOrder[]{CombinedChart.DrawOrder.LINE, CombinedChart.DrawOrder.BAR});
      YAxis yAxisLeft = temperatureChart.getAxisLeft();
      LimitLine refLine = new LimitLine(0.0F);
      refLine.setLineColor(ContextCompat.getColor(context, R.color.calbevex_chart_grid_line_zero));
      refLine.setLineWidth((float)AppUtils.INSTANCE.dpToPx(context, 1));
      refLine.setTextColor(ContextCompat.getColor(context, R.color.calbevex_chart_text));
      yAxisLeft.addLimitLine(refLine);

      // -30, -20, -10
      for(int value : RangesKt.step(RangesKt.until(-30, 0), 10)) {
         YAxis axis = temperatureChart.getAxisLeft();
         LimitLine line = new LimitLine((float)value);
         line.setLineColor(ContextCompat.getColor(context, R.color.calbevex_chart_grid_line_zero));
         line.setLineWidth((float)AppUtils.INSTANCE.dpToPx(context, 1));
         line.setTextColor(ContextCompat.getColor(context, R.color.calbevex_chart_text));
         axis.addLimitLine(line);
      }

      // 10, 20, 30, 40
      for(int value : RangesKt.step(new IntRange(10, 40), 10)) {
         YAxis axis = temperatureChart.getAxisLeft();
         LimitLine line = new LimitLine((float)value);
         line.setLineColor(ContextCompat.getColor(context, R.color.calbevex_chart_grid_line_positive));
         line.setLineWidth((float)AppUtils.INSTANCE.dpToPx(context, 1));
         line.setTextColor(ContextCompat.getColor(context, R.color.calbevex_chart_text));
         axis.addLimitLine(line);
      }

      // Adds space below the chart for the day labels, which are drawn at the bottom.
      temperatureChart.setExtraBottomOffset(20.0F);
      XAxis xAxis = temperatureChart.getXAxis();
      xAxis.setDrawLabels(true);
      xAxis.setDrawAxisLine(false);
      xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
      xAxis.setDrawGridLines(false);
      xAxis.setLabelCount(4);
      xAxis.setGranularityEnabled(true);
      xAxis.setGranularity(1.0F);
      xAxis.setTextSize(12.0F);
      xAxis.setTextColor(ContextCompat.getColor(context, R.color.calbevex_chart_text));
      // The formatter turns x values, which are seconds after the reference time set in setData,
      // into labels.
      xAxis.setValueFormatter(formatter);
   }

   /**
    * Bars are drawn before the line, so the gust bars sit under the wind line. The tick step of 5
    * is later replaced by setWindAxisRange. With a formatter, this chart also shows day labels at
    * the bottom, like the temperature chart.
    */
   private final void setupWindAxes(CombinedChart chart, WeekdayLabelFormatter formatter) {
      chart.setDrawOrder(new CombinedChart.DrawOrder[]{CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.LINE, CombinedChart.DrawOrder.SCATTER});
      YAxis yAxisRight = chart.getAxisRight();
      yAxisRight.setGranularity(5.0F);
      yAxisRight.setGranularityEnabled(true);
      YAxis yAxisLeft = chart.getAxisLeft();
      yAxisLeft.setGranularity(5.0F);
      yAxisLeft.setGranularityEnabled(true);
      if (formatter != null) {
         XAxis xAxis = chart.getXAxis();
         xAxis.setDrawLabels(true);
         xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
         xAxis.setValueFormatter(formatter);
         xAxis.setTextSize(12.0F);
         xAxis.setTextColor(ContextCompat.getColor(chart.getContext(), R.color.calbevex_chart_text));
         chart.setExtraBottomOffset(20.0F);
      }

   }

   /**
    * Every chart is rebuilt from the given readings, which are expected to be in time order and
    * not empty. Any exception is caught and logged. With an empty list, the first addDayGridLines
    * throws, so no chart gets new data or is invalidated.
    */
   public final void setData(List weatherHistory, boolean metric) {
      Intrinsics.checkNotNullParameter(weatherHistory, "weatherHistory");

      try {
         this.weatherHistory = weatherHistory;
         this.metric = metric;

         for(CombinedChart chart : (List<CombinedChart>)this.charts) {
            this.addDayGridLines(chart, weatherHistory);
         }

         this.temperatureChart.getAxisLeft().setTextColor(ContextCompat.getColor(this.context, R.color.calbevex_chart_text));
         // The first reading's time is x = 0 for every dataset. The formatter gets the same
         // reference so its labels match the x values.
         long dayStart = ((WeatherHistory)CollectionsKt.first(weatherHistory)).getDate().getTime();
         this.formatter.setReferenceTime(dayStart);
         ArrayList temperatureEntries = new ArrayList(CollectionsKt.collectionSizeOrDefault(weatherHistory, 10));

         for(WeatherHistory history : (List<WeatherHistory>)weatherHistory) {
            // x is whole seconds since the first reading, so a reading three hours in gets 10800.
            // A float holds whole numbers exactly up to 2^24, about 194 days of seconds.
            float x = (float)TimeUnit.MILLISECONDS.toSeconds(history.getDate().getTime() - dayStart);
            float temperature = history.getTemperature();
            temperatureEntries.add(new Entry(x, temperature));
         }

         LineDataSet temperatureDataSet = this.createTemperatureData(temperatureEntries);
         // The precipitation chart is built only if at least one reading has a value. When it is
         // built, readings without a value become 0-height bars.
         boolean hasPrecipitation = false;

         for(WeatherHistory history : (List<WeatherHistory>)weatherHistory) {
            if (history.getPrecipitation() != null) {
               hasPrecipitation = true;
               break;
            }
         }

         ArrayList precipitationEntries;
         if (hasPrecipitation) {
            precipitationEntries = new ArrayList(CollectionsKt.collectionSizeOrDefault(weatherHistory, 10));

            for(WeatherHistory history : (List<WeatherHistory>)weatherHistory) {
               float x = (float)TimeUnit.MILLISECONDS.toSeconds(history.getDate().getTime() - dayStart);
               Float precipitation = history.getPrecipitation();
               float value;
               if (precipitation != null) {
                  value = precipitation.floatValue();
               } else {
                  value = 0.0F;
               }

               precipitationEntries.add(new BarEntry(x, value));
            }

            // The axes are sized only when there is precipitation. Otherwise the previous range
            // stays on the hidden chart.
            this.setPrecipitationAxes(precipitationEntries);
         } else {
            precipitationEntries = null;
         }

         ArrayList humidityEntries = new ArrayList(CollectionsKt.collectionSizeOrDefault(weatherHistory, 10));

         for(WeatherHistory history : (List<WeatherHistory>)weatherHistory) {
            float x = (float)TimeUnit.MILLISECONDS.toSeconds(history.getDate().getTime() - dayStart);
            float humidity = history.getHumidity();
            humidityEntries.add(new Entry(x, humidity));
         }

         LineDataSet cloudinessDataSet = this.createCloudinessData(humidityEntries);
         ArrayList windEntries = new ArrayList(CollectionsKt.collectionSizeOrDefault(weatherHistory, 10));

         for(WeatherHistory history : (List<WeatherHistory>)weatherHistory) {
            float x = (float)TimeUnit.MILLISECONDS.toSeconds(history.getDate().getTime() - dayStart);
            // In metric mode, wind speed is multiplied by 3.6 before plotting. Otherwise the
            // stored value is used as it is.
            float windSpeed = metric ? history.getWindSpeed() * 3.6F : history.getWindSpeed();
            windEntries.add(new Entry(x, windSpeed));
         }

         LineDataSet windDataSet = this.createWindData(windEntries);
         ArrayList gustEntries = new ArrayList(CollectionsKt.collectionSizeOrDefault(weatherHistory, 10));

         for(WeatherHistory history : (List<WeatherHistory>)weatherHistory) {
            // A missing gust becomes a 0-height bar, so every reading still has a bar position.
            Number gust = history.getWindGust();
            if (gust == null) {
               gust = 0.0F;
            }

            float x = (float)TimeUnit.MILLISECONDS.toSeconds(history.getDate().getTime() - dayStart);
            float gustSpeed = metric ? gust.floatValue() * 3.6F : gust.floatValue();
            gustEntries.add(new BarEntry(x, gustSpeed));
         }

         BarData rainLineDataSet = this.createRainLineData(gustEntries);
         // The axes are sized from both wind and gust values so neither series is clipped. The
         // same metric flag chooses the tick step.
         this.setWindAxisRange(windEntries, gustEntries, metric);
         WeatherHistory lastEntry = (WeatherHistory)CollectionsKt.lastOrNull(weatherHistory);
         // Whether the pressure chart is shown depends only on the last entry's pressure. Earlier
         // entries without a pressure are left out of the pressure line.
         if ((lastEntry != null ? lastEntry.getPressure() : null) != null) {
            ArrayList pressureEntries = new ArrayList(CollectionsKt.collectionSizeOrDefault(weatherHistory, 10));

            for(WeatherHistory history : (List<WeatherHistory>)weatherHistory) {
               float x = (float)TimeUnit.MILLISECONDS.toSeconds(history.getDate().getTime() - dayStart);
               Float pressure = history.getPressure();
               if (pressure == null) {
                  continue;
               }
               float value = pressure.floatValue();
               pressureEntries.add(new Entry(x, value));
            }

            this.setPressureAxisRange(pressureEntries);
            LineDataSet pressureDataSet = this.createPressureData(pressureEntries);
            CombinedChart pressureChart = this.pressureChart;
            CombinedData pressureData = new CombinedData();
            LineData pressureLineData = new LineData();
            pressureLineData.addDataSet(pressureDataSet);
            pressureData.setData(pressureLineData);
            // The pressure data holds a line only, and the chart and its title are shown.
            pressureChart.setData(pressureData);
            this.pressureChart.setVisibility(View.VISIBLE);
            this.pressureTitle.setVisibility(View.VISIBLE);
         } else {
            // GONE removes the chart and its title from the layout instead of only hiding them.
            this.pressureChart.setVisibility(View.GONE);
            this.pressureTitle.setVisibility(View.GONE);
         }

         // The temperature chart is always filled and is never hidden.
         CombinedChart chart = this.temperatureChart;
         CombinedData temperatureData = new CombinedData();
         LineData temperatureLineData = new LineData();
         temperatureLineData.addDataSet(temperatureDataSet);
         temperatureData.setData(temperatureLineData);
         chart.setData(temperatureData);
         if (precipitationEntries != null) {
            chart = this.precipitationChart;
            CombinedData precipitationData = new CombinedData();
            BarData rainBarData = this.createRainBarData(precipitationEntries);
            precipitationData.setData(rainBarData);
            chart.setData(precipitationData);
            this.precipitationChart.setVisibility(View.VISIBLE);
            this.precipitationTitle.setVisibility(View.VISIBLE);
         } else {
            this.precipitationChart.setVisibility(View.GONE);
            this.precipitationTitle.setVisibility(View.GONE);
         }

         chart = this.humidityChart;
         CombinedData combinedData = new CombinedData();
         LineData lineData = new LineData();
         lineData.addDataSet(cloudinessDataSet);
         combinedData.setData(lineData);
         chart.setData(combinedData);
         chart = this.windChart;
         combinedData = new CombinedData();
         lineData = new LineData();
         lineData.addDataSet(windDataSet);
         combinedData.setData(lineData);
         // CombinedData keeps line and bar data in separate slots, so the wind line and the gust
         // bars are both kept.
         combinedData.setData(rainLineDataSet);
         chart.setData(combinedData);

         // Every chart is redrawn, including hidden ones, so any chart made visible later shows
         // the new data and grid lines.
         for(CombinedChart combinedChart : (List<CombinedChart>)this.charts) {
            combinedChart.invalidate();
         }
      } catch (Exception e) {
         // Only the exception message is logged and nothing is rethrown. The caller cannot tell
         // that the charts were not updated.
         AppLog.error("Failed to show calbevex data " + e.getMessage());
      }

   }
}
