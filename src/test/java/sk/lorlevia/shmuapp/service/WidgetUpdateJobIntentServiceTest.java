/*
 * Drives each widget type end to end. The test binds a widget id to its provider, opens the
 * configuration screen, changes one preference and confirms. It then runs the update job on a
 * worker thread and inspects the view Robolectric holds for that id. A server over the stubs/data
 * folder is created before each test and closed after it. Database reads go through onWorker, and
 * waits go through waitFor, which keeps idling the main looper so posted work and broadcasts can
 * run.
 */
package sk.lorlevia.shmuapp.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;
import app.ui.ScreenTestSupportKt;
import java.io.IOException;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Function;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import sk.lorlevia.shmuapp.R;
import sk.lorlevia.shmuapp.db.WidgetDatabase;
import sk.lorlevia.shmuapp.services.AppUpgradedReceiver;
import sk.lorlevia.shmuapp.configuration.CalbevexWidgetConfigurationActivity;
import sk.lorlevia.shmuapp.configuration.CurrentWeatherWidgetConfigurationActivity;
import sk.lorlevia.shmuapp.configuration.RadarWidgetConfigurationActivity;
import sk.lorlevia.shmuapp.widgets.WidgetCalbevexProvider;
import sk.lorlevia.shmuapp.widgets.WidgetCurrentWeatherProvider;
import sk.lorlevia.shmuapp.widgets.WidgetRadarProvider;
import stubs.server.WeatherServiceStub;

/** Each widget, configured on its screen, shows the sample data of the stand-in server after its update job. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetUpdateJobIntentServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppWidgetManager manager = AppWidgetManager.getInstance(app);
    /**
     * One widget id serves every test; each test binds it to its own provider.
     */
    private final int widgetId = 17;
    private WeatherServiceStub server;

    @Before
    public void start() throws IOException {
        // A new server is made for each test, so every test reads the same sample files.
        server = new WeatherServiceStub(Paths.get("stubs/data"), 8321);
    }

    @After
    public void stop() {
        server.close();
    }

    /** Binds the widget, changes one setting on its configuration screen, confirms, and runs the job that this enqueues. */
    private WidgetUpdateJobIntentService configureAndUpdate(Class<? extends AppWidgetProvider> provider,
            Class<? extends Activity> screen, Consumer<SharedPreferences.Editor> setting, int jobType, Function<WidgetDatabase, Object> row) {
        // Binding first gives the configuration screen a widget id that the manager knows.
        shadowOf(manager).bindAppWidgetId(widgetId, new ComponentName(app, provider));
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen,
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)).setup();
        // Half a second of looper idling lets the screen finish building before its titles are
        // checked.
        idleFor(500);
        ScreenTestSupportKt.assertTitlesAreNotKeys((FragmentActivity) controller.get());
        // The change is written to the default shared preferences and committed before the screen
        // is confirmed.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(app).edit();
        setting.accept(editor);
        editor.commit();
        // The home item confirms the screen; the activity is then taken through pause, stop and
        // destroy.
        controller.get().onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        controller.pause().stop().destroy();
        // The service is built here to reach its database field, and onHandleWork is then called
        // directly, not through the job scheduler.
        WidgetUpdateJobIntentService service = Robolectric.buildService(WidgetUpdateJobIntentService.class).create().get();
        // Each poll runs its query on a separate thread, so the query never runs on the main
        // thread. The row lookup passed in differs for each widget type.
        waitFor(() -> onWorker(() -> row.apply(service.database) != null)); // the screen stored the settings
        // The job runs on a worker thread, as JobIntentService runs it.
        runOnWorker(() -> service.onHandleWork(
                new Intent().putExtra("job_type", jobType).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetId)));
        // Returned so a caller can keep using the service's database afterwards.
        return service;
    }

    private View widget() {
        // Robolectric's widget manager holds the view last applied for this id; null means no
        // update reached the widget.
        View view = shadowOf(manager).getViewFor(widgetId);
        assertNotNull(view);
        return view;
    }

    private static void assertShowsImage(View widget, int id) {
        ImageView image = widget.findViewById(id);
        // An image set from a bitmap shows up as a BitmapDrawable.
        assertTrue(image.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void currentWeatherWidgetShowsItsStationAgainAfterItsRefreshButton() {
        // Job type 3 with station key "11903". The wait is on the widget's current-weather row.
        configureAndUpdate(WidgetCurrentWeatherProvider.class, CurrentWeatherWidgetConfigurationActivity.class,
                settings -> settings.putString(app.getString(R.string.current_weather_station_key), "11903"), 3,
                database -> database.getCurrentWeatherDao().getWidgetWeather(widgetId));
        TextView locality = widget().findViewById(R.id.txtLocality);
        assertEquals(View.VISIBLE, locality.getVisibility());
        // The test expects the served sample data for that station to name Sliac.
        assertEquals("Sliac", locality.getText().toString());

        // The refresh button starts the foreground update service, which shows its notification.
        widget().findViewById(R.id.buttonUpdate).performClick();
        // The click's intent started a service. The intent is taken from the shadow application
        // and used to build and run the service by hand.
        Intent refresh = shadowOf(app).getNextStartedService();
        WidgetUpdateIntentService service = Robolectric.buildService(WidgetUpdateIntentService.class, refresh).create().get();
        // Checked straight after create, before any work runs.
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        runOnWorker(() -> service.onHandleIntent(refresh));
        // The view is fetched again because widget() returns whatever was applied last.
        TextView refreshed = widget().findViewById(R.id.txtLocality);
        assertEquals("Sliac", refreshed.getText().toString());
    }

    @Test
    public void radarWidgetShowsTheLatestFrame() {
        // Job type 2 with the metered-networks setting turned on. The wait is on the widget's
        // radar row.
        configureAndUpdate(WidgetRadarProvider.class, RadarWidgetConfigurationActivity.class,
                settings -> settings.putBoolean(app.getString(R.string.settings_radar_widget_metered_networks_update_key), true), 2,
                database -> database.getRadarDao().findByWidgetId(widgetId));
        assertShowsImage(widget(), R.id.imageRadar);
    }

    @Test
    public void meteogramWidgetShowsItsImageAndADeletedWidgetsRowIsGone() {
        // Job type 1 with temperature turned on. The service is kept so its database can be
        // checked after the delete.
        WidgetUpdateJobIntentService service = configureAndUpdate(WidgetCalbevexProvider.class,
                CalbevexWidgetConfigurationActivity.class,
                settings -> settings.putBoolean(app.getString(R.string.aladin_temperature_key), true), 1,
                database -> database.getAladinDao().getByWidgetId(widgetId));
        assertShowsImage(widget(), R.id.widgetImageAladin);

        // The deletion broadcast is addressed to the meteogram provider through its component.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
                .setComponent(new ComponentName(app, WidgetCalbevexProvider.class))
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
        // Passes once the settings row for the widget is gone, or fails at the waitFor limit.
        waitFor(() -> onWorker(() -> service.database.getAladinDao().getByWidgetId(widgetId) == null));
    }

    @Test
    public void anUpgradeUpdatesTheWidgetsThatAreOnTheHomeScreen() {
        // The widget is only bound here and never configured through its screen.
        shadowOf(manager).bindAppWidgetId(widgetId, new ComponentName(app, WidgetRadarProvider.class));
        // A service is built only to get hold of the widget database.
        WidgetDatabase database = Robolectric.buildService(WidgetUpdateJobIntentService.class).create().get().database;

        // The receiver is called directly with the package-replaced action.
        new AppUpgradedReceiver().onReceive(app, new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        waitFor(() -> onWorker(() -> database.getRadarDao().findByWidgetId(widgetId) != null));
    }

    /**
     * Starts the work and then waits through waitFor, so the main looper keeps running while the
     * worker may post to it. A plain join here would leave posted main-thread tasks unrun until
     * the worker ended.
     */
    private static void runOnWorker(Runnable work) {
        Thread worker = new Thread(work);
        worker.start();
        waitFor(() -> !worker.isAlive());
    }

    /**
     * Runs one check on a new thread, joins it, and returns the boolean through a one-element
     * array. An interrupt while joining fails the test.
     */
    private static boolean onWorker(BooleanSupplier query) {
        boolean[] result = new boolean[1];
        Thread worker = new Thread(() -> result[0] = query.getAsBoolean());
        worker.start();
        try {
            worker.join();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return result[0];
    }

    /**
     * Spins for the given time, draining the main looper and yielding so other threads can
     * progress. With millis of 0 or less it returns at once.
     */
    private static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
    }

    /**
     * Polls the condition with about 20 ms of idling between checks and a 30-second limit checked
     * before each idle. A condition that is already true costs nothing.
     */
    private static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idleFor(20);
        }
    }
}
