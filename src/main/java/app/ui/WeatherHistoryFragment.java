/*
 * Shows a station's weather history as five combined charts with titles, plus a locality text, a
 * progress bar and error views. The constructor sets up a lazily created WeatherHistoryViewModel,
 * with the fragment itself acting as the store owner. onViewCreated binds the views, builds the
 * chart controller and hides the charts. onActivityCreated then reads the required stationId,
 * observes the ViewModel's station, history and loading LiveData, and requests a load only when
 * the loading status is 0.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.ViewModelStoreOwner;

import com.github.mikephil.charting.charts.CombinedChart;

import app.calbevex.WeatherHistoryChartController;
import app.calbevex.WeekdayLabelFormatter;

import app.datetime.AppUtils;

import java.util.Objects;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Unit;
import kotlin.jvm.internal.Reflection;

import sk.lorlevia.shmuapp.R;
import sk.lorlevia.shmuapp.viewmodel.WeatherHistoryViewModel;

public final class WeatherHistoryFragment extends Hilt_WeatherHistoryFragment {

    public static final Companion companion = new Companion();

    private CoordinatorLayout coordinatorLayout;

    private ImageView failedImage;

    private TextView stateText;

    private ProgressBar loadingProgress;

    private TextView localityText;

    private WeatherHistoryChartController chartController;

    private CombinedChart temperatureChart;

    private CombinedChart precipitationChart;

    private CombinedChart humidityChart;

    private CombinedChart pressureChart;

    private CombinedChart windChart;

    private TextView temperatureTitle;

    private TextView precipitationTitle;

    private TextView humidityTitle;

    private TextView pressureTitle;

    private TextView windTitle;

    private WeekdayLabelFormatter dateWeatherHistoryFormatter;

    /**
     * Created on the first getValue call and reused afterwards; the ViewModel itself lives in this
     * fragment's ViewModelStore.
     */
    private final Lazy<WeatherHistoryViewModel> viewModelLazy;

    public WeatherHistoryFragment() {
        // The owner chain resolves to this fragment, so the store, default extras and fallback
        // factory all come from it. LazyThreadSafetyMode.NONE skips locking, which assumes access
        // from a single thread.
        ParentFragmentProvider ownerProducer = new ParentFragmentProvider(this);
        Lazy<ViewModelStoreOwner> owner =
                LazyKt.lazy(LazyThreadSafetyMode.NONE, new StoreOwnerProvider(ownerProducer));
        // Passing null as the extras producer makes CreationExtrasProvider use the owner's default
        // extras. Nothing creates the ViewModel until getViewModel is first called.
        viewModelLazy = FragmentViewModelLazyKt.createViewModelLazy(this,
                Reflection.getOrCreateKotlinClass(WeatherHistoryViewModel.class),
                new ViewModelStoreProvider(owner),
                new CreationExtrasProvider(null, owner),
                new ViewModelFactoryProvider(this, owner));
    }

    private WeatherHistoryViewModel getViewModel() {
        return viewModelLazy.getValue();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        String inputStationId;
        // Missing arguments, a missing key or a null value all leave inputStationId null and end
        // in the exception below, so callers must put a non-null stationId string into the
        // arguments.
        if (getArguments() != null && requireArguments().containsKey("stationId")) {
            inputStationId = requireArguments().getString("stationId");
        } else {
            inputStationId = null;
        }
        if (inputStationId == null) {
            throw new IllegalArgumentException("Must provide stationId");
        }

        // Each observer is tied to the view lifecycle, so callbacks stop once the view is
        // destroyed and run only after onViewCreated has bound the views.
        getViewModel().getStation().observe(getViewLifecycleOwner(),
                new FunctionObserver<WeatherHistoryUiData>(data -> {
                    Objects.requireNonNull(data);
                    showData(data);
                    return Unit.INSTANCE;
                }));

        getViewModel().getHistory().observe(getViewLifecycleOwner(),
                new FunctionObserver<String>(history -> {
                    TextView view = localityText;
                    if (view != null) {
                        view.setText(history);
                    }
                    return Unit.INSTANCE;
                }));

        getViewModel().getLoading().observe(getViewLifecycleOwner(),
                new FunctionObserver<Integer>(loadingStatus -> {
                    // A null status changes nothing. Status 1 shows progress; 2 and 3 stop
                    // progress and show the no-connection or unavailable message respectively; 4
                    // stops progress and clears the error; other values are ignored.
                    if (loadingStatus != null) {
                        switch (loadingStatus) {
                            case 1:
                                setProgressVisible(true);
                                // Hide the error message if we started loading.
                                hideErrorState();
                                break;
                            case 2:
                                setProgressVisible(false);
                                showErrorState(true);
                                break;
                            case 3:
                                setProgressVisible(false);
                                showErrorState(false);
                                break;
                            case 4:
                                setProgressVisible(false);
                                hideErrorState();
                                break;
                            default:
                                break;
                        }
                    }
                    return Unit.INSTANCE;
                }));

        // The load is requested only when the current status is exactly 0, and a null or any other
        // status skips it. This way, a re-created view whose ViewModel already holds another
        // status does not reload. The dark-mode flag read from the context is passed along.
        Integer loadingStatus = getViewModel().getLoading().getValue();
        if (loadingStatus != null && loadingStatus.intValue() == 0) {
            WeatherHistoryViewModel model = getViewModel();
            Context context = requireContext();
            model.loadHistory(inputStationId, AppUtils.INSTANCE.isDarkMode(context));
        }
    }

    /**
     * attachToRoot is false because the fragment framework adds the returned view to the container
     * itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle bundle) {
        // Inflating through this themed context gives the layout's views their attributes from
        // AppTheme_Calbevex.
        return inflater
                .cloneInContext(new ContextThemeWrapper(getContext(), R.style.AppTheme_Calbevex))
                .inflate(R.layout.weather_history_layout, parent, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Every lookup must find its view in weather_history_layout. A missing id leaves the field
        // null, and later calls such as setChartsVisible then throw.
        coordinatorLayout = view.findViewById(R.id.contentLayout);
        failedImage = view.findViewById(R.id.failed_image);
        loadingProgress = view.findViewById(R.id.progressbar_loading);

        stateText = view.findViewById(R.id.textState);
        localityText = view.findViewById(R.id.weather_history_locality);

        temperatureChart = view.findViewById(R.id.chart_temperature);
        precipitationChart = view.findViewById(R.id.chart_precipitation);
        humidityChart = view.findViewById(R.id.chart_humidity);
        pressureChart = view.findViewById(R.id.chart_pressure);
        windChart = view.findViewById(R.id.chart_wind);

        temperatureTitle = view.findViewById(R.id.title_chart_temperature);
        precipitationTitle = view.findViewById(R.id.title_chart_precipitation);
        humidityTitle = view.findViewById(R.id.title_chart_humidity);
        pressureTitle = view.findViewById(R.id.title_chart_pressure);
        windTitle = view.findViewById(R.id.title_chart_wind);

        // The label formatter is built from the temperature chart's viewport handler and then
        // handed to the chart controller below.
        dateWeatherHistoryFormatter = new WeekdayLabelFormatter(
                requireContext(),
                temperatureChart.getViewPortHandler());

        // Calbevex gets all five charts plus the pressure and precipitation titles. It must exist
        // before showData runs.
        chartController = new WeatherHistoryChartController(
                requireContext(), temperatureChart, precipitationChart, humidityChart,
                pressureChart, windChart, pressureTitle, precipitationTitle, dateWeatherHistoryFormatter);

        // Charts and titles stay hidden until the first station data arrives through showData.
        setChartsVisible(false);

        // Tell the activity that we want to get the options menu.
        setHasOptionsMenu(true);
    }

    /**
     * Reveals the charts, passes the data list and wind unit flag to the chart controller, then
     * writes the wind title with the matching unit. For example, getWindSpeedKmh true formats the
     * km/h unit string into title_chart_history_wind_speed, and false uses the m/s string.
     */
    private void showData(WeatherHistoryUiData data) {
        setChartsVisible(true);
        chartController.setData(data.getDataList(), data.getWindSpeedKmh());

        windTitle.setText(getString(
                R.string.title_chart_history_wind_speed,
                data.getWindSpeedKmh()
                        ? getString(R.string.wind_speed_unit_kmh)
                        : getString(R.string.wind_speed_unit_mps)));
    }

    /**
     * Uses GONE rather than INVISIBLE, so hidden charts and titles take no layout space.
     */
    private void setChartsVisible(boolean visible) {
        temperatureChart.setVisibility(visible ? View.VISIBLE : View.GONE);
        precipitationChart.setVisibility(visible ? View.VISIBLE : View.GONE);
        humidityChart.setVisibility(visible ? View.VISIBLE : View.GONE);
        pressureChart.setVisibility(visible ? View.VISIBLE : View.GONE);

        temperatureChart.setVisibility(visible ? View.VISIBLE : View.GONE);
        windChart.setVisibility(visible ? View.VISIBLE : View.GONE);

        temperatureTitle.setVisibility(visible ? View.VISIBLE : View.GONE);
        precipitationTitle.setVisibility(visible ? View.VISIBLE : View.GONE);
        humidityTitle.setVisibility(visible ? View.VISIBLE : View.GONE);
        pressureTitle.setVisibility(visible ? View.VISIBLE : View.GONE);
        windTitle.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setProgressVisible(boolean visible) {
        loadingProgress.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the failed image and state text, picking no_internet_connection when networkError is
     * true and weather_history_unavailable otherwise. Charts and progress are left unchanged.
     */
    private void showErrorState(boolean networkError) {
        failedImage.setVisibility(View.VISIBLE);
        stateText.setVisibility(View.VISIBLE);
        stateText.setText(networkError
                ? R.string.no_internet_connection
                : R.string.weather_history_unavailable);
    }

    /**
     * Hides only the error image and text; the stored message stays and is replaced by the next
     * showErrorState call.
     */
    private void hideErrorState() {
        failedImage.setVisibility(View.GONE);
        stateText.setVisibility(View.GONE);
    }

    public static final class Companion {
        private Companion() {}
    }
}
