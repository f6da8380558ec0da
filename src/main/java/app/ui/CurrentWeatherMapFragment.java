/*
 * Shows current weather stations on a map and moves the camera to the user's location on request.
 * Three view models are created lazily in this fragment's store. The map controller is built in
 * onViewCreated and attached once the weather view model reports that it has loaded, and
 * WeatherRefreshHandler and LoadedStationsHandler then reach private state through the static
 * accessors at the end. Location flows from permission and settings checks into an observer that
 * stores lastLocation and reloads the station layer. View references exist only between
 * onViewCreated and onDestroyView.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentViewModelLazyKt;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import app.datetime.AppUtils;
import app.datetime.LocationUtils;
import app.dialog.LocationRequestConsentChildDialog;
import app.geo.model.GeoPoint;
import app.location.model.LocationResult;
import app.location.LocationRequestParams;
import app.location.LocationRequestConfig;
import app.location.LocationSettingsChecker;
import logging.AppLog;
import app.map.WeatherMapController;
import app.weather.model.CurrentWeatherItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import sk.lorlevia.shmuapp.R;
import sk.lorlevia.shmuapp.ui.activities.WeatherHistoryActivity;
import sk.lorlevia.shmuapp.viewmodel.CurrentWeatherMapViewModel;
import sk.lorlevia.shmuapp.viewmodel.LocationRequestConsentViewModel;
import sk.lorlevia.shmuapp.viewmodel.LocationViewModel;

public final class CurrentWeatherMapFragment extends Hilt_CurrentWeatherMapFragment {
    public static final Companion Companion = new Companion(null);
    /**
     * Request code for the settings dialog started in requestLocationSettings; onActivityResult
     * handles only results with this code and passes all others to super.
     */
    private static final int REQUEST_CHECK_SETTINGS = 2;
    /**
     * Most recent known location, or null when none is known; written by the location observer and
     * setLastLocation, read by fetchStations and showStationsNearby.
     */
    private Location lastLocation;
    private FloatingActionButton fab;
    private CoordinatorLayout coordinatorLayout;
    private FrameLayout mapContainer;
    /**
     * Created in onViewCreated, then released and nulled in onDestroyView; methods that may run
     * without a view check it for null first.
     */
    private WeatherMapController mapManager;

    /**
     * Each lazy builds its view model on the first getValue through the owner, store, extras and
     * factory providers made in the constructor, then returns the same instance.
     */
    private final Lazy weatherViewModel;
    private final Lazy locationViewModel;
    private final Lazy consentViewModel;
    /**
     * A result launcher must be registered before the fragment is created, which the constructor
     * guarantees; its callback goes to onLocationPermissionResult.
     */
    private final ActivityResultLauncher<String> permissionLauncher;

    public CurrentWeatherMapFragment() {
        WeatherOwnerProvider weatherOwner = new WeatherOwnerProvider(this);
        // NONE skips synchronization, so these lazies must only be read from a single thread.
        LazyThreadSafetyMode mode = LazyThreadSafetyMode.NONE;
        Lazy weatherOwnerLazy = LazyKt.lazy(mode, new WeatherStoreProvider(weatherOwner));
        // Each view model is keyed by its class in this fragment's store; the null extras source
        // makes the extras provider use the owner's default extras.
        weatherViewModel = FragmentViewModelLazyKt.createViewModelLazy(
                this,
                Reflection.getOrCreateKotlinClass(CurrentWeatherMapViewModel.class),
                new WeatherViewStoreProvider(weatherOwnerLazy),
                new WeatherCreationExtrasProvider(null, weatherOwnerLazy),
                new WeatherFactoryProvider(this, weatherOwnerLazy)
        );
        LocationOwnerProvider locationOwner = new LocationOwnerProvider(this);
        Lazy locationOwnerLazy = LazyKt.lazy(mode, new LocationStoreProvider(locationOwner));
        locationViewModel = FragmentViewModelLazyKt.createViewModelLazy(
                this,
                Reflection.getOrCreateKotlinClass(LocationViewModel.class),
                new LocationViewStoreProvider(locationOwnerLazy),
                new LocationCreationExtrasProvider(null, locationOwnerLazy),
                new LocationFactoryProvider(this, locationOwnerLazy)
        );
        ConsentOwnerProvider consentOwner = new ConsentOwnerProvider(this);
        Lazy consentOwnerLazy = LazyKt.lazy(mode, new ConsentStoreProvider(consentOwner));
        consentViewModel = FragmentViewModelLazyKt.createViewModelLazy(
                this,
                Reflection.getOrCreateKotlinClass(LocationRequestConsentViewModel.class),
                new ConsentViewStoreProvider(consentOwnerLazy),
                new ConsentCreationExtrasProvider(null, consentOwnerLazy),
                new ConsentFactoryProvider(this, consentOwnerLazy)
        );
        ActivityResultLauncher<String> launcher = registerForActivityResult(
                new ActivityResultContracts.RequestPermission(),
                isGranted -> {
                    CurrentWeatherMapFragment.onLocationPermissionResult(this, isGranted);
                }
        );
        Intrinsics.checkNotNullExpressionValue(launcher, "registerForActivityResult(...)");
        permissionLauncher = launcher;
    }

    /**
     * Holds no members; the marker constructor only delegates to the private one.
     */
    public static final class Companion {
        private Companion() {}

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        {
            // The map is attached only when loaded is true. A false value does nothing, and a null
            // value fails checkNotNull.
            getWeatherViewModel().getLoaded().observe(getViewLifecycleOwner(), value -> {
                Boolean ready = (Boolean) value;
                Intrinsics.checkNotNull(ready);
                if (ready) {
                    WeatherMapController controller = mapManager;
                    // onViewCreated runs before this callback, so the controller exists;
                    // checkNotNull throws if it was already released.
                    Intrinsics.checkNotNull(controller);

                    FrameLayout container = mapContainer;
                    FragmentManager fragmentManager = getChildFragmentManager();
                    Intrinsics.checkNotNullExpressionValue(fragmentManager, "getChildFragmentManager(...)");

                    // WeatherRefreshHandler is handed to the controller as its callback, and it
                    // starts observing station data.
                    controller.attachMapFragment(container, fragmentManager, "map", new WeatherRefreshHandler(this));

                    // Wind units come from the view model each time the map attaches, not from
                    // saved state.
                    controller.setKmhUnits(getWeatherViewModel().getWindSpeedKmh());

                    // Restores the camera state stored by onSaveInstanceState, so the map keeps
                    // its position when the fragment is recreated.
                    controller.setCameraState(getWeatherViewModel().getCameraPosition());
                }
            });
        }

        {
            // Any emission of the consent signal, whatever its value, starts the permission
            // request with rationale through the launcher from the constructor.
            getConsentViewModel().getConsentSignal()
                    .observe(getViewLifecycleOwner(), ignored -> {
                        CoordinatorLayout root = coordinatorLayout;
                        Intrinsics.checkNotNull(root);
                        AppUtils.INSTANCE.requestLocationPermissionWithRationale(
                                this,
                                root,
                                permissionLauncher
                        );
                    });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For example, code 2 with RESULT_OK starts observing location, and code 2 with any other
        // result shows the unavailable message. Every other code goes to super.
        if (requestCode == REQUEST_CHECK_SETTINGS) {
            if (resultCode == Activity.RESULT_OK) {
                observeLocation();
            } else {
                showSnackbar(R.string.my_location_unavailable);
            }
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // These options appear because onViewCreated calls setHasOptionsMenu(true).
        inflater.inflate(R.menu.current_weather_map_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_current_weather_map, container, false);
    }

    @Override
    public void onDestroyView() {
        // Releases the controller and clears view references so they do not outlive the view;
        // later calls that check mapManager for null then do nothing.
        super.onDestroyView();
        WeatherMapController controller = mapManager;
        if (controller != null) {
            controller.release();
        }
        mapManager = null;
        coordinatorLayout = null;
        fab = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        // Both toggles only flip view model state and return true to consume the event; other ids
        // go to super.
        switch (item.getItemId()) {
            case R.id.toggle_weather_stations:
                getWeatherViewModel().toggleShowWeatherLocalitiesOnly();
                return true;
            case R.id.toggle_wind:
                getWeatherViewModel().toggleShowWindSpeed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Intrinsics.checkNotNullParameter(outState, "outState");
        super.onSaveInstanceState(outState);

        // The camera is kept in the view model rather than the bundle and is restored in the
        // loaded observer; without a controller nothing is saved.
        if (mapManager != null) {
            getWeatherViewModel().setCameraPosition(mapManager.getCameraState());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);

        // These lookups must succeed, since fab and coordinatorLayout are later passed through
        // checkNotNull.
        fab = view.findViewById(R.id.fab);
        coordinatorLayout = view.findViewById(R.id.coordinatorLayout);
        mapContainer = view.findViewById(R.id.mapContainer);

        setHasOptionsMenu(true);

        FloatingActionButton button = fab;
        Intrinsics.checkNotNull(button);
        // A click runs checkLocationConsent through the static onFabClicked.
        button.setOnClickListener(v -> onFabClicked(this));

        // A new controller is made for each view; onDestroyView releases it.
        WeatherMapController controller = new WeatherMapController(requireContext());
        mapManager = controller;
        Intrinsics.checkNotNull(controller);

        // Selecting a locality opens WeatherHistoryActivity with the id as the stationId extra and
        // plays the right-enter, left-exit transition.
        controller.setCurrentWeatherLocality(localityId -> {
            Intrinsics.checkNotNullParameter(localityId, "it");
            // The callback's argument is cast to String, so the controller must pass the id as a
            // string.
            String stationId = (String) localityId;
            AppLog.INSTANCE.info("localitySelected: " + stationId);
            Intent intent = new Intent(getContext(), WeatherHistoryActivity.class);
            intent.putExtra("stationId", stationId);
            startActivity(intent);
            requireActivity().overridePendingTransition(
                    R.anim.translation_enter_right,
                    R.anim.translation_exit_left
            );
            return Unit.INSTANCE;
        });
    }

    /**
     * Each getter reads its lazy; the first call builds the view model and later calls return the
     * same one.
     */
    private CurrentWeatherMapViewModel getWeatherViewModel() {
        return (CurrentWeatherMapViewModel) weatherViewModel.getValue();
    }

    private LocationViewModel getLocationViewModel() {
        return (LocationViewModel) locationViewModel.getValue();
    }

    private LocationRequestConsentViewModel getConsentViewModel() {
        return (LocationRequestConsentViewModel) consentViewModel.getValue();
    }

    /**
     * Passes lastLocation, possibly null, to the controller; its completion callback marks the
     * layer as selected. Without a controller nothing happens and selected stays unchanged.
     */
    private void fetchStations(boolean showLoading) {
        WeatherMapController controller = mapManager;
        if (controller != null) {
            controller.updateUserLocation(showLoading, lastLocation, unit -> {
                Intrinsics.checkNotNullParameter(unit, "it");
                getWeatherViewModel().setSelected(true);
                return Unit.INSTANCE;
            });
        }
    }

    private void toggleWeatherLayer() {
        // Loading is shown only while the layer is not selected: the first reload passes true, and
        // once the completion callback sets selected, later reloads pass false.
        boolean showLoading = !getWeatherViewModel().getSelected();
        fetchStations(showLoading);
    }

    private void observeLocation() {
        // A null result sets lastLocation to null; each update then reloads the station layer.
        getLocationViewModel().getLocationLiveData().observe(getViewLifecycleOwner(), value -> {
            LocationResult result = (LocationResult) value;
            Location location;
            if (result == null) {
                location = null;
            } else {
                location = result.getLocation();
            }

            lastLocation = location;
            toggleWeatherLayer();
        });
    }

    private static void onFabClicked(CurrentWeatherMapFragment fragment) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.checkLocationConsent();
    }

    private void showStationsNearby() {
        // Three outcomes: no location shows the unavailable message, a point outside the country
        // bounds shows the too-far message, and otherwise the camera moves to the point.
        if (lastLocation == null) {
            CoordinatorLayout root = coordinatorLayout;
            Intrinsics.checkNotNull(root);
            Snackbar.make(root, R.string.my_location_unavailable, Snackbar.LENGTH_SHORT).show();
            return;
        }

        Location location = lastLocation;
        Intrinsics.checkNotNull(location);
        double latitude = location.getLatitude();
        Location locationCopy = lastLocation;
        Intrinsics.checkNotNull(locationCopy);
        GeoPoint point = new GeoPoint(latitude, locationCopy.getLongitude());

        if (!LocationUtils.INSTANCE.getCountryBounds().contains(point)) {
            CoordinatorLayout root = coordinatorLayout;
            Intrinsics.checkNotNull(root);
            Snackbar.make(root, R.string.location_too_far, Snackbar.LENGTH_SHORT).show();
            return;
        }

        WeatherMapController controller = mapManager;
        if (controller != null) {
            controller.moveCameraTo(point, 10.0f, 3000);
        }
    }

    /**
     * Stations are filtered before reaching the controller; without a controller the list is
     * dropped.
     */
    private void setMarkers(List<CurrentWeatherItem> stations, boolean updateBounds, boolean filterEnabled) {
        WeatherMapController controller = mapManager;
        if (controller != null) {
            controller.setClusterItems(filterStations(stations, filterEnabled), updateBounds);
        }
    }

    private List<CurrentWeatherItem> filterStations(List<CurrentWeatherItem> stations, boolean filterEnabled) {
        Iterable stationsIterable = (Iterable) stations;
        Collection filtered = new ArrayList();

        for (Object element : stationsIterable) {
            CurrentWeatherItem station = (CurrentWeatherItem) element;
            // With the filter on, a station stays only if its icon is present and not 0; for
            // example, icons null, 0 and 3 keep just the station with 3. With the filter off every
            // station stays, in order.
            if (filterEnabled) {
                if (station.getIcon() != null) {
                    Integer icon = station.getIcon();
                    if (!(icon != null && icon.intValue() == 0)) {
                        filtered.add(element);
                    }
                }
            } else {
                filtered.add(element);
            }
        }

        // The result is a new ArrayList, and the input list is left unchanged.
        return (List<CurrentWeatherItem>) filtered;
    }

    private static void onLocationPermissionResult(CurrentWeatherMapFragment fragment, boolean isGranted) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");

        // Granted: observe location at once if location services are on, otherwise ask to enable
        // them. Denied: show the denied message, which needs the coordinator layout to still
        // exist.
        if (isGranted) {
            LocationUtils searchHelper = LocationUtils.INSTANCE;
            Context context = fragment.requireContext();
            Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
            boolean locationEnabled = searchHelper.isLocationEnabled(context);
            if (locationEnabled) {
                fragment.observeLocation();
            } else {
                fragment.requestLocationSettings();
            }
        } else {
            AppUtils appUtils = AppUtils.INSTANCE;
            CoordinatorLayout layout = fragment.coordinatorLayout;
            Intrinsics.checkNotNull(layout);
            appUtils.showLocationDeniedMessage(layout);
        }
    }

    private void checkLocationConsent() {
        LocationUtils searchHelper = LocationUtils.INSTANCE;
        Context context = requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
        boolean hasFineLocation = searchHelper.hasFineLocation(context);
        // Without fine location only the consent dialog is shown, under the tag location-consent;
        // the permission request itself starts from the consent signal observer.
        if (!hasFineLocation) {
            LocationRequestConsentChildDialog dialog = LocationRequestConsentChildDialog.Companion.newInstance(R.style.AppTheme_Dialog);
            dialog.show(getChildFragmentManager(), "location-consent");
        } else {
            LocationUtils searchHelper2 = LocationUtils.INSTANCE;
            Context context2 = requireContext();
            Intrinsics.checkNotNullExpressionValue(context2, "requireContext(...)");
            boolean locationEnabled = searchHelper2.isLocationEnabled(context2);
            // With services on, the camera moves to the user. With them off, the settings check
            // runs, and on success it starts observation instead of moving the camera.
            if (locationEnabled) {
                showStationsNearby();
            } else {
                requestLocationSettings();
            }
        }
    }

    /**
     * Checks device location settings against the request built here. If they are already
     * satisfied, location observation starts. If they are resolvable, the system dialog starts and its
     * result returns to onActivityResult. Otherwise the unavailable message is shown.
     */
    private void requestLocationSettings() {
        LocationRequestParams params = new LocationRequestParams(102, 10000L, 5000L);
        LocationRequestConfig config = new LocationRequestConfig(params);

        LocationSettingsChecker.Companion helper = LocationSettingsChecker.Companion;
        Context context = requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");

        // The callback gets a readiness flag and an optional IntentSender; readiness is checked
        // first, and with neither the unavailable message is shown.
        helper.client(context).checkSettings(config, (readyToSettings, intentSender) -> {
            if ((Boolean) readyToSettings) {
                observeLocation();
                return Unit.INSTANCE;
            }

            if (intentSender != null) {
                try {
                    // Started through the fragment, so the result returns to this fragment's
                    // onActivityResult with REQUEST_CHECK_SETTINGS.
                    startIntentSenderForResult(
                            (IntentSender) intentSender,
                            REQUEST_CHECK_SETTINGS,
                            null,
                            0,
                            0,
                            0,
                            null
                    );
                } catch (IntentSender.SendIntentException e) {
                    // sneakyThrow never returns normally; the throw only ends this branch for
                    // Java's flow checks.
                    throw sneakyThrow(e);
                }
                return Unit.INSTANCE;
            }

            showSnackbar(R.string.my_location_unavailable);
            return Unit.INSTANCE;
        });
    }

    // Rethrows a checked exception unchanged from a callback that cannot declare it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // After erasure the cast to T checks nothing, so the original checked exception propagates
        // without wrapping.
        throw (T) thrown;
    }

    private void updateTitle(String title) {
        // The title resource is formatted with the given text, such as the snapshot timestamp
        // passed by LoadedStationsHandler.
        String titleText = getString(R.string.current_weather_title, title);
        requireActivity().setTitle(titleText);
    }

    private void showSnackbar(int messageResId) {
        CoordinatorLayout root = coordinatorLayout;
        // checkNotNull throws when this is called after onDestroyView has cleared the layout.
        Intrinsics.checkNotNull(root);
        Snackbar.make(root, messageResId, Snackbar.LENGTH_LONG).show();
    }

    /**
     * These static accessors let the handler classes in this package reach private members; each
     * forwards to the given fragment.
     */
    public static ActivityResultLauncher<String> getPermissionLauncher(CurrentWeatherMapFragment fragment) {
        return fragment.permissionLauncher;
    }

    public static CurrentWeatherMapViewModel getWeatherViewModel2(CurrentWeatherMapFragment fragment) {
        return fragment.getWeatherViewModel();
    }

    public static void reloadStations(CurrentWeatherMapFragment fragment) {
        fragment.toggleWeatherLayer();
    }

    public static void ensureLocation(CurrentWeatherMapFragment fragment) {
        fragment.observeLocation();
    }

    /**
     * showAllStations becomes setMarkers' updateBounds, and isFilterEnabled becomes filterEnabled.
     */
    public static void applyStations(CurrentWeatherMapFragment fragment, List stationsRefreshed, boolean showAllStations, boolean isFilterEnabled) {
        fragment.setMarkers(stationsRefreshed, showAllStations, isFilterEnabled);
    }

    /**
     * Replaces lastLocation without reloading; the next fetchStations or showStationsNearby uses
     * it.
     */
    public static void setLastLocation(CurrentWeatherMapFragment fragment, Location localitySelected) {
        fragment.lastLocation = localitySelected;
    }

    public static void setLocalityTitle(CurrentWeatherMapFragment fragment, String title) {
        fragment.updateTitle(title);
    }

    public static void showLocationUnavailable2(CurrentWeatherMapFragment fragment, int messageResId) {
        fragment.showSnackbar(messageResId);
    }

    /**
     * These getters return null after onDestroyView, and mapContainer before onViewCreated.
     */
    public static CoordinatorLayout getCoordinatorLayout(CurrentWeatherMapFragment fragment) {
        return fragment.coordinatorLayout;
    }

    public static WeatherMapController getMapManager(CurrentWeatherMapFragment fragment) {
        return fragment.mapManager;
    }

    public static FrameLayout getMapContainer(CurrentWeatherMapFragment fragment) {
        return fragment.mapContainer;
    }
}
