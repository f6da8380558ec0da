/*
 * Refreshes the radar widget image. It switches the widget's update button to the download icon
 * and resolves the product type from preferences. It then fetches metadata and a single frame
 * through RadarRepository and copies the cached frame into a new image file. Colours are stripped
 * from that file and the overlay is drawn on it before it is stored with the frame timestamp. The
 * result is RESULT_OK on success, and RESULT_FAILED when metadata is missing or any exception
 * occurs.
 */
package app.widget2

import android.app.Application
import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import android.widget.RemoteViews
import app.configuration.PreferenceStore
import java.io.File
import app.datetime.BitmapUtils
import app.datetime.ImageCache
import app.datetime.ResultCode
import sk.lorlevia.shmuapp.db.entity.PrecipitationWidgetEntity
import images.WidgetImages
import logging.AppLog
import sk.lorlevia.shmuapp.R
import sk.lorlevia.shmuapp.widgets.WidgetRadarProvider
import app.radar.RadarProductType
import app.repository.RadarRepository

class RadarWidgetUpdater(
    private val application: Application,
    private val prefs: PreferenceStore,
    private val repository: RadarRepository
) {

    /**
     * Rewrites file in place: it decodes the image, removes the listed colours, draws the overlay
     * drawable on top and saves a PNG over the same path. An unreadable file makes !! throw, and
     * downloadRadarWidget catches that.
     */
    private fun applyWidgetOverlay(context: Context, file: File) {
        var bitmap = BitmapFactory.decodeFile(file.absolutePath)!!
        // Colors removed from the radar image before the overlay is drawn
        val colors = listOf(-1644826, -2565928, -16645630)
        bitmap = BitmapUtils.INSTANCE.removeColors(bitmap, colors)
        val overlay = BitmapFactory.decodeResource(context.resources, R.drawable.radar_widget_overlay)!!
        bitmap = BitmapUtils.INSTANCE.overlay(bitmap, overlay)
        BitmapUtils.INSTANCE.saveAsPng(file, bitmap)
    }

    /**
     * Builds RemoteViews that set only the update button's image and pushes them to the widget
     * with appWidgetId.
     */
    private fun updateWidgetButton(iconResId: Int, appWidgetId: Int) {
        val views = RemoteViews(application.packageName, R.layout.widget_radar_layout).apply {
            setImageViewResource(R.id.buttonUpdate, iconResId)
        }
        WidgetRadarProvider.RadarWidgetHelper.pushViewsDefault(application, views, appWidgetId)
    }

    /**
     * true selects the download icon, false the refresh icon.
     */
    private fun setButtonIcon(isDownload: Boolean, appWidgetId: Int) {
        val iconResId = if (isDownload) {
            R.drawable.ic_widget_download_light
        } else {
            R.drawable.ic_widget_refresh_light
        }
        updateWidgetButton(iconResId, appWidgetId)
    }

    private fun pauseBriefly() {
        try {
            Thread.sleep(300)
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
    }

    suspend fun downloadRadarWidget(widget: PrecipitationWidgetEntity) : ResultCode {
        // The icon is switched before any network work, so the widget shows the download state
        // while fetching.
        setButtonIcon(true,widget.widgetId)
        AppLog.debug("Started widget image fetch")
        try {
            val type = prefs.getRadarWidgetProductType()
            // A stored key that matches no dataKey, for example an outdated one, falls back to
            // PRODUCT_CAPPI_2KM.
            val productType = RadarProductType.values().firstOrNull { it.dataKey == type } ?: RadarProductType.PRODUCT_CAPPI_2KM
            // Missing metadata returns failure right away, without the pause or the log used in
            // the catch below.
            val metaData = repository.getRadarMetaData(productType)
                ?: return ResultCode.RESULT_FAILED

            val imageFrame = repository.loadSingleFrame(metaData)

            val imageFile = ImageCache.INSTANCE.createImageFile(application)
            // imagePath holds a URI string, and its path component is the file path to copy from;
            // a null frame or path throws and lands in the catch.
            val cacheFilePath = Uri.parse(imageFrame!!.imagePath).path!!
            // Overwrites any existing target, so the overlay step edits only the copy and leaves
            // the cached frame untouched.
            File(cacheFilePath).copyTo(
                imageFile,
                true
            )

            applyWidgetOverlay(application, imageFile)

            WidgetImages.storeWidgetImage(
                application,
                prefs,
                imageFile,
                imageFrame.timestamp!!
            )

            return ResultCode.RESULT_OK
        } catch (e: Exception) {
            // Pauses before logging and returning failure.
            pauseBriefly()
            AppLog.error("Failed downloading radar widget data: %s", e.message)
            return ResultCode.RESULT_FAILED
        }
    }
}
