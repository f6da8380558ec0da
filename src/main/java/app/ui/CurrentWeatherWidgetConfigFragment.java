/*
 * A preference screen that configures one current-weather widget, identified by a widget id read
 * from the fragment arguments. onCreatePreferences loads the preference XML and requires that id.
 * The view model is built lazily with a factory made from the injected assisted factory and that
 * id, so the id must be set before the view model is first read. onActivityCreated then observes
 * three view model streams: the saved widget row (null means defaults) fills the preference
 * values, the station list fills the station picker, and a no-connection flag shows a snackbar
 * with a retry action.
 */
package app.ui;

import android.appwidget.AppWidgetManager;
import android.os.Bundle;

import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.CheckBoxPreference;
import androidx.preference.ListPreference;
import androidx.preference.TwoStatePreference;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import sk.lorlevia.shmuapp.db.entity.CurrentWeatherWidgetEntity;
import sk.lorlevia.shmuapp.db.entity.CurrentWeatherStation;
import logging.AppLog;
import app.widget.config.WidgetConfigViewModel;

import sk.lorlevia.shmuapp.R;

public final class CurrentWeatherWidgetConfigFragment extends Hilt_CurrentWeatherWidgetConfigFragment {
    /**
     * Null until onCreatePreferences reads it from the arguments; the factory producer reads it
     * only when the view model is first requested.
     */
    private Integer appWidgetId;
    /**
     * Public so the injector can assign it; reading it through the getter before assignment
     * throws.
     */
    public WidgetConfigViewModel.AssistedFactory currentWeatherWidgetConfigurationViewModelFactory;
    /**
     * Yields the WidgetConfigViewModel on its first getValue, kept in this fragment's view model
     * store.
     */
    private final Lazy viewModelLazy;

    /**
     * Only wires lazy suppliers and runs none of them, because the widget id and the injected
     * factory are still unset at construction.
     */
    public CurrentWeatherWidgetConfigFragment() {
        // The view model factory is created from the injected assisted factory and the widget id
        final class ViewModelFactoryProducer extends Lambda implements Function0 {
            ViewModelFactoryProducer() {
                super(0);
            }

            @Override
            public final ViewModelProvider.Factory invoke() {
                WidgetConfigViewModel.FactoryProvider factoryProvider = WidgetConfigViewModel.FactoryProvider;
                WidgetConfigViewModel.AssistedFactory assistedFactory =
                        CurrentWeatherWidgetConfigFragment.this.getCurrentWeatherWidgetConfigurationViewModelFactory();
                Integer widgetId = CurrentWeatherWidgetConfigFragment.this.appWidgetId;
                // widgetId is whatever onCreatePreferences stored, so the view model must not be
                // requested before that method has run.
                return factoryProvider.createFactory(assistedFactory, widgetId);
            }
        }
        ViewModelFactoryProducer factoryProducer = new ViewModelFactoryProducer();
        // The fragment itself is the store owner; the NONE-mode Lazy is unsynchronized and shared
        // by the store and extras suppliers, so both resolve the same owner.
        FragmentOwnerSupplier ownerSupplier = new FragmentOwnerSupplier(this);
        Lazy ownerLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, new ViewModelOwnerSupplier(ownerSupplier));
        // No extras producer is passed, so the extras come from the fragment's defaults or from
        // Empty.
        viewModelLazy = FragmentViewModelLazyKt.createViewModelLazy(this,
                Reflection.getOrCreateKotlinClass(WidgetConfigViewModel.class),
                new ViewModelStoreSupplier(ownerLazy), new CreationExtrasSupplier(null, ownerLazy), factoryProducer);
    }

    /**
     * Copies a saved widget row into five preferences, or uses the resource defaults when the row
     * is null. Each preference is looked up by its key string and is skipped when the XML does not
     * contain it.
     */
    private void pushSettings(CurrentWeatherWidgetEntity widgetEntity) {
        // A missing key yields null, which passes the cast; a key bound to another preference type
        // makes the cast throw ClassCastException.
        TwoStatePreference showClosestStation = (CheckBoxPreference) findPreference(
                getString(R.string.settings_current_weather_show_closest_station_key));
        ListPreference currentWeatherStation = (ListPreference) findPreference(
                getString(R.string.current_weather_station_key));
        TwoStatePreference showDesc = (CheckBoxPreference) findPreference(
                getString(R.string.settings_current_weather_show_desc_key));
        TwoStatePreference showWind = (CheckBoxPreference) findPreference(
                getString(R.string.settings_current_weather_show_wind_key));
        TwoStatePreference openCalbevex = (CheckBoxPreference) findPreference(
                getString(R.string.settings_current_weather_open_calbevex_key));

        if (widgetEntity != null) {
            AppLog.debug("Loading db values for current weather widget: " + appWidgetId
                    + ", station=" + widgetEntity.getStationId());

            if (showClosestStation != null) {
                showClosestStation.setChecked(widgetEntity.isClosestStation());
            }
            if (currentWeatherStation != null) {
                // The ListPreference stores the station id, and its visible label is found through
                // the entry values that pushStationOptions sets.
                currentWeatherStation.setValue(widgetEntity.getStationId());
            }
            if (showDesc != null) {
                showDesc.setChecked(widgetEntity.isDetails());
            }
            if (showWind != null) {
                showWind.setChecked(widgetEntity.isWind());
            }
            if (openCalbevex != null) {
                openCalbevex.setChecked(widgetEntity.isOpenAladin());
            }
        } else {
            AppLog.debug("Loading defaults for current weather widget: " + appWidgetId);

            if (showClosestStation != null) {
                showClosestStation.setChecked(getResources()
                        .getBoolean(R.bool.default_show_closest_station_current_weather_widget_preference));
            }
            if (currentWeatherStation != null) {
                currentWeatherStation.setValue(getString(
                        R.string.default_current_weather_station_widget_preference));
            }
            if (showDesc != null) {
                showDesc.setChecked(getResources()
                        .getBoolean(R.bool.default_show_desc_widget_preference));
            }
            if (showWind != null) {
                showWind.setChecked(getResources()
                        .getBoolean(R.bool.default_show_wind_preference));
            }
            if (openCalbevex != null) {
                openCalbevex.setChecked(getResources()
                        .getBoolean(R.bool.default_current_weather_widget_open_calbevex_preference));
            }
        }
    }

    /**
     * Fills the station picker with two parallel arrays in list order, names as entries and ids as
     * entry values, so index i in one matches index i in the other. For example, stations A (id 1)
     * and B (id 2) give entries [A, B] and values [1, 2]. An empty list sets both arrays to length
     * zero.
     */
    private void pushStationOptions(List<CurrentWeatherStation> stationsOptions) {
        ListPreference currentWeatherStation = (ListPreference) getPreferenceManager().findPreference(
                getString(R.string.current_weather_station_key));

        if (currentWeatherStation != null) {
            // collectionSizeOrDefault presizes the list to the collection's size, or to 10 for an
            // iterable that is not a collection.
            Collection<String> names = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(stationsOptions, 10));
            for (CurrentWeatherStation station : stationsOptions) {
                names.add(station.getStationName());
            }
            currentWeatherStation.setEntries((CharSequence[]) names.toArray(new String[0]));
        }

        if (currentWeatherStation != null) {
            Collection<String> ids = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(stationsOptions, 10));
            for (CurrentWeatherStation station : stationsOptions) {
                ids.add(station.getStationId());
            }
            currentWeatherStation.setEntryValues((CharSequence[]) ids.toArray(new String[0]));
        }
    }

    /**
     * The first call runs the whole lazy chain (owner, store, extras and factory), so it must come
     * after appWidgetId is set.
     */
    private WidgetConfigViewModel getViewModel() {
        return (WidgetConfigViewModel) viewModelLazy.getValue();
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // The preferences must exist before pushSettings and pushStationOptions look them up by
        // key.
        addPreferencesFromResource(R.xml.current_weather_widget_settings);

        // Obtain widget id passed via arguments
        if (getArguments() != null && requireArguments().containsKey(AppWidgetManager.EXTRA_APPWIDGET_ID)) {
            appWidgetId = requireArguments().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID);
        }

        // With no id the screen fails at once, rather than later when the factory would receive a
        // null id.
        if (appWidgetId == null) {
            throw new IllegalArgumentException("Must provide appWidgetId");
        }
    }

    /**
     * Throws UninitializedPropertyAccessException if the factory was never assigned, so the
     * trailing return null is never reached.
     */
    public final WidgetConfigViewModel.AssistedFactory getCurrentWeatherWidgetConfigurationViewModelFactory() {
        WidgetConfigViewModel.AssistedFactory factory = this.currentWeatherWidgetConfigurationViewModelFactory;
        if (factory != null) {
            return factory;
        }
        Intrinsics.throwUninitializedPropertyAccessException("currentWeatherWidgetConfigurationViewModelFactory");
        return null;
    }

    /**
     * Observers are bound to the view lifecycle owner, so they stop delivering when the view is
     * destroyed. The first getViewModel call here builds the view model after onCreatePreferences
     * has stored the id.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        LiveData widgetConfig = getViewModel().getWidgetConfigLiveData();
        LifecycleOwner widgetConfigOwner = getViewLifecycleOwner();
        // Adapts each LiveData value to pushSettings, and a null value leads to the defaults
        // branch.
        final class WidgetConfigFunction extends Lambda implements Function1 {
            WidgetConfigFunction() {
                super(1);
            }

            public final void onChanged(CurrentWeatherWidgetEntity widgetEntity) {
                CurrentWeatherWidgetConfigFragment.this.pushSettings(widgetEntity);
            }

            @Override
            public Object invoke(Object value) {
                onChanged((CurrentWeatherWidgetEntity) value);
                return Unit.INSTANCE;
            }
        }
        widgetConfig.observe(widgetConfigOwner, new FunctionObserver(new WidgetConfigFunction()));

        LiveData stations = getViewModel().getStationsLiveData();
        LifecycleOwner stationsOwner = getViewLifecycleOwner();
        final class StationsFunction extends Lambda implements Function1 {
            StationsFunction() {
                super(1);
            }

            /**
             * Each emission replaces the picker's entries and entry values in full.
             */
            public final void onChanged(List<CurrentWeatherStation> stationsOptions) {
                CurrentWeatherWidgetConfigFragment.this.pushStationOptions(stationsOptions);
            }

            @Override
            public Object invoke(Object value) {
                onChanged((List<CurrentWeatherStation>) value);
                return Unit.INSTANCE;
            }
        }
        stations.observe(stationsOwner, new FunctionObserver(new StationsFunction()));

        LiveData noInternet = getViewModel().getNoStationLiveData();
        LifecycleOwner noInternetOwner = getViewLifecycleOwner();
        final class NoInternetFunction extends Lambda implements Function1 {
            NoInternetFunction() {
                super(1);
            }

            public final void onChanged(Boolean noConnection) {
                // areEqual lets null and false both do nothing, so only TRUE shows the snackbar.
                if (Intrinsics.areEqual(noConnection, Boolean.TRUE)) {
                    // Duration -2 is Snackbar.LENGTH_INDEFINITE, so the snackbar stays until it is
                    // dismissed; each TRUE emission creates a new one.
                    Snackbar snackbar = Snackbar.make(CurrentWeatherWidgetConfigFragment.this.requireView(),
                            R.string.no_internet_connection, -2);
                    // Retry asks the view model to reload the stations, and a later TRUE emission
                    // shows the snackbar again.
                    snackbar.setAction(R.string.no_internet_connection_retry,
                            view -> CurrentWeatherWidgetConfigFragment.this.getViewModel().reloadStations()).show();
                }
            }

            @Override
            public Object invoke(Object value) {
                onChanged((Boolean) value);
                return Unit.INSTANCE;
            }
        }
        noInternet.observe(noInternetOwner, new FunctionObserver(new NoInternetFunction()));
    }
}
