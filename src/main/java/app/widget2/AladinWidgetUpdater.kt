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
import model.AladinData
import kotlinx.coroutines.runBlocking
import widget.WidgetImageRenderer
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

    private var flags: Array<Boolean>? = null

    private fun resolveCalbevexUrl(context: Context, calbevexId: String?, localityId: Int): String {
        return runBlocking {
            // first() throws when no calbevex matches the type id; the outer catch turns that
            // into RESULT_FAILED.
            service.getMeteograms(localityId).first { item ->
                item.typeId == calbevexId
            }.let { calbevex ->
                val url = "${calbevex.path}${calbevex.fileName}"
                // Relative paths are resolved against the base URL
                if (!url.startsWith("http://")) { context.getString(R.string.base_url) + url } else { url }
            }
        }
    }

    /**
     * Returns null when there is no location or no locality is near enough.
     */
    private fun findAladinLocality(location: Location?): Int? {
        location?.let { currentLocation ->
            LocationLoader.findNearest(calbevexDb.getCalbevexDao().getAllLocalities(), currentLocation)?.let { locality ->
                AppLog.info("Aladin locality selected: ${locality.id}")
                return locality.id
            }
            AppLog.info("Aladin locality too far")
        }
        return null
    }

    /**
     * Order must stay first to sixth section, because composeImage receives the flags
     * positionally.
     */
    private fun cacheFlags() {
        flags = arrayOf(
            data.showFirstSection,
            data.showSecondSection,
            data.showThirdSection,
            data.showFourthSection,
            data.showFifthSection,
            data.showSixthSection
        )
    }

    private fun pauseBriefly() {
        try {
            // Blocks the calling thread for 300 ms; an interruption is only printed and execution
            // continues.
            Thread.sleep(300)
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
    }

    suspend fun downloadWidgetImage() : ResultCode {
        try {
            cacheFlags()

            var localityId: Int? = data.localityId
            if (data.useCurrentLocation) {
                // A null result here falls through to the last stored locality below.
                localityId = findAladinLocality(LocationProvider.getLastLocation(context))
            }

            if (localityId == null) {
                localityId = prefs.getAladinLastLocality()
            }

            val calbevexUrl = resolveCalbevexUrl(context, data.calbevexTypeId, localityId)
            val os = ByteArrayOutputStream()
            ImageDownloader.download(okHttpClient, calbevexUrl, os)

            // decodeByteArray returns null for data that is not a decodable image.
            val bitmap = BitmapFactory.decodeByteArray(os.toByteArray(), 0, os.toByteArray().size)
                ?: run {
                    pauseBriefly()
                    return ResultCode.RESULT_FAILED
                }

            val zoom = prefs.getCalbevexWidgetZoom()
            // A null type id or unknown type throws here and ends as RESULT_FAILED via the outer
            // catch.
            val calbevexType = CalbevexType.findByDbId(data.calbevexTypeId!!)!!
            val image = WidgetImageRenderer.composeImage(bitmap, flags!!, zoom, calbevexType)

            // Only IO errors while saving take this path with a pause; other errors reach the
            // outer catch without one.
            try {
                val file = WidgetImageRenderer.imageFile(context, data.calbevexTypeId!!)
                BitmapUtils.saveAsPng(file, image!!)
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
