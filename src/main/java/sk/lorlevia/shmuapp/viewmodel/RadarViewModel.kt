/*
 * Drives a radar map screen: it keeps the animation state and the radar settings, and exposes them
 * as LiveData. Settings are read from PreferenceStore once at construction, and each setter writes
 * them back. The repository's frame list and the current frame index both feed a MediatorLiveData,
 * which calls showFrame; loadRadarFrame then decodes the cached bitmaps on an IO thread and posts
 * a RadarFrame to altitudeIndex. Changing the frame count, interval or product type stops the
 * animation and fetches new metadata through the repository, and each fetch result goes to
 * metadataAvailable. refreshJob loads the settings before its first staleness check, and
 * refreshIfExpired waits for that job before checking again.
 */
package sk.lorlevia.shmuapp.viewmodel

import android.app.Application
import android.graphics.BitmapFactory
import android.os.Build
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.configuration.PreferenceStore
import app.datetime.BitmapUtils
import app.datetime.ImageCache
import app.datetime.SingleLiveEvent
import sk.lorlevia.shmuapp.db.entity.RadarFrameData
import app.geo.model.CameraPosition2
import logging.AppLog
import app.radar.MapTheme
import app.radar.RadarFrame
import app.radar.RadarProductType
import app.repository.RadarRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import sk.lorlevia.shmuapp.db.UserStoreDatabase
import java.util.concurrent.TimeUnit

/**
 * The four dependencies live as long as the view model; getPrefs and getRepository return the same
 * instances it uses.
 */
class RadarViewModel(
    private val application: Application,
    private val prefs: PreferenceStore,
    private val repository: RadarRepository,
    private val userStoreDatabase: UserStoreDatabase
) : ViewModel() {

    // whether the system theme is dark, used by MapTheme.FOLLOW_THEME
    private var systemDark = false

    /**
     * Only stored and returned for callers through setOverlay and getOverlay.
     */
    private var overlay: CameraPosition2? = null

    private var loadingInProgress = false

    /**
     * Set true inside the animation coroutine and false in stopAnimation; toggleAnimation uses it
     * to pick start or stop.
     */
    private var animating = false
    /**
     * Holds only the latest animation coroutine, which stopAnimation cancels.
     */
    private var animationJob: Job? = null

    /**
     * Defaults until loadSettings replaces them; the fetch uses frameCount, and
     * getPreviousFrameIndex uses it as the wrap bound.
     */
    private var frameCount = 4
    private var elevation = 2
    private var delayMs = 500 //  ms
    /**
     * Kept at three times delayMs by loadSettings and setDelay.
     */
    private var tripleDelayMs = 500 * 3
    private var productType = RadarProductType.PRODUCT_CAPPI_2KM
    private var mapType = MapTheme.MAP_DARK

    // set while a metadata fetch is running
    private var metadataLoading = false

    private val loadedFrames = SingleLiveEvent<Int>()

    /**
     * Mirrors the stored transparency preference and is flipped by toggleFollowMode.
     */
    private val followModeLive = MutableLiveData<Boolean>()

    // combines the frame index with the radar metadata and shows the matching frame
    private val combinedFrame = MediatorLiveData<RadarFrameData>()

    // the loaded radar image with its optional lightning image
    private val altitudeIndex = MutableLiveData<RadarFrame>()

    // result of the last metadata fetch
    private val metadataAvailable = MutableLiveData<Boolean>()

    /**
     * Stays null until a non-empty frame list arrives; it is written directly on the main thread
     * and by postValue from the animation coroutine.
     */
    private val frameIndex = MutableLiveData<Int?>()

    private val animationRunning = MutableLiveData<Boolean>()

    private val panelExpanded = MutableLiveData<Boolean>()

    private val frameCountLive = MutableLiveData<Int>()

    private val elevationLive = MutableLiveData<Int>()

    // frame duration in ms
    private val delayLive = MutableLiveData<Int>()

    private val productTypeLive = MutableLiveData<RadarProductType>()

    private val darkModeLive = MutableLiveData<Boolean>()

    // fixed dark, fixed light or theme based map style
    private val mapTypeLive = MutableLiveData<MapTheme>()

    // whether lightning images are loaded together with the radar images
    private var darkMode = true

    /**
     * Serializes each read, flip and write of a toggle preference, so two quick taps see each
     * other's result instead of both flipping the same old value.
     */
    private val toggleMutex = Mutex()

    /**
     * A single observer instance is needed so onCleared can remove exactly what init added.
     */
    private val frameListener = Observer<RadarFrameData>(::ignoreFrame)

    // creation time, used by refreshIfExpired
    private val startTimeMs = System.currentTimeMillis()

    // the observer only keeps the mediator active
    private fun ignoreFrame(it: RadarFrameData) {
    }

    /**
     * Runs once at construction, and loadSettings comes first so that a stale refresh fetches with
     * the stored frame count, interval and product type rather than the defaults.
     */
    private val refreshJob = viewModelScope.launch(Dispatchers.IO) {
        loadSettings()
        refreshIfStaleSuspend()
    }

    init {
        // the initial value is null
        frameIndex.value = null

        // Each index change shows that frame from the current list; showFrame does nothing while
        // either value is null.
        combinedFrame.addSource(frameIndex) { integer: Int? ->
            showFrame(radarFrames.value, integer)
        }

        // new metadata resets the frame index to the first frame
        combinedFrame.addSource(radarFrames) { frames: List<RadarFrameData>? ->
            if (frames != null) {
                // An empty list leaves the index unchanged; any non-empty list restarts at frame
                // 0.
                if (frames.isNotEmpty()) {
                    frameIndex.value = 0
                    showFrame(frames, frameIndex.value)
                }
            }
        }

        // observeForever keeps the mediator active without a lifecycle owner; onCleared removes
        // the observer.
        combinedFrame.observeForever(frameListener)
    }

    /**
     * Returns quietly when either input is null. An index at or past the list end is logged and
     * skipped, for example index 4 with four frames.
     */
    private fun showFrame(frames: List<RadarFrameData>?, index: Int?) {
        if (frames != null && index != null) {
            if (frames.size <= index) {
                AppLog.info("Current frame index out of range")
                return
            }

            if (frames[index].imagePath == null) {
                AppLog.info("No radarImage for radar frame: %s", frames[index].imageId)
                return
            }

            loadRadarFrame(frames[index])
        }
    }

    /**
     * @param frame RadarFrameData
     */
    private fun loadRadarFrame(frame: RadarFrameData) {
        if (frame.imagePath == null) {
            AppLog.info("RadarFrameData imagePath null")
            return
        }

        // Runs the decoding on the IO dispatcher, so the result must be posted, not set.
        viewModelScope.launch(Dispatchers.IO) {

            val imagePath = frame.imagePath!!
            val file = ImageCache.INSTANCE.getFile(imagePath)

            // A missing or undecodable file ends the coroutine without posting, so altitudeIndex
            // keeps its previous frame.
            if (!file.exists()) {
                AppLog.info("File does not exist: ${file.absoluteFile}")
                return@launch
            }

            val image = BitmapFactory.decodeFile(file.absolutePath)

            if (image == null) {
                AppLog.info("Failed to load radarImage: ${file.absoluteFile}")
                return@launch
            }

            // The lightning image is attempted only when darkMode is on and the frame has a path;
            // otherwise the radar image is posted alone.
            val lightningImage = if (darkMode && frame.linetImagePath != null) {
                val filePath = frame.linetImagePath!!

                val file = ImageCache.INSTANCE.getFile(filePath)

                if (file.exists()) {
                    // The bitmap is decoded as mutable so that invertColors can change its pixels
                    // in place.
                    val image = BitmapFactory.decodeFile(file.absolutePath, BitmapFactory.Options().apply {
                        inMutable = true // Needed for manipulating pixels directly
                    })

                    if (image != null) {
                        // The map darkness is read at decode time, so a theme change only affects
                        // frames loaded after it.
                        if (isMapDark()) {
                            // the lightning image is inverted on a dark map
                            BitmapUtils.INSTANCE.invertColors(image)
                        }

                        image
                    } else {
                        AppLog.info("Failed to load lightning image: ${file.absoluteFile}")
                        null
                    }
                } else {
                    AppLog.info("File does not exist: ${file.absoluteFile}")
                    null
                }
            } else {
                null
            }

            // postValue hands the frame to the main thread.
            altitudeIndex.postValue(RadarFrame(frame.timestamp!!, image, lightningImage))
        }
    }

    // steps back one frame, wrapping from the first frame to the last one
    private fun getPreviousFrameIndex(): Int? {
        // Examples: index 2 returns 1; index 0 with frameCount 4 returns 3. A null index returns
        // null.
        val index = frameIndex.value ?: return null
        return (if (index - 1 >= 0) index else frameCount) - 1
    }

    /**
     * With FOLLOW_THEME, the result depends on the last value passed to setSystemDark.
     */
    private fun isMapDark() = when(mapType) {
        MapTheme.MAP_LIGHT -> false
        MapTheme.MAP_DARK -> true
        MapTheme.FOLLOW_THEME -> systemDark
    }

    /**
     * Each preference read suspends, and this runs on IO, so every LiveData is updated with
     * postValue.
     */
    private suspend fun loadSettings() {
        followModeLive.postValue(prefs.getRadarTransparencyEnabled())
        frameCount = prefs.getRadarFramesCount()
        frameCountLive.postValue(frameCount)
        elevation = prefs.getRadarFrameInterval()
        elevationLive.postValue(elevation)
        delayMs = prefs.getRadarFrameDuration()
        delayLive.postValue(delayMs)
        tripleDelayMs = delayMs * 3
        val productTypes: RadarProductType.Companion = RadarProductType.Companion
        productType = productTypes.findByDataKey(prefs.getRadarProductType())
        productTypeLive.postValue(productType)

        val mapThemes: MapTheme.Companion = MapTheme.Companion
        // An unknown stored key falls back to MAP_DARK.
        mapType = mapThemes.findByKey(prefs.getRadarMapType()) ?: MapTheme.MAP_DARK
        mapTypeLive.postValue(mapType)

        // Below API 21 the lightning overlay is forced off, whatever the preference says.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            darkMode = false
            darkModeLive.postValue(darkMode)
        } else {
            darkMode = prefs.getRadarShowLightning()
            darkModeLive.postValue(darkMode)
        }
    }

    // returns true if the last update is less than 10 minutes old
    private suspend fun isDataFresh(): Boolean {
        val now = System.currentTimeMillis()
        val updatedAt = prefs.getRadarLastUpdate()
        // The minutes are truncated: 9 min 59 s gives 9 and counts as fresh, while exactly 10
        // minutes counts as stale.
        return TimeUnit.MILLISECONDS.toMinutes(now - updatedAt) < 10
    }

    // reloads the metadata unless the last update is recent
    private suspend fun refreshIfStaleSuspend() {
        if (!isDataFresh()) {
            reloadMetadata()
        }
    }

    // fetches the radar metadata; skipped while another fetch is running
    private fun loadMetadata(productType: RadarProductType) {

        viewModelScope.launch(Dispatchers.IO) {

            // The flag is checked and set inside the coroutine, so a request made during a running
            // fetch is dropped, not queued.
            if (metadataLoading)
                return@launch

            metadataLoading = true

            try {
                val isSuccess = repository.fetchAndLoadRadar(
                    productType,
                    frameCount,
                    elevation)
                metadataAvailable.postValue(isSuccess)
            } catch (e: Exception) {
                // A failure is reported 300 ms after it occurs, and only then is the flag cleared.
                delay(300) // 300ms
                AppLog.info("Failed to load radar metadata: ${e.message}")
                metadataAvailable.postValue(false)
            }

            // The flag is cleared after both the success and the failure path.
            metadataLoading = false
        }
    }

    fun getPrefs(): PreferenceStore {
        return this.prefs
    }

    fun getRepository(): RadarRepository {
        return this.repository
    }

    fun getFrames(): LiveData<List<RadarFrameData>> {
        return radarFrames
    }

    // The stored frames (the DAO's rows are never null)
    @Suppress("UNCHECKED_CAST")
    private val radarFrames
        get() = repository.getRadarMetaDataLiveData() as LiveData<List<RadarFrameData>>

    fun getAnimationRunning(): LiveData<Boolean> {
        return animationRunning
    }

    fun getOverlay(): CameraPosition2? {
        return this.overlay
    }

    fun getFrameIndex(): LiveData<Int?> {
        return this.frameIndex
    }

    fun getFrameCountLive(): LiveData<Int> {
        return this.frameCountLive
    }

    fun getDelayLive(): LiveData<Int> {
        return this.delayLive
    }

    fun getElevationLive(): LiveData<Int> {
        return this.elevationLive
    }

    fun getDarkModeLive(): LiveData<Boolean> {
        return this.darkModeLive
    }

    fun getMetadataAvailable(): LiveData<Boolean> {
        return this.metadataAvailable
    }

    fun getMapTypeLive(): LiveData<MapTheme> {
        return this.mapTypeLive
    }

    fun getLoadedFrames(): LiveData<Int> {
        return this.loadedFrames
    }

    fun getAltitudeIndex(): LiveData<RadarFrame> {
        return this.altitudeIndex
    }

    fun getProductTypeLive(): LiveData<RadarProductType> {
        return this.productTypeLive
    }

    fun getFollowModeLive(): LiveData<Boolean> {
        return this.followModeLive
    }

    fun getPanelExpandedLive(): LiveData<Boolean> {
        return this.panelExpanded
    }

    // get records as LiveData
    fun getUserRecords() = userStoreDatabase.getUserLocationDao().observeAll()

    fun isLoadingInProgress(): Boolean {
        return this.loadingInProgress
    }

    fun setLoadingInProgress(value: Boolean) {
        loadingInProgress = value
    }

    fun setOverlay(overlay: CameraPosition2?) {
        this.overlay = overlay
    }

    fun setSystemDark(value: Boolean) {
        systemDark = value
    }

    /**
     * Stops the animation first so its loop cannot overwrite the chosen index. It uses .value, so
     * the caller must be on the main thread.
     */
    fun setFrameIndex(i: Int) {
        stopAnimation()
        frameIndex.value = i
    }

    fun stopAnimation() {
        animationJob?.cancel()
        animating = false
        // postValue lets this run from any thread, including the IO coroutines that call
        // reloadMetadata.
        animationRunning.postValue(false)
    }

    fun toggleAnimation() {
        if (animating) {
            stopAnimation()
        } else {
            startAnimation()
        }
    }

    /**
     * The loop only ends by cancellation, which takes effect at its delay calls.
     */
    private fun startAnimation() {
        animationJob = viewModelScope.launch(Dispatchers.IO) {
            if (frameIndex.value == null) {
                AppLog.info("Cannot start animation, currentFrameIndex.value is null")
                return@launch
            }

            animating = true
            animationRunning.postValue(true)

            var nextIndex: Int?
            while (true) {
                // The animation steps backward through the frames, wrapping from frame 0 to the
                // last frame.
                nextIndex = getPreviousFrameIndex()
                if (nextIndex != null) {
                    frameIndex.postValue(nextIndex)

                    // Frames beyond the loaded list, for example when frameCount exceeds the list
                    // size, are skipped without loading an image.
                    if (getFrames().value != null && getFrames().value!!.size > nextIndex) {
                        loadRadarFrame(getFrames().value!![nextIndex])
                    }

                    // frame 0 stays three frame durations
                    when (nextIndex) {
                        // With four frames and a 500 ms duration, the cycle is 3, 2, 1 and 0, with
                        // delays of 500, 500, 500 and 1500 ms.
                        0 -> delay(tripleDelayMs.toLong())
                        else -> delay(delayMs.toLong())
                    }
                }
            }
        }
    }

    fun toggleDarkMode() {
        viewModelScope.launch(Dispatchers.IO) {
            toggleMutex.withLock {
                // The stored preference, not the darkMode field, is the source that gets flipped.
                val isDark = !prefs.getRadarShowLightning()
                prefs.setRadarShowLightning(isDark)
                darkMode = isDark
                darkModeLive.postValue(isDark)
            }
        }
    }

    fun togglePanelExpanded() {
        // A null value counts as collapsed, so the first toggle expands the panel.
        panelExpanded.value = if (panelExpanded.value != null) !panelExpanded.value!! else true
    }

    fun collapsePanel() {
        panelExpanded.value = false
    }

    fun toggleFollowMode() {
        viewModelScope.launch(Dispatchers.IO) {
            toggleMutex.withLock {
                val isFollowing = !prefs.getRadarTransparencyEnabled()
                prefs.setRadarTransparencyEnabled(isFollowing)
                followModeLive.postValue(isFollowing)
            }
        }
    }

    fun reloadMetadata() {
        stopAnimation()
        loadMetadata(productType)
    }

    // checks the data again once the view model is older than 10 minutes
    fun refreshIfExpired() {
        val now = System.currentTimeMillis()
        // The minutes are truncated and the check is strictly greater, so a reload needs at least
        // 11 whole minutes since construction.
        val shouldReload = TimeUnit.MILLISECONDS.toMinutes(now - startTimeMs) > 10
        if (shouldReload) {
            viewModelScope.launch(Dispatchers.IO) {
                // Waits for the initial settings load and refresh, so the two staleness checks
                // cannot overlap.
                refreshJob.join()
                refreshIfStaleSuspend()
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Detaches the forever observer added in init.
        combinedFrame.removeObserver(frameListener)
    }

    /**
     * Sets the frame count, stores it and fetches metadata with the new count.
     */
    fun setAltitudeIndex(count: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            frameCount = count
            prefs.setRadarFramesCount(count)
            frameCountLive.postValue(count)
            reloadMetadata()
        }
    }

    fun setDelay(duration: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            delayMs = duration
            // Both delays change at once, so the next animation delay already uses the new
            // duration.
            tripleDelayMs = duration * 3
            prefs.setRadarFrameDuration(duration)
            delayLive.postValue(duration)
        }
    }

    /**
     * Stores the value as the frame interval preference and fetches metadata with it.
     */
    fun setElevationLevel(interval: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            elevation = interval
            prefs.setRadarFrameInterval(interval)
            elevationLive.postValue(interval)
            reloadMetadata()
        }
    }

    /**
     * Only the map style setting changes here; the frame already shown is not decoded again.
     */
    fun changeMapType(newMapType: MapTheme) {
        viewModelScope.launch(Dispatchers.IO) {
            mapType = newMapType
            prefs.setRadarMapType(newMapType.key)
            mapTypeLive.postValue(newMapType)
        }
    }

    fun changeProductType(newProductType: RadarProductType) {
        viewModelScope.launch(Dispatchers.IO) {
            // The field is set before reloadMetadata, which reads it to choose the product to
            // fetch.
            productType = newProductType
            prefs.setRadarProductType(newProductType.dataKey)
            productTypeLive.postValue(productType)
            reloadMetadata()
        }
    }
}
