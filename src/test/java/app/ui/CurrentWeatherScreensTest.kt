/*
 * Drives MainActivity's current-weather list, a station's history screen and the station map under
 * Robolectric, against JSON files served from a temporary folder. Each test writes
 * current-weather.json through serveWeather before it starts the screen. It then waits until the
 * list shows three cards, because loading runs off the main thread and posts back. The rows
 * helpers walk the list's nested RecyclerViews and pick rows by the adapter that bound them, so
 * one lookup finds cards, favourites and the map entry on both narrow and wide layouts. Clicks
 * that start other activities are read back from the shadow's queue of started intents and
 * replayed with Robolectric.buildActivity.
 */
package app.ui

import android.Manifest
import android.app.Activity
import android.location.Location
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.api.ServedFolder
import app.location.model.LocationResult
import app.ui2.CurrentWeatherAdapter
import app.ui2.CurrentWeatherStationAdapter
import app.ui2.CurrentWeatherMapAdapter
import com.github.mikephil.charting.charts.CombinedChart
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import resource.ResultStatus
import sk.lorlevia.shmuapp.IstrocodeApplication
import sk.lorlevia.shmuapp.R
import sk.lorlevia.shmuapp.ui.activities.CurrentWeatherMapActivity
import sk.lorlevia.shmuapp.ui.activities.MainActivity
import sk.lorlevia.shmuapp.ui.activities.WeatherHistoryActivity
import sk.lorlevia.shmuapp.viewmodel.CurrentWeatherViewModel
import viewmodel.DefaultViewModelFactories
import java.io.File

/** The current-weather list in MainActivity, a station's history and the station map. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2000dp")
class CurrentWeatherScreensTest {
    /**
     * The sandbox application, used for permissions, strings and the Hilt component.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Copies the stub API files into the served folder before any screen starts, so the other
     * endpoints already answer; serveWeather later overwrites only current-weather.json.
     */
    private val served = ServedFolder().also { File("stubs/data/api").copyRecursively(File(it.dir, "api")) }

    @After
    fun stop() {
        // Closes the served folder after each test, so the next test instance serves its own copy.
        served.close()
    }

    /** Temperatures of Bratislava (11816), Sliac (11903) and Kosice (11968); the pressure is 1000 hPa more. */
    private fun serveWeather(vararg celsius: Int) = served.serve("api/current-weather.json",
        listOf("11816", "11903", "11968").zip(celsius.toList()).joinToString(",", "[", "]") { (id, t) ->
            """{"stationId":"$id","timestamp":1765872000,"temperature":$t,"windDirection":"S","windSpeed":2,
            "precipitation":0,"pressure":"${1000 + t}","temperatureB":0,"humidity":80,"icon":1}"""
        })

    /** MainActivity as a widget or notification opens it on the current weather (NavigationItem 1). */
    private fun start() = startOn(NavigationItem.CURRENT_WEATHER_FRAGMENT).get()

    /**
     * Three cards match the three stations that serveWeather writes when it gets three
     * temperatures; zip drops any station without a temperature, so fewer temperatures would make
     * this wait time out.
     */
    private fun openList() = start().also { activity -> waitFor("shown") { cards(activity).size == 3 } }

    /** The rows of one section of the list (nested in a grid on a wide screen). */
    private fun rows(view: View, section: Class<*>): List<View> = when (view) {
        is RecyclerView -> (0 until view.childCount).map(view::getChildAt).flatMap {
            // bindingAdapter is the section adapter that bound this child, so a match is a row of
            // the wanted section; any other child may be a nested grid, and the recursion searches
            // inside it.
            if (section.isInstance(view.getChildViewHolder(it).bindingAdapter)) listOf(it) else rows(it, section)
        }
        is ViewGroup -> (0 until view.childCount).flatMap { rows(view.getChildAt(it), section) }
        else -> emptyList()
    }

    /**
     * The walk starts at the screen's list, whose children are section rows or nested grids.
     */
    private fun rows(activity: MainActivity, section: Class<*>) = rows(activity.requireViewById<View>(R.id.recycler_view), section)

    /** The texts of a section's rows: the cards (all stations) or the compact rows (the favourites). */
    private fun shown(activity: MainActivity, section: Class<*>, text: Int = R.id.localityName) =
        rows(activity, section).map { it.requireViewById<TextView>(text).text.toString() }

    /**
     * Station names of the cards in their shown order, which the sort assertions compare.
     */
    private fun cards(activity: MainActivity) = shown(activity, CurrentWeatherStationAdapter::class.java)

    private fun sortBy(activity: MainActivity, item: Int) {
        // Setting the selected item runs the bar's selection listener as a tap would, and that
        // listener re-sorts the list.
        activity.requireViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = item
    }

    /** Swipe-to-refresh: the listener its pull ends in (here the spinner's animation, which calls it, never ends). */
    private fun pullToRefresh(activity: MainActivity) {
        // mListener is private in SwipeRefreshLayout, so reflection reads it in order to call
        // onRefresh directly.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(activity.requireViewById(R.id.swipe_container)) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    /** The activity of [target] that [activity] started (MainActivity may have started the intro before). */
    private fun started(activity: Activity, target: Class<*>) =
        generateSequence { shadowOf(activity).nextStartedActivity }.first { it.component!!.className == target.name }

    @Test
    fun listLoadsFromTheServerAndEachSortOfTheBottomBarOrdersIt() {
        // The grant is made before the activity is built, so the screen starts with location
        // permission.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // Bratislava gets 1 °C, Sliac 5 °C and Kosice 3 °C.
        serveWeather(1, 5, 3)
        val activity = openList()
        // Before any sort the cards stand in name order, which here also puts the temperatures in
        // ascending order.
        assertEquals(listOf("Bratislava - letisko", "Kosice - letisko", "Sliac"), cards(activity))
        // Temperatures show with one decimal: 1 becomes "1.0 °C".
        assertEquals(listOf("1.0 °C", "3.0 °C", "5.0 °C"), shown(activity, CurrentWeatherStationAdapter::class.java, R.id.temperature))

        sortBy(activity, R.id.sort_temperature)
        // The temperature sort puts the warmest first: 5, then 3, then 1.
        waitFor("shown") { cards(activity) == listOf("Sliac", "Kosice - letisko", "Bratislava - letisko") }

        // The device stands in Kosice (this host has no location provider, so the fix is set here).
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.content_frame)!!
        // This is the fragment's own ViewModel, the instance the list reads its location from.
        val location = ViewModelProvider(fragment)[CurrentWeatherViewModel::class.java].locationSource
        // setValue is protected in LiveData, so reflection calls it; the test runs on the main
        // thread, which setValue requires.
        LiveData::class.java.getDeclaredMethod("setValue", Any::class.java).apply { isAccessible = true }
            .invoke(location, LocationResult(Location("gps").apply { latitude = 48.72; longitude = 21.26 }))
        // Seen from 48.72, 21.26, Kosice is nearest, then Sliac, then Bratislava.
        sortBy(activity, R.id.sort_distance)
        waitFor("shown") { cards(activity) == listOf("Kosice - letisko", "Sliac", "Bratislava - letisko") }
    }

    @Test
    fun withoutAnAnswerTheListGivesWayToTheStatusAndASortAsksForDataFirst() {
        // With this file gone the folder serves no current weather, so the download fails.
        File(served.dir, "api/current-weather.json").delete()
        // The stored (empty) weather is read before the screen opens: read later, it could arrive
        // after the failed download and read as loaded.
        val factory = ((app as IstrocodeApplication).generatedComponent() as DefaultViewModelFactories.ViewModelFactoryEntryPoint)
            .viewModelFactory(ViewModelProvider.NewInstanceFactory())
        // A ViewModel made by the app's Hilt factory outside any screen, reading the repository
        // the list also reads.
        val stored = factory.create(CurrentWeatherViewModel::class.java, CreationExtras.Empty).repository.getStations()
        // The empty observer keeps the LiveData active, so its load runs.
        stored.observeForever { }
        idleUntil { stored.value?.status == ResultStatus.SUCCESS }

        val activity = start()
        // When the download fails and nothing is stored, the status layout takes the list's place.
        waitFor("shown") { activity.requireViewById<View>(R.id.status_layout).isShown }
        // The status layout's first child carries the message.
        assertEquals(app.getString(R.string.no_internet_connection), (activity.requireViewById<ViewGroup>(R.id.status_layout).getChildAt(0) as TextView).text)

        // A sort with no data is refused with a snackbar and the list is not reordered.
        sortBy(activity, R.id.sort_temperature)
        val asked = app.getString(R.string.download_data_first)
        // The snackbar text view is looked up by the Material library's id; findViewById returns
        // null until the snackbar is shown.
        idleUntil { activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString() == asked }
    }

    @Test
    fun aFavouriteStaysOnTopOfANewScreenAfterAReload() {
        serveWeather(1, 5, 3)
        val first = openList()
        // In name order the third card is Sliac; tapping its star area makes Sliac a favourite.
        rows(first, CurrentWeatherStationAdapter::class.java)[2].requireViewById<View>(R.id.favouriteItemArea).performClick()
        // The favourites section shows compact rows apart from the cards.
        waitFor("shown") { shown(first, CurrentWeatherAdapter::class.java) == listOf("Sliac") }

        // A new screen (fragment and ViewModel) that reloads from the server still has it on top.
        serveWeather(2, 7, 4)
        // A second MainActivity with a new fragment and ViewModel, which waits for its three cards
        // as the first one did.
        val second = openList()
        // Starts the reload that fetches the new temperatures 2, 7 and 4.
        pullToRefresh(second)
        // Sliac now reads 7 °C, so its pressure is 1000 + 7 = 1007 hPa; seeing that value on the
        // favourite row shows that the reload reached it.
        waitFor("shown") { shown(second, CurrentWeatherAdapter::class.java, R.id.currentWeatherPressureValue) == listOf("1007 hPa") }
        assertEquals(listOf("Sliac"), shown(second, CurrentWeatherAdapter::class.java))
    }

    /**
     * The 700dp width selects the wide layout, where each section is laid out as a grid.
     */
    @Test
    @Config(qualifiers = "w700dp-h2000dp")
    fun onAWideScreenTheCardsAndFavouritesStandInTwoColumns() {
        serveWeather(1, 5, 3)
        val activity = openList()
        // Sliac becomes a favourite here as well, so both sections have rows.
        rows(activity, CurrentWeatherStationAdapter::class.java)[2].requireViewById<View>(R.id.favouriteItemArea).performClick()
        waitFor("shown") { shown(activity, CurrentWeatherAdapter::class.java) == listOf("Sliac") }
        for (section in listOf(CurrentWeatherAdapter::class.java, CurrentWeatherStationAdapter::class.java)) {
            // The first row's parent is the nested grid that holds that section.
            val grid = rows(activity, section)[0].parent as RecyclerView
            assertEquals(2, (grid.layoutManager as GridLayoutManager).spanCount)
        }
    }

    @Test
    fun aCardOpensItsStationsHistoryWhoseChartsGetTheServersSeries() {
        serveWeather(1, 5, 3)
        val list = openList()
        // The first card in name order is Bratislava, station 11816.
        rows(list, CurrentWeatherStationAdapter::class.java)[0].requireViewById<View>(R.id.cardlist_item).performClick()
        // Takes the history intent from the queue of started activities and skips an intro that
        // MainActivity may have started first.
        val intent = started(list, WeatherHistoryActivity::class.java)
        assertEquals("11816", intent.getStringExtra("stationId"))

        // Starts the history screen from the same intent the card sent.
        val history = Robolectric.buildActivity(WeatherHistoryActivity::class.java, intent).setup().get()
        val chart = history.requireViewById<CombinedChart>(R.id.chart_temperature)
        // The chart has no data until the station's series arrives from the served folder.
        waitFor("shown") { chart.data != null }
        // The y values of the first data set, which is the temperature line.
        val temperatures = chart.data.lineData.dataSets[0].values.map { it.y }
        assertEquals(listOf(2.1f, 2.8f, 3.4f), temperatures)
        // The sandbox runs in English, so the chart title reads "Temperature".
        assertEquals("Temperature", history.requireViewById<TextView>(R.id.title_chart_temperature).text)
    }

    @Test
    fun theMapShowsTheStationsAndAMarkersWindowOpensItsHistory() {
        serveWeather(1, 5, 3)
        val list = openList()
        // The list holds one map entry, and tapping it opens the map screen.
        rows(list, CurrentWeatherMapAdapter::class.java).single().requireViewById<View>(R.id.constraintLayoutMap).performClick()
        val intent = started(list, CurrentWeatherMapActivity::class.java)
        val mapScreen = Robolectric.buildActivity(CurrentWeatherMapActivity::class.java, intent).setup().get()
        // The map screen puts its fragment directly into the content view.
        val fragment = mapScreen.supportFragmentManager.findFragmentById(android.R.id.content)!!
        var map: GoogleMap? = null
        // The child map fragment is added after setup, so the test waits for its tag.
        waitFor("shown") { fragment.childFragmentManager.findFragmentByTag("map") != null }
        (fragment.childFragmentManager.findFragmentByTag("map") as SupportMapFragment).getMapAsync { map = it }
        // One marker for each of the three served stations.
        waitFor("shown") { map?.markers?.size == 3 }

        // Markers are titled with the station names.
        val sliac = map!!.markers.single { it.title == "Sliac" }
        // Calling the info-window listener takes the place of a tap on Sliac's window.
        map!!.onInfoWindowClickListener.onInfoWindowClick(sliac)
        // Sliac's id 11903 reaches the history screen as the stationId extra.
        assertEquals("11903", started(mapScreen, WeatherHistoryActivity::class.java).getStringExtra("stationId"))
    }
}
