/*
 * Fills the meteogram widget's layout: the composed bitmap goes into the image view as is, and the
 * refresh button gets one of two icons.
 */
package widgetbase

import android.content.Context
import android.graphics.Bitmap
import android.widget.RemoteViews
import sk.lorlevia.shmuapp.R
import sk.lorlevia.shmuapp.db.entity.AladinData

/** Builds the meteogram widget's views: the composed meteogram image and the refresh icon. */
object AladinViewBuilder {

    fun buildViews(context: Context, lightIcons: Boolean, data: AladinData, image: Bitmap): RemoteViews =
        RemoteViews(context.packageName, R.layout.widget_calbevex_layout).apply {
            setImageViewBitmap(R.id.widgetImageAladin, image)
            // lightIcons only picks between the two refresh drawables; nothing else in the layout
            // depends on it.
            setImageViewResource(
                R.id.buttonUpdate,
                if (lightIcons) R.drawable.ic_widget_refresh_light else R.drawable.ic_widget_refresh_dark
            )
        }
}
