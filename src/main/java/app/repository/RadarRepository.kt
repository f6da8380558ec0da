/*
 * Fetches radar product metadata from `StationApi` and turns the chosen product into a sampled
 * list of frame rows. Lightning frames from the LINET product are matched to those rows when the
 * preference allows it. `loadRadarImages` runs in a fixed order: build frames, clear the stored
 * table, insert the new rows, then download each row's images into the image cache. Once
 * downloaded, each row's file URIs are written back to the DAO, which feeds the observed LiveData.
 * `getRadarMetaData` and `loadSingleFrame` give a separate path that fetches one frame without
 * touching the database.
 */
package app.repository

import android.app.Application
import android.net.Uri
import androidx.lifecycle.LiveData
import app.configuration.PreferenceStore
import app.datetime.ImageCache
import app.datetime.ImageDownloader
import logging.AppLog
import sk.lorlevia.shmuapp.db.entity.RadarFrameData
import app.api.StationApi
import app.radar.RadarProductType
import okhttp3.OkHttpClient
import kotlinx.coroutines.runBlocking
import sk.lorlevia.shmuapp.R
import sk.lorlevia.shmuapp.db.RuntimeDatabase
import sk.lorlevia.shmuapp.dto.RadarMetaData
import java.io.File
import java.io.IOException

class RadarRepository(
    private val application: Application,
    private val service: StationApi,
    private val okHttpClient: OkHttpClient,
    private val db: RuntimeDatabase,
    private val prefs: PreferenceStore,
) {
    /**
     * Backed by the DAO's observable query, so observers see rows as `saveFrames` and
     * `downloadRadarFiles` write them.
     */
    private val radarMetaDataLiveData: LiveData<List<RadarFrameData?>?> =
        db.dataDao.observeAll()

    private fun clearFrames() {
        db.dataDao.clear()
    }

    /**
     * Compares canonical paths, so a name that resolves outside `cacheDir` (for example one
     * starting with "../") or to `cacheDir` itself (such as ".") throws `IOException`. Both
     * `loadRadarImages` and `loadSingleFrame` catch that exception.
     */
    private fun resolveCacheFile(cacheDir: File, name: String): File {
        val file = File(cacheDir, name)
        val base = cacheDir.canonicalFile.toPath()
        val resolved = file.canonicalFile.toPath()
        if (!resolved.startsWith(base) || resolved == base) {
            throw IOException("Invalid radar file name: $name")
        }
        return file
    }

    private fun downloadRadarFiles() {
        // Only rows with a URL but no local path are downloaded, so rows already fetched are
        // skipped. A failure throws and stops the loop; rows written back earlier keep their
        // paths.
        db.dataDao.getAll().forEach {
            if (it.imagePath == null && it.imageUrl != null) {
                // Image cache directory
                val cacheDir = ImageCache.INSTANCE.getImageCacheDir(application)
                if (!cacheDir.exists()) cacheDir.mkdirs()

                // Primary file
                val target = resolveCacheFile(cacheDir, it.imageId!!)
                if(!target.exists())
                    target.createNewFile()
                if (!ImageDownloader.INSTANCE.downloadToFile(okHttpClient, it.imageUrl!!, target))
                    throw IOException("Failed to download radar image ${it.imageUrl}")
                it.imagePath = Uri.fromFile(target).toString()

                // Secondary file if present
                if (it.linetImageId != null) {
                    val target2 = resolveCacheFile(cacheDir, it.linetImageId!!)
                    if(!target2.exists())
                        target2.createNewFile()
                    if (!ImageDownloader.INSTANCE.downloadToFile(okHttpClient, it.linetImageUrl!!, target2))
                        throw IOException("Failed to download radar image ${it.linetImageUrl}")
                    it.linetImagePath = Uri.fromFile(target2).toString()
                }
                // Writes the row back with its new path or paths.
                db.dataDao.insert(it)
            }
        }
    }

    private fun buildFrameList(
        targetProduct: RadarMetaData,
        linetProduct: RadarMetaData?,
        items: Int,
        factor: Int,
    ): MutableList<RadarFrameData?> {
        // Take every factor-th frame, items frames in total
        val list = mutableListOf<RadarFrameData?>()
        val frameList = targetProduct.frames!!

        // For items=6 and factor=2, at least 12 frames are needed and indices 0, 2, 4, 6, 8 and 10
        // are taken. With fewer frames the list comes back empty.
        if (frameList.size < items * factor) {
            AppLog.error("Not enough frames")
            return list
        }

        for (i in 0 until items * factor step factor) {
            val frame = frameList[i]
            val imageFile = frame.fileName
            val target = "${application.getString(R.string.base_url)}${targetProduct.basePath}$imageFile"
            val item = RadarFrameData().apply {
                this.timestamp = frame.time
                this.imageUrl = target
                this.imageId = imageFile
            }
            if (linetProduct != null && linetProduct.frames != null) {
                // The lightning frame is matched by exact timestamp. With no match the LINET
                // fields stay null and `downloadRadarFiles` skips the secondary image.
                val linetFrame = linetProduct.frames!!.firstOrNull { it.time == frame.time }
                if (linetFrame != null) {
                    item.linetImageUrl =
                        "${application.getString(R.string.base_url)}${linetProduct.basePath}${linetFrame.fileName}"
                    item.linetImageId = linetFrame.fileName
                }
            }
            list.add(item)
        }
        return list
    }

    private fun findMetaData(all: MutableList<RadarMetaData?>, type: RadarProductType): RadarMetaData? {
        // Null entries never match because of the safe call; the first match wins.
        return all.firstOrNull { it?.dataKey == type.getDataKey() }
    }

    suspend fun fetchAndLoadRadar(type: RadarProductType, items: Int, factor: Int):Boolean{
        val all = service.getRadarMetaDataList()
        return loadRadarImages(all, type, items, factor)
    }

    private suspend fun loadRadarImages(
        all: MutableList<RadarMetaData?>,
        type: RadarProductType,
        items: Int,
        factor: Int,
    ): Boolean {
        val target = findMetaData(all, type)
        // The LINET product is looked up only when the lightning preference is on; otherwise
        // frames carry no secondary image.
        val linet = if (prefs.getRadarShowLightning()) findMetaData(all, RadarProductType.PRODUCT_LINET)
        else null

        if(target == null) {
            AppLog.error("Target product not found")
            return false
        }

        val list = buildFrameList(target, linet, items, factor)
        // Returning here leaves the previously stored frames untouched.
        if (list.isEmpty()) return false

        // Old frames are removed before the new ones are saved. If a download fails afterwards,
        // the table holds the new rows with only some paths filled in.
        clearFrames()
        saveFrames(list)

        try {
            downloadRadarFiles()
            // The last-update time is recorded only after every image has downloaded.
            prefs.setRadarLastUpdate(System.currentTimeMillis())
            return true
        } catch (e: IOException) {
            AppLog.error("Failed to load radar images ${e.message}")
        }
        return false
    }

    private fun saveFrames(list: MutableList<RadarFrameData?>) {
        db.dataDao.insertAll(list)
    }

    fun getRadarMetaDataLiveData(): LiveData<List<RadarFrameData?>?> = radarMetaDataLiveData

    /**
     * `runBlocking` blocks the calling thread until the network call ends. Any exception yields
     * null instead of propagating.
     */
    fun getRadarMetaData(radarProduct: RadarProductType): RadarMetaData? = runBlocking {
        try {
            val all = service.getRadarMetaDataList()
            all.firstOrNull { radarProduct.getDataKey() == it?.dataKey }
        } catch (e: Exception) {
            AppLog.error("Failed to load radar widget metadata: ${e.message}")
            null
        }
    }

    fun loadSingleFrame(radarMetaData: RadarMetaData): RadarFrameData? {
        // Uses only the first frame. The returned item is not stored in the database and has a
        // timestamp and `imagePath` but no `imageUrl`.
        val frame = radarMetaData.frames!!.get(0)
        val imageFile = frame.fileName!!
        val target =
            "${application.getString(R.string.base_url)}${radarMetaData.basePath}$imageFile"

        val item = RadarFrameData().apply {
            this.timestamp = frame.time
        }
        try {
            val cacheDir = ImageCache.INSTANCE.getImageCacheDir(application)
            if (!cacheDir.exists()) cacheDir.mkdirs()
            val file = resolveCacheFile(cacheDir, imageFile)
            val success =
                ImageDownloader.INSTANCE.downloadToFile(okHttpClient, target, file)
            if (!success) {
                AppLog.error("Failed loading single radar frame from $target")
                return null
            }
            item.imagePath = Uri.fromFile(file).toString()
        } catch (e: IOException) {
            AppLog.error("Single frame load failed: ${e.message}")
            return null
        }
        return item
    }
}
