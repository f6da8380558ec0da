package sk.lorlevia.shmuapp.viewmodel

import android.os.Looper
import app.api.StationApi
import app.geo.model.GeoPoint
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import sk.lorlevia.shmuapp.db.entity.CalbevexLocality

/** Runs the main looper until [done] holds (the view models post from Dispatchers.IO). */
fun waitFor(message: String, done: () -> Boolean) {
    val end = System.currentTimeMillis() + 5000
    while (!done() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
    shadowOf(Looper.getMainLooper()).idle()
    assertTrue(message, done())
}

/** A StationApi that the tests never call. */
fun unusedStationApi(): StationApi = Retrofit.Builder()
    .baseUrl("http://127.0.0.1:9/")
    .addConverterFactory(GsonConverterFactory.create())
    .build()
    .create(StationApi::class.java)

/** A locality [name] with id [locId], placed by its id. */
fun locality(locId: Int, name: String) = CalbevexLocality().apply {
    this.locId = locId
    this.name = name
    niceName = name
    coordinates = GeoPoint(48.0, 17.0 + locId)
}
