package images

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.configuration.PreferenceStore
import app.datetime.BitmapUtils
import calbevex.CalbevexType
import java.io.File
import java.util.Date

/**
 * The images the widgets show: the meteogram widget's picture (one file per meteogram type) and
 * the radar widget's picture with the time of its frame. The jobs write them here and the widget
 * services read them back.
 */
object WidgetImages {

    private const val RADAR_IMAGE = "radar"

    /** The widget image file stored under [name] (a meteogram type id, or the radar image). */
    fun imageFile(context: Context, name: String): File {
        val dir = File(context.filesDir, "widgets")
        dir.mkdirs()
        return File(dir, "$name.png")
    }

    /**
     * Stacks the meteogram's six bands (temperature, cloudiness, precipitation, pressure, wind
     * speed, wind direction), each one sixth of the image's height, keeping only those whose flag
     * is set; [zoom] keeps the left half of the time axis. Null when no band is chosen.
     */
    fun composeImage(bitmap: Bitmap, flags: Array<Boolean>, zoom: Boolean, type: CalbevexType): Bitmap? {
        val width = if (zoom) bitmap.width / 2 else bitmap.width
        val bandHeight = bitmap.height / flags.size
        var image: Bitmap? = null
        flags.forEachIndexed { index, shown ->
            if (shown) {
                val band = Bitmap.createBitmap(bitmap, 0, index * bandHeight, width, bandHeight)
                image = image?.let { BitmapUtils.INSTANCE.appendBelow(it, band) } ?: band
            }
        }
        return image
    }

    /** Keeps the prepared radar image as the radar widget's picture, with the time of its frame. */
    suspend fun storeWidgetImage(application: Application, prefs: PreferenceStore, file: File, date: Date) {
        file.copyTo(imageFile(application, RADAR_IMAGE), true)
        prefs.setRadarWidgetTimestamp(date.time.toString())
    }

    /** The radar widget's picture and its time, or null when none is stored or it can't be read. */
    suspend fun loadRadarData(context: Context, prefs: PreferenceStore): RadarData? {
        val time = prefs.getRadarWidgetTimestamp()?.toLongOrNull() ?: return null
        val options = BitmapFactory.Options().apply { inMutable = true }
        val bitmap = BitmapFactory.decodeFile(imageFile(context, RADAR_IMAGE).absolutePath, options) ?: return null
        return RadarData(bitmap, Date(time))
    }
}
