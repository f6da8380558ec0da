package images

import android.content.Context
import android.graphics.Bitmap
import app.datetime.AppUtils
import java.util.Date

/** The radar widget's image and the time of the radar frame it shows. */
class RadarData(val bitmap: Bitmap, val date: Date) {

    fun formatTimestamp(context: Context): String = AppUtils.formatRelativeDate(context, date)
}
