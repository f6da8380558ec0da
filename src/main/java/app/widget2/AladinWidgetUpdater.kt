/*
 * Produces a cropped forecast image for the Aladin widget, writes it to a PNG file and reports the
 * outcome as a ResultCode. downloadWidgetImage drives the whole flow. It snapshots the section
 * flags from data and picks a locality: the nearest one when requested, otherwise the configured
 * one, with the stored last locality as fallback. It then resolves the calbevex URL through the
 * station API, downloads and decodes the bytes, crops them using the cached flags and the zoom
 * preference, and saves the result. cacheFlags must run before composeImage, because flags is only
 * filled there.
 */
package app.widget2

import android.content.Context
import android.graphics.BitmapFactory
import android.location.Location
import okhttp3.OkHttpClient
import app.configuration.PreferenceStore
import java.io.ByteArrayOutputStream
import java.io.IOException
import app.datetime.BitmapUtils
import app.datetime.ImageDownloader
import app.datetime.LocationLoader
import app.datetime.ResultCode
import sk.lorlevia.shmuapp.db.entity.AladinData
import kotlinx.coroutines.runBlocking
import images.WidgetImages
import logging.AppLog
import app.location.LocationProvider
import sk.lorlevia.shmuapp.R
import sk.lorlevia.shmuapp.db.CalbevexDatabase
import app.api.StationApi
import calbevex.CalbevexType

/**
 * Builds the Aladin widget image: resolves a locality, downloads the calbevex, crops it to the
 * chosen sections and saves it as a PNG.
 */
class AladinWidgetUpdater(
    private val context: Context,
    private val service: StationApi,
    private val okHttpClient: OkHttpClient,
    private val calbevexDb: CalbevexDatabase,
    private val prefs: PreferenceStore,
    private val data: AladinData
) {

    /**
     * Section switches in the order temperature, cloudiness, precipitation, pressure, wind speed,
     * wind direction; null until cacheFlags runs.
     */
    private var flags: Array<Boolean>? = null

    /**
     * Blocks the calling thread on the API call and returns the absolute URL of the first calbevex
     * for localityId whose type equals calbevexId.
     */
    private fun resolveCalbevexUrl(context: Context, calbevexId: String?, localityId: Int): String {
        // Example: path "x/" and fileName "y.png" join to "x/y.png", which has no scheme and so
        // gets the base_url string prepended; an http or https URL is used as is.
        return runBlocking {
            // first() throws when no calbevex matches the type id; the outer catch turns that
            // into RESULT_FAILED.
            service.getMeteograms(localityId).first { item ->
                item.type == calbevexId
            }.let { calbevex ->
                val url = "${calbevex.path}${calbevex.fileName}"
                // Relative paths are resolved against the base URL
                if (!url.startsWith("http://") && !url.startsWith("https://")) { context.getString(R.string.base_url) + url } else { url }
            }
        }
    }

    /**
     * Returns the id of the stored calbevex locality nearest to location, or null when location is
     * null or findNearest finds none.
     */
    private fun findAladinLocality(location: Location?): Int? {
        location?.let { currentLocation ->
            LocationLoader.INSTANCE.findNearest(calbevexDb.getCalbevexDao().getAll(), currentLocation)?.let { locality ->
                AppLog.info("Aladin locality selected: ${locality.id}")
                // Returns from the function itself, so the "too far" log below runs only when no
                // locality was found.
                return locality.id
            }
            AppLog.info("Aladin locality too far")
        }
        return null
    }

    private fun cacheFlags() {
        flags = arrayOf(
            data.isTemperature,
            data.isCloudiness,
            data.isPrecipitation,
            data.isPressure,
            data.isWindSpeed,
            data.isWindDirection
        )
    }

    /**
     * Waits 300 ms on some failure paths; an interruption is only printed, so the caller still
     * returns normally.
     */
    private fun pauseBriefly() {
        try {
            Thread.sleep(300)
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
    }

    suspend fun downloadWidgetImage() : ResultCode {
        try {
            cacheFlags()

            var localityId: Int? = data.localityId
            // The configured localityId is dropped here even if the location lookup yields null;
            // that null then falls through to the stored last locality.
            if (data.isClosestLocality) {
                localityId = findAladinLocality(LocationProvider.getLastLocation(context))
            }

            if (localityId == null) {
                localityId = prefs.getAladinLastLocality()
            }

            val calbevexUrl = resolveCalbevexUrl(context, data.calbevexType, localityId)
            val os = ByteArrayOutputStream()
            // Buffers the whole response in memory so it can be decoded from a byte array.
            ImageDownloader.INSTANCE.download(okHttpClient, calbevexUrl, os)

            // decodeByteArray returns null when the bytes are not a decodable image; that case
            // pauses and fails.
            val bitmap = BitmapFactory.decodeByteArray(os.toByteArray(), 0, os.toByteArray().size)
                ?: run {
                    pauseBriefly()
                    return ResultCode.RESULT_FAILED
                }

            val zoom = prefs.getCalbevexWidgetZoom()
            // An unknown calbevex type id makes !! throw, and the outer catch turns that into
            // RESULT_FAILED.
            val calbevexType = CalbevexType.companion.findByDbId(data.calbevexType!!)!!
            val image = WidgetImages.composeImage(bitmap, flags!!, zoom, calbevexType)

            // Save errors are handled here with a stack trace and a pause, while other errors only
            // reach the log below.
            try {
                val file = WidgetImages.imageFile(context, data.calbevexType!!)
                BitmapUtils.INSTANCE.saveAsPng(file, image!!)
            } catch (e: IOException) {
                e.printStackTrace()
                pauseBriefly()
                return ResultCode.RESULT_FAILED
            }

            return ResultCode.RESULT_OK
        } catch (e: Exception) {
            AppLog.error("Aladin widget download failed: ${e.message}")
            return ResultCode.RESULT_FAILED
        }
    }
}
