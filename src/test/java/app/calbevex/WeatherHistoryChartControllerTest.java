/*
 * Robolectric tests that feed two hourly weather readings to WeatherHistoryChartController and
 * check the five CombinedChart views and two title TextViews it was built with. setData is the
 * single entry point. The controller fills the charts' line and bar data, hides the precipitation
 * chart and its title when none of those readings exist, converts wind values and sets the
 * pressure axis range. The tests read those results back from the same chart objects. A null
 * reading in one series must drop only that point, not the rest of the update.
 */
package app.calbevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sk.lorlevia.shmuapp.currentWeather.WeatherHistory;

@RunWith(RobolectricTestRunner.class)
public class WeatherHistoryChartControllerTest {
    @Test
    public void historyWithoutPrecipitationHidesThatChartAndPlotsWindInKmh() {
        Context context = RuntimeEnvironment.getApplication();
        CombinedChart temperature = new CombinedChart(context);
        CombinedChart precipitation = new CombinedChart(context);
        CombinedChart humidity = new CombinedChart(context);
        CombinedChart pressure = new CombinedChart(context);
        CombinedChart wind = new CombinedChart(context);
        TextView pressureTitle = new TextView(context);
        TextView precipitationTitle = new TextView(context);
        // All five charts and both titles are handed in here; every assertion below reads state
        // the controller wrote onto these same objects.
        WeatherHistoryChartController controller = new WeatherHistoryChartController(context, temperature, precipitation, humidity, pressure, wind,
                pressureTitle, precipitationTitle, new WeekdayLabelFormatter(context, temperature.getViewPortHandler()));

        long start = 1_700_000_000_000L;
        // The readings are one hour apart. The third value is null in both. The fifth feeds the
        // wind line, and the sixth (10f, then null) feeds the wind bars, as the assertions below
        // show.
        List<WeatherHistory> history = Arrays.asList(
                new WeatherHistory(new Date(start), 4f, null, 80f, 5f, 10f, 1012f),
                new WeatherHistory(new Date(start + 3_600_000L), 5f, null, 75f, 2f, null, 1015f));
        controller.setData(history, true);

        assertEquals(View.GONE, precipitation.getVisibility());
        assertEquals(View.GONE, precipitationTitle.getVisibility());
        assertEquals(View.VISIBLE, pressure.getVisibility());
        List<Entry> temperatures = temperature.getData().getLineData().getDataSets().get(0).getValues();
        // X is seconds since the first reading: 3,600,000 ms later becomes 3600.
        assertEquals(3600f, temperatures.get(1).getX(), 0f);
        // The fifth value, 5, times 3.6 gives the expected 18.
        assertEquals(18f, wind.getData().getLineData().getDataSets().get(0).getValues().get(0).getY(), 0.001f);
        List<BarEntry> gusts = wind.getData().getBarData().getDataSets().get(0).getValues();
        assertEquals(36f, gusts.get(0).getY(), 0.001f);
        // A null sixth value still yields a bar, at height 0, while 10 becomes 36 by the same
        // factor of 3.6.
        assertEquals(0f, gusts.get(1).getY(), 0f);
        // The expected minimum 1002 is ten below the lowest pressure reading, 1012.
        assertEquals(1002f, pressure.getAxisLeft().getAxisMinimum(), 0f);
    }

    @Test
    public void earlierEntryWithoutPressureIsLeftOutAndOtherChartsStillGetData() {
        Context context = RuntimeEnvironment.getApplication();
        CombinedChart temperature = new CombinedChart(context);
        CombinedChart pressure = new CombinedChart(context);
        WeatherHistoryChartController controller = new WeatherHistoryChartController(context, temperature, new CombinedChart(context),
                new CombinedChart(context), pressure, new CombinedChart(context), new TextView(context),
                new TextView(context), new WeekdayLabelFormatter(context, temperature.getViewPortHandler()));

        long start = 1_700_000_000_000L;
        // Only the first reading lacks pressure. The pressure series should keep just 1015, while
        // temperature still gets both points.
        controller.setData(Arrays.asList(
                new WeatherHistory(new Date(start), 4f, null, 80f, 5f, 10f, null),
                new WeatherHistory(new Date(start + 3_600_000L), 5f, null, 75f, 2f, null, 1015f)), true);

        assertNotNull("temperature chart got no data", temperature.getData());
        assertEquals(2, temperature.getData().getLineData().getDataSets().get(0).getEntryCount());
        List<Entry> pressures = pressure.getData().getLineData().getDataSets().get(0).getValues();
        assertEquals(1, pressures.size());
        assertEquals(1015f, pressures.get(0).getY(), 0f);
    }
}
