/*
 * Shows a station's precipitation history as a bar chart, with loading and error states and an
 * update menu item. The constructor sets up a lazy view model whose factory needs both the
 * injected assisted factory and stationId. For that reason the view model can only be resolved
 * after onViewCreated has read STATION_ID_KEY from the arguments. onViewCreated binds the views
 * and styles the chart. onActivityCreated then observes the view model's history and routes each
 * result to showLoading, showError or showData. showData turns the values into bars placed by
 * hours since the epoch and draws a grid line at each local midnight that the data spans.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import app.calbevex.DayHourFormatter;
import app.calbevex.DecimalValueFormatter;
import resource.Resource;
import app.widget.config.PrecipitationHistoryViewModel;
import app.datetime.ValueMarkerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.Function;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import sk.lorlevia.shmuapp.R;
import sk.lorlevia.shmuapp.dto.PrecipitationHistoryData;
import sk.lorlevia.shmuapp.dto.PrecipitationHistoryDataValues;

public final class PrecipitationHistoryFragment extends Hilt_PrecipitationHistoryFragment {

  /**
   * Remembers the limit lines added for each chart. The next addDayGridLines call removes them
   * first, so lines do not stack up with each reload.
   */
  private Map<BarChart, List<LimitLine>> gridLinesByChart = new HashMap();

  /**
   * Public, with getChart and setChart around it. getChart throws until onViewCreated assigns it.
   */
  public BarChart chart;
  private TextView localityText;
  private LinearLayout failedLayout;
  private LinearLayout chartLayout;
  private ProgressBar downloadProgressbar;
  /**
   * Resolved on the first getViewModel call. ViewModelFactoryProvider shows what must be set by
   * then.
   */
  private final Lazy viewModel;

  /**
   * Public so that PrecipitationHistoryInjection can assign it. getViewModelFactory throws while
   * it is still null.
   */
  public PrecipitationHistoryViewModel.AssistedFactory precipitationHistoryViewModelFactory;
  /**
   * Read from the STATION_ID_KEY argument in onViewCreated. The view model factory refuses to run
   * without it.
   */
  private String stationId;

  public PrecipitationHistoryFragment() {
    ViewModelFactoryProvider factoryProvider = new ViewModelFactoryProvider();
    OwnerProducer ownerProducer = new OwnerProducer(this);
    // the store owner is resolved lazily and shared by the store and extras producers
    Lazy owner = LazyKt.lazy(LazyThreadSafetyMode.NONE, new StoreOwnerProducer(ownerProducer));
    // Scopes the view model to this fragment's ViewModelStore. The factory is only requested when
    // the view model is first read.
    viewModel = FragmentViewModelLazyKt.createViewModelLazy(
      this,
      Reflection.getOrCreateKotlinClass(PrecipitationHistoryViewModel.class),
      new ViewModelStoreProducer(owner),
      new CreationExtrasProducer(null, owner),
      factoryProvider
    );
  }

  private PrecipitationHistoryViewModel getViewModel() {
    return (PrecipitationHistoryViewModel)viewModel.getValue();
  }

  /**
   * start and duration are epoch milliseconds. The lines are placed in hour units to match the bar
   * x values.
   */
  private void addDayGridLines(BarChart chart, long start, long duration) {
    var oldGridLines = (List<LimitLine>)gridLinesByChart.get(chart);

    // Null on the first call for a chart, when there is nothing to remove.
    if (oldGridLines != null) {
      for (var l : oldGridLines) { chart.getXAxis().removeLimitLine(l); }
    }

    var newGridLines= new ArrayList<LimitLine>();
    var boundaries = new ArrayList<Long>();
    var calendar = Calendar.getInstance();
    calendar.setTime(new Date(start));
    // Calendar uses the default time zone, so the lines fall on local midnight. Milliseconds keep
    // start's value, and the toHours truncation below drops them. Example: a start at 10:30 with a
    // 72-hour range gives midnights 13.5, 37.5 and 61.5 hours later. The next midnight, at 85.5
    // hours, ends the loop, so three lines are drawn.
    calendar.set(Calendar.HOUR_OF_DAY, 0);
    calendar.set(Calendar.MINUTE, 0);
    calendar.set(Calendar.SECOND, 0);
    // Adding one day to this day's midnight gives the first midnight after start. A start exactly
    // at midnight therefore gets no line of its own.
    calendar.add(Calendar.DAY_OF_MONTH, 1); // next midnight

    // Keeps only midnights less than duration after start. A zero or negative duration yields no
    // lines.
    while (calendar.getTimeInMillis() - start < duration) {
      // toHours truncates, giving a whole hour count as the line's x position.
      boundaries.add(TimeUnit.MILLISECONDS.toHours(calendar.getTimeInMillis()));
      calendar.add(Calendar.DAY_OF_MONTH, 1);
    }

    for (var x : boundaries) {
      var l = new LimitLine(x, null);
      l.setLineWidth(1f);
      // requireContext throws if the fragment is not attached when lines are built.
      l.setLineColor(ContextCompat.getColor(requireContext(), R.color.calbevex_chart_grid_line));

      newGridLines.add(l);
    }

    for (var l : newGridLines) { chart.getXAxis().addLimitLine(l); }

    // The lines just added are the ones the next call removes.
    gridLinesByChart.put(chart, newGridLines);
  }

  private void setChartVisible(boolean v) {
    chartLayout.setVisibility(v ? View.VISIBLE : View.GONE);
  }

  private void setFailedVisible(boolean v) {
    failedLayout.setVisibility(v ? View.VISIBLE : View.GONE);
  }

  private void setLocality(String locality) {
    localityText.setText(locality);
  }

  private void setProgressVisible(boolean v) {
    // INVISIBLE, unlike the GONE used by the other toggles, keeps the progress bar's layout space
    // while it is hidden.
    downloadProgressbar.setVisibility(v ? View.VISIBLE : View.INVISIBLE);
  }

  /**
   * The values list must not be empty, because first and last throw on an empty list. The range is
   * the last date minus the first, so it is positive only when the values are in date order.
   */
  private void showData(PrecipitationHistoryData history) {
    setLocality(history.getStation().getName());

    var historyValues = history.getValues();
    // Uses the list size as the initial capacity when the values are a Collection, and 10
    // otherwise.
    var entries = new ArrayList<BarEntry>(CollectionsKt.collectionSizeOrDefault(historyValues, 10));

    // x is the timestamp in hours since the epoch, as a float, so one x unit is one hour. For
    // example, 7,200,000 ms maps to 2.0. The 0.8 bar width and the axis granularity of 1 use the
    // same hour units.
    for (var v : historyValues) {
      entries.add(
        new BarEntry(
          (float)v.getDate().getTime()/TimeUnit.HOURS.toMillis(1),
          v.getValue()
        )
      );
    }

    // Holds a single data set, whose label is the three-day duration string.
    var dataSet = new BarDataSet(entries, getString(R.string.precipitation_history_duration_3days));
    dataSet.setColor(ContextCompat.getColor(requireActivity(), R.color.PrecipitationHistoryBars));
    dataSet.setValueTextColor(ContextCompat.getColor(requireActivity(), R.color.PrecipitationHistoryBars));

    var dataSets = new ArrayList<IBarDataSet>();
    dataSets.add(dataSet);

    var data = new BarData(dataSets);
    data.setValueTextSize(10f);
    data.setBarWidth(.8f);
    data.setValueFormatter(new DecimalValueFormatter());
    // The marker view is shown when a bar is highlighted.
    var mv = new ValueMarkerView(getContext(), R.layout.custom_marker_view);
    getChart().setMarker(mv);
    getChart().setData(data);
    // The span in milliseconds from the first to the last value. Together with the first date as
    // start, it bounds which midnights get a line.
    var range = ((PrecipitationHistoryDataValues)CollectionsKt.last(history.getValues())).getDate().getTime() -
      ((PrecipitationHistoryDataValues)CollectionsKt.first(history.getValues())).getDate().getTime();
    addDayGridLines(getChart(), ((PrecipitationHistoryDataValues)CollectionsKt.first(history.getValues())).getDate().getTime(), range);
    // postInvalidate asks for a redraw and, unlike invalidate, can be called from any thread.
    getChart().postInvalidate();

    setProgressVisible(false);
    setChartVisible(true);
  }

  /**
   * Hides the chart and the progress bar so that only the failure layout is visible.
   */
  private void showError() {
    setChartVisible(false);
    setProgressVisible(false);
    setFailedVisible(true);
  }

  /**
   * Hides the error and the chart so that only the progress bar shows while a load runs.
   */
  private void showLoading() {
    setFailedVisible(false);
    setChartVisible(false);
    setProgressVisible(true);
  }

  /**
   * Throws UninitializedPropertyAccessException until injection has set the factory.
   */
  public final PrecipitationHistoryViewModel.AssistedFactory getViewModelFactory() {
    PrecipitationHistoryViewModel.AssistedFactory factory = this.precipitationHistoryViewModelFactory;
    if (factory == null) {
      Intrinsics.throwUninitializedPropertyAccessException("precipitationHistoryViewModelFactory");
    }

    return factory;
  }

  public final BarChart getChart() {
    BarChart value = this.chart;
    if (value == null) {
      Intrinsics.throwUninitializedPropertyAccessException("chart");
    }

    return value;
  }

  /**
   * Rejects null through checkNotNullParameter.
   */
  public final void setChart(BarChart chart) {
    Intrinsics.checkNotNullParameter(chart, "<set-?>");
    this.chart = chart;
  }

  /**
   * Runs after onViewCreated, so stationId and the views are in place when this method first reads
   * the view model.
   */
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    final class HistoryResultHandler extends Lambda implements Function1 {
      HistoryResultHandler() {
        super(1);
      }

      /**
       * A null result is ignored. Statuses not listed fall to default and change nothing.
       */
      public final void handleResult(Resource historyResult) {
        if (historyResult != null) {
          switch (historyResult.getStatus()) {
            case SUCCESS: {
              Object result = historyResult.getData();
              // A SUCCESS result must carry data. Null data throws here instead of reaching
              // showData.
              Intrinsics.checkNotNull(result);
              showData((PrecipitationHistoryData)result);
              break;
            }
            case ERROR:
              showError();
              break;
            case LOADING:
              showLoading();
              break;
            default:
              break;
          }

        }
      }

      @Override
      public Object invoke(Object value) {
        this.handleResult((Resource)value);
        return Unit.INSTANCE;
      }
    }

    // Bound to the view's lifecycle owner, so updates stop when the view is destroyed, and a
    // recreated view registers a fresh observer.
    this.getViewModel().getHistory().observe(this.getViewLifecycleOwner(), new FunctionObserver(new HistoryResultHandler()));
  }

  /**
   * Only called because onViewCreated calls setHasOptionsMenu(true).
   */
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    Intrinsics.checkNotNullParameter(menu, "menu");
    Intrinsics.checkNotNullParameter(inflater, "inflater");
    inflater.inflate(R.menu.precipitation_history_menu, menu);
    super.onCreateOptionsMenu(menu, inflater);
  }

  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Intrinsics.checkNotNullParameter(inflater, "inflater");
    // attachToRoot is false because the returned view is added to the container by the fragment
    // machinery.
    return inflater.inflate(R.layout.precip_history_layout, container, false);
  }

  public boolean onOptionsItemSelected(MenuItem item) {
    Intrinsics.checkNotNullParameter(item, "item");
    boolean handled = false;
    // The update item reloads the history, and the result comes back through the observer set in
    // onActivityCreated. Other items get the default handling.
    if (item.getItemId() == R.id.update) {
      this.getViewModel().loadHistory();
      handled = true;
    } else {
      handled = super.onOptionsItemSelected(item);
    }

    return handled;
  }

  public void onViewCreated(View view, Bundle savedInstanceState) {
    Intrinsics.checkNotNullParameter(view, "view");
    super.onViewCreated(view, savedInstanceState);
    // stationId stays null when there are no arguments or no STATION_ID_KEY string, and then the
    // exception below is thrown.
    if (this.getArguments() != null) {
      this.stationId = this.requireArguments().getString("STATION_ID_KEY");
    }

    if (this.stationId == null) {
      throw new IllegalArgumentException("Must provide stationId");
    } else {
      View found = view.findViewById(R.id.chart);
      Intrinsics.checkNotNullExpressionValue(found, "findViewById(...)");
      this.setChart((BarChart)found);
      found = view.findViewById(R.id.failed_layout);
      Intrinsics.checkNotNullExpressionValue(found, "findViewById(...)");
      this.failedLayout = (LinearLayout)found;
      found = view.findViewById(R.id.chart_layout);
      Intrinsics.checkNotNullExpressionValue(found, "findViewById(...)");
      this.chartLayout = (LinearLayout)found;
      found = view.findViewById(R.id.locality_text);
      Intrinsics.checkNotNullExpressionValue(found, "findViewById(...)");
      this.localityText = (TextView)found;
      found = view.findViewById(R.id.download_progressbar);
      Intrinsics.checkNotNullExpressionValue(found, "findViewById(...)");
      this.downloadProgressbar = (ProgressBar)found;
      this.getChart().setDrawBarShadow(false);
      this.getChart().setDrawValueAboveBar(true);
      this.getChart().getDescription().setEnabled(false);
      // Value labels are drawn only while fewer than this many entries are visible.
      this.getChart().setMaxVisibleValueCount(20);
      this.getChart().setPinchZoom(false);
      // With pinch zoom off and Y scaling disabled, zooming only stretches the x axis.
      this.getChart().setScaleYEnabled(false);
      this.getChart().setDrawGridBackground(false);
      XAxis xAxis = this.getChart().getXAxis();
      xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
      xAxis.setDrawGridLines(false);
      xAxis.setLabelCount(4);
      xAxis.setGranularityEnabled(true);
      // A granularity of 1 keeps axis labels at least one x unit apart, which is one hour.
      xAxis.setGranularity(1.0F);
      xAxis.setTextSize(12.0F);
      xAxis.setValueFormatter(new DayHourFormatter());
      xAxis.setTextColor(ContextCompat.getColor(requireContext(), R.color.PrecipitationHistoryBars));
      YAxis axisLeft = this.getChart().getAxisLeft();
      axisLeft.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
      // Leaves 15% headroom above the tallest bar for the value labels drawn above bars. The
      // minimum of 0 makes bars rise from zero.
      axisLeft.setSpaceTop(15.0F);
      axisLeft.setAxisMinimum(0.0F);
      axisLeft.setTextSize(12.0F);
      axisLeft.setTextColor(ContextCompat.getColor(requireContext(), R.color.PrecipitationHistoryBars));
      // Only the left axis shows values.
      this.getChart().getAxisRight().setEnabled(false);
      Legend legend = this.getChart().getLegend();
      legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
      legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
      legend.setDrawInside(false);
      legend.setForm(Legend.LegendForm.CIRCLE);
      legend.setTextSize(12.0F);
      legend.setTextColor(ContextCompat.getColor(requireContext(), R.color.PrecipitationHistoryBars));
      // Without this call, the options menu callbacks below are not invoked.
      this.setHasOptionsMenu(true);
    }
  }

  /**
   * An inner class rather than a static one, because it reads the fragment's injected factory and
   * stationId at the moment the view model is first created.
   */
  private final class ViewModelFactoryProvider extends Lambda implements Function0 {
    ViewModelFactoryProvider() {
      super(0);
    }

    @Override
    public final ViewModelProvider.Factory invoke() {
      PrecipitationHistoryViewModel.Companion companion = PrecipitationHistoryViewModel.Companion;
      PrecipitationHistoryViewModel.AssistedFactory factory = getViewModelFactory();
      String id = stationId;
      // Throws if the view model is read before onViewCreated has set stationId.
      Intrinsics.checkNotNull(id);
      return companion.provideFactory(factory, id);
    }
  }

  /**
   * Supplies this fragment as the owner for the view model's store and extras.
   */
  static final class OwnerProducer extends Lambda implements Function0 {
    final Fragment fragment;

    OwnerProducer(Fragment fragment) {
      super(0);
      this.fragment = fragment;
    }

    @Override
    public final Fragment invoke() {
      return fragment;
    }
  }

  /**
   * Casts the produced fragment to ViewModelStoreOwner. The Lazy built in the constructor caches
   * the result.
   */
  static final class StoreOwnerProducer extends Lambda implements Function0 {
    final Function0 ownerProducer;

    StoreOwnerProducer(Function0 ownerProducer) {
      super(0);
      this.ownerProducer = ownerProducer;
    }

    @Override
    public final ViewModelStoreOwner invoke() {
      return (ViewModelStoreOwner)ownerProducer.invoke();
    }
  }

  /**
   * The store comes from the owner, so the view model lives as long as this fragment's store does.
   */
  static final class ViewModelStoreProducer extends Lambda implements Function0 {
    final Lazy owner;

    ViewModelStoreProducer(Lazy owner) {
      super(0);
      this.owner = owner;
    }

    @Override
    public final ViewModelStore invoke() {
      return ((ViewModelStoreOwner) owner.getValue()).getViewModelStore();
    }
  }

  /**
   * The constructor always passes a null extrasProducer, so this falls back to the owner's default
   * extras, or to Empty if the owner has no default factory.
   */
  static final class CreationExtrasProducer extends Lambda implements Function0 {
    final Function0 extrasProducer;
    final Lazy owner;

    CreationExtrasProducer(Function0 extrasProducer, Lazy owner) {
      super(0);
      this.extrasProducer = extrasProducer;
      this.owner = owner;
    }

    @Override
    public final CreationExtras invoke() {
      Function0 producer = extrasProducer;
      CreationExtras extras;
      if (producer != null) {
        extras = (CreationExtras)producer.invoke();
        if (extras != null) {
          return extras;
        }
      }
      ViewModelStoreOwner storeOwner = (ViewModelStoreOwner) owner.getValue();
      HasDefaultViewModelProviderFactory factoryOwner;
      if (storeOwner instanceof HasDefaultViewModelProviderFactory) {
        factoryOwner = (HasDefaultViewModelProviderFactory)storeOwner;
      } else {
        factoryOwner = null;
      }
      if (factoryOwner != null) {
        extras = factoryOwner.getDefaultViewModelCreationExtras();
      } else {
        extras = CreationExtras.Empty.INSTANCE;
      }
      return extras;
    }
  }

  /**
   * Lets a Function1 be registered as a LiveData Observer.
   */
  static final class FunctionObserver implements Observer, FunctionAdapter {
    private final Function1 function;

    FunctionObserver(Function1 function) {
      Intrinsics.checkNotNullParameter(function, "function");
      this.function = function;
    }

    public final Function getFunctionDelegate() {
      return this.function;
    }

    public final void onChanged(Object value) {
      this.function.invoke(value);
    }

    /**
     * Equal to any Observer that also wraps an equal function. hashCode follows the delegate too,
     * so two wrappers around one handler compare as the same observer.
     */
    public final boolean equals(Object other) {
      boolean result;
      if (other instanceof Observer && other instanceof FunctionAdapter) {
        result = Intrinsics.areEqual(this.getFunctionDelegate(), ((FunctionAdapter)other).getFunctionDelegate());
      } else {
        result = false;
      }

      return result;
    }

    public final int hashCode() {
      return this.getFunctionDelegate().hashCode();
    }
  }
}
