/*
 * Keeps one LoadState holder for each CalbevexType dbId and drives them while meteogram images for
 * a locality are downloaded. `downloadAladinImages` asks `StationApi` for a locality's meteograms
 * and downloads the matching image for each requested type into the cache directory. Each
 * downloaded image is passed to `WidgetDataManager` together with the runtime aladin DAO. It also
 * caches the selected locality row from the calbevex database. `loadCurrentCalbevex` or
 * `setSelectedCalbevex` must run before `getCurrentCalbevex` returns a row, and before
 * `toggleCurrentFavorite` has any effect.
 */
package app.repository

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.configuration.PreferenceStore
import app.data.dao.CalbevexDao
import app.data.dao.LocalityDao
import app.datetime.ImageDownloader
import logging.AppLog
import app.api.StationApi
import app.state.LoadState
import app.widget.WidgetDataManager
import calbevex.CalbevexType
import okhttp3.OkHttpClient
import sk.lorlevia.shmuapp.R
import sk.lorlevia.shmuapp.db.CalbevexDatabase
import sk.lorlevia.shmuapp.db.RuntimeDatabase
import sk.lorlevia.shmuapp.db.entity.CalbevexData
import sk.lorlevia.shmuapp.db.entity.CalbevexLocality
import java.io.File

class AladinRepository(
    private val application: Application,
    private val webService: StationApi,
    private val okHttpClient: OkHttpClient,
    private val prefs: PreferenceStore,
    private val runtimeDatabase: RuntimeDatabase,
    private val calbevexDatabase: CalbevexDatabase,
) {
    /**
     * One state holder per CalbevexType dbId, all created in init; no key is added or removed
     * afterwards.
     */
    private val liveDataByType = HashMap<String, MutableLiveData<LoadState>>()
    /**
     * Null until `selectCalbevex` runs. After that it holds whatever the DAO returned for the
     * chosen id, and `toggleCurrentFavorite` re-reads it.
     */
    private var currentCalbevex: CalbevexLocality? = null

    init {
        // Must run before any `getLiveData` call. No holder is created on demand later, so a type
        // missing here can never be looked up.
        initLiveDataMap()
    }

    /**
     * Linear scan over the keys. A null or unknown type throws `IllegalArgumentException` instead
     * of creating a holder; `downloadAladinImages` catches this only inside its try block.
     */
    private fun getLiveData(calbevexType: String?): MutableLiveData<LoadState> {
        for (type in liveDataByType.keys) {
            if (calbevexType == type) {
                return liveDataByType[type]!!
            }
        }
        throw IllegalArgumentException("Invalid calbevexType: $calbevexType")
    }

    private fun initLiveDataMap() {
        // If two entries shared a dbId, the later assignment would replace the earlier holder,
        // leaving one key.
        arrayOf(*CalbevexType.entries.map { it.dbId }.toTypedArray()).forEach { value ->
            liveDataByType[value] = MutableLiveData()
        }
    }

    private fun selectCalbevex(id: Int) {
        currentCalbevex = calbevexDatabase.calbevexDao.getById(id)
    }

    fun getCalbevexByType(type: String): CalbevexData? {
        return runtimeDatabase.aladinDao.findByType(type)
    }

    fun getRuntimeDao(): CalbevexDao {
        return runtimeDatabase.aladinDao
    }

    fun getCurrentCalbevex(): CalbevexLocality? {
        return currentCalbevex
    }

    fun getRuntimeLiveData(): LiveData<List<CalbevexData>> {
        return runtimeDatabase.aladinDao.observeAll()
    }

    fun getCalbevexDao(): LocalityDao {
        return calbevexDatabase.calbevexDao
    }

    suspend fun downloadAladinImages(
        calbevexTypes: Array<CalbevexType>,
        localityId: Int,
    ): Boolean {
        // Result of the last attempted image download
        var success = false
        try {
            // Mark every requested type as loading before the download starts
            for (mt in calbevexTypes) {
                // postValue, as this runs on Dispatchers.IO (AladinViewModel.updateLocality).
                getLiveData(mt.dbId).postValue(LoadState(0, 0))
            }
            // Any exception from here on, network or lookup, falls to the catch below, which skips
            // the remaining downloads for this call.
            val meteograms = webService.getMeteograms(localityId)
            for (mt in calbevexTypes) {
                val type = mt.dbId
                // Only the first meteogram whose type equals the dbId is used. A type with no
                // match downloads nothing but still receives the final state below.
                val meteogram = meteograms.filter { it.type == type }.firstOrNull()

                if (meteogram != null) {
                    // One fixed cache file per type, so each download for that type writes over
                    // the previous image.
                    val target = File(application.cacheDir, "aladin-download-$type")
                    val imgUrl =
                        application.getString(R.string.base_url) + meteogram.path + meteogram.fileName
                    // Overwritten for every type that has a meteogram, so the result reflects only
                    // the last such type. For types [A, B], A succeeding and B failing returns
                    // false; if no type matched, the result stays false.
                    success = ImageDownloader.INSTANCE.downloadToFile(okHttpClient, imgUrl, target)
                    if (success) {
                        WidgetDataManager.saveCalbevex(
                            application,
                            runtimeDatabase.aladinDao,
                            type,
                            meteogram.date,
                            target
                        )
                    } else {
                        AppLog.warning("Loading Aladin image from $imgUrl failed")
                    }
                }
                // Mark the type as finished whether or not its image was found
                getLiveData(mt.dbId).postValue(LoadState(2, 0))
            }
            return success
        } catch (e: Exception) {
            AppLog.error("Failed to download aladin image ${e.message}")
            // ensure all observers are unblocked
            for (mt in calbevexTypes) {
                getLiveData(mt.dbId).postValue(LoadState(2, 0))
            }
        }
        return success
    }

    suspend fun setSelectedCalbevex(id: Int) {
        // Priority and preference are updated first, so the row re-read by `selectCalbevex` shows
        // the incremented priority.
        calbevexDatabase.calbevexDao.incrementPriority(id)
        prefs.setAladinLastLocality(id)
        selectCalbevex(id)
    }

    fun getCalbevexLiveData(calbevexType: String): LiveData<LoadState> {
        return getLiveData(calbevexType)
    }

    suspend fun loadCurrentCalbevex() {
        // Uses the id stored by `setSelectedCalbevex`, restoring the last chosen locality.
        selectCalbevex(prefs.getAladinLastLocality())
    }

    fun toggleCurrentFavorite() {
        // Does nothing when no calbevex is selected. The row is read back so the cached copy
        // shows the stored flag.
        currentCalbevex?.let { current ->
            calbevexDatabase.calbevexDao.setFlag(current.locId, !current.isFavourite)
            currentCalbevex = calbevexDatabase.calbevexDao.getById(current.locId)
        }
    }
}
