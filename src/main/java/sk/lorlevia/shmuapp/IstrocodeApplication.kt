/*
 * Application subclass that registers a connectivity component and a default crash handler on
 * creation, then hands one-time startup work to a single-thread executor, which launches a
 * coroutine on the IO dispatcher. That coroutine starts eleven async tasks together: log flushing,
 * CSV import, file cleanup, location table seeding or resync, theme, image and disk cache pruning,
 * analytics events and a trial check. It joins them all, logs device details and posts true to
 * collectionEnabled. A static instance set in onCreate exposes the application through get().
 */
package sk.lorlevia.shmuapp

import analytics.Analytics
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.MutableLiveData
import app.configuration.PreferenceStore
import app.data.dao.LocalityDao
import di.BaseApplication
import di.CrashHandler
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.AppLog
import app.geo.model.GeoPoint
import sk.lorlevia.shmuapp.db.entity.UserLocation
import app.connectivity.ConnectivityAssistant
import services.MobileServices
import sk.lorlevia.shmuapp.db.CalbevexDatabase
import sk.lorlevia.shmuapp.db.UserStoreDatabase
import sk.lorlevia.shmuapp.model.AppThemeMode
import storage.DiskCache
import trial.TrialManager
import app.datetime.AppUtils
import app.datetime.FileLogger
import app.datetime.ImageCache
import app.datetime.LocationLoader
import app.datetime.LocationUtils
import widget.LegacyLocalityReader

class IstrocodeApplication : BaseApplication() {
    /**
     * These lateinit fields must be assigned before the setup tasks read them, otherwise access
     * throws UninitializedPropertyAccessException inside the setup coroutine.
     */
    lateinit var analytics: Analytics
    lateinit var prefs: PreferenceStore
    lateinit var fileLoggingTree: FileLogger
    lateinit var userStoreDatabase: UserStoreDatabase
    lateinit var calbevexDatabase: CalbevexDatabase
    lateinit var trialManager: TrialManager
    lateinit var cache: DiskCache
    /**
     * Stays false until every setup job has been joined; postValue delivers the change on the main
     * thread, so observers see it there.
     */
    val collectionEnabled = MutableLiveData(false)

    /**
     * Appended only from the single parent coroutine body, so the list is not mutated from several
     * threads even though the children run on IO threads.
     */
    private val jobs = mutableListOf<Job>()

    private fun logOpenSignalStatus() {
        val isCollectionOn = ConnectivityAssistant.isCollectionEnabled(this)
        // The event name, not a parameter, carries the boolean, so both outcomes are sent with
        // null parameters.
        if (isCollectionOn) analytics.logEvent("opensignal_enabled", null)
        else analytics.logEvent("opensignal_disabled", null)
        AppLog.info("Connectivity Assistant collection enabled: $isCollectionOn")
    }

    private fun logLocationPermission() {
        val hasPermission = LocationUtils.hasFineLocation(applicationContext)
        AppLog.info("Location permission granted: $hasPermission")
        if (hasPermission) analytics.logEvent("location_permission_granted", null)
        else analytics.logEvent("location_permission_denied", null)
    }

    private fun logMobileServices() {
        val isServiceAvailable = MobileServices.isAvailable(applicationContext)
        AppLog.info("MobileServices available: $isServiceAvailable")

        // Unlike the other startup events, this one sends its result as a boolean bundle
        // parameter.
        val parameters = Bundle()
        parameters.putBoolean("services_available", isServiceAvailable)
        analytics.logEvent("mobile_services", parameters)
    }

    private fun migrateLocationDatabase() {
        // Runs only while the legacy database file exists and deletes it afterwards, so each
        // locality id read from it is flagged favourite once.
        if (applicationContext.getDatabasePath("LocationDatabase").exists()) {
            AppLog.info("Migrating AladinDatabase")
            LegacyLocalityReader(this).read().forEach {
                calbevexDatabase.getCalbevexDao().setFlag(it, true)
                AppLog.info("Set locality as favourite $it")
            }
            applicationContext.deleteDatabase("LocationDatabase")
        }
    }

    private fun startSetupCoroutine() {
        // The scope has its own plain Job and nothing cancels it. Because it is not a supervisor,
        // an exception in any async child cancels the parent, which then never reaches the final
        // logging or the collectionEnabled post.
        val coroutineScope = CoroutineScope(Job() + Dispatchers.IO)
        coroutineScope.launch {
            jobs += async { flushFileLog() }
            jobs += async { importCustomPoints() }
            jobs += async { deleteWarningCache() }
            jobs += async { syncDatabaseVersion() }
            jobs += async { applyThemeMode() }
            jobs += async { cleanImageCache() }
            jobs += async { logMobileServices() }
            jobs += async { logLocationPermission() }
            jobs += async { logOpenSignalStatus() }
            jobs += async { cache.prune() }
            jobs += async { checkTrialStatus() }

            // join waits for each task to finish but does not rethrow its failure.
            jobs.forEach { it.join() }
            AppLog.info("ApplicationId: sk.lorlevia.shmuapp")
            AppLog.info("Application version: 5.9.12")
            AppLog.info("Android SDK: ${Build.VERSION.SDK_INT}")
            AppLog.info("Device model: ${Build.MODEL}")
            AppLog.info("Battery restricted: ${AppUtils.isBatteryOptimizationEnabled(applicationContext)}")
            AppLog.info("App open count: ${prefs.getAppOpenCount()}")
            AppLog.info("Application setup complete")
            collectionEnabled.postValue(true)
        }
    }

    private suspend fun checkTrialStatus() {
        if (!trialManager.shouldCheckTrial()) return
        // markTrialChecked follows checkTrial, so if the check throws, the flag stays unset and
        // the check repeats on a later launch.
        trialManager.checkTrial()
        prefs.markTrialChecked()
    }

    private suspend fun syncDatabaseVersion() {
        // A non-empty table is reloaded only when the stored version differs from the resource
        // value, for example stored 3 against resource 4 reloads and then stores 4. An empty table
        // is filled from LocationLoader and then given the legacy favourites, which is why
        // migration runs after insertAll.
        if (calbevexDatabase.getCalbevexDao().count() != 0) {
            if (prefs.getAladinDatabaseDataVersion() !=
                resources.getInteger(R.integer.default_aladin_database_data_version)
            ) {
                syncLocations(calbevexDatabase.getCalbevexDao())
                prefs.setAladinDatabaseDataVersion(
                    resources.getInteger(R.integer.default_aladin_database_data_version),
                )
            }
        } else {
            prefs.setAladinDatabaseDataVersion(
                resources.getInteger(R.integer.default_aladin_database_data_version),
            )
            val api = LocationLoader.INSTANCE.loadLocations(applicationContext)
            calbevexDatabase.getCalbevexDao().insertAll(api)
            migrateLocationDatabase()
        }
    }

    private suspend fun applyThemeMode() {
        // A missing preference or a name fromName does not recognise leaves the default night mode
        // unchanged.
        prefs.getAppThemeMode()?.let { rawValue ->
            val mode = AppThemeMode.fromName(rawValue)
            mode?.let {
                AppLog.info("Setting app theme mode to: $it")
                // Switched to the main thread because changing the default night mode affects live
                // UI components.
                withContext(Dispatchers.Main) {
                    AppCompatDelegate.setDefaultNightMode(it.nightMode)
                }
            }
        }
    }

    private fun initHooks() {}

    private fun installCrashHandler() {
        // Replaces the process-wide default handler; the lambda receives the uncaught throwable
        // and logs it.
        Thread.setDefaultUncaughtExceptionHandler(
            CrashHandler { AppLog.exception(it) },
        )
    }

    private suspend fun flushFileLog() {
        if (prefs.getLoggingEnabled()) AppLog.flush(fileLoggingTree)
    }

    // Deletes cached images older than ten days, or creates the cache folder if missing
    private fun cleanImageCache() {
        val folder: File = ImageCache.INSTANCE.getImageCacheDir(applicationContext)
        if (folder.exists()) {
            folder
                .walkTopDown()
                .filter { it.isFile }
                .filter {
                    // Example: a file last modified 11 days ago gives lastModified plus 10 days,
                    // which is still before now, so it is deleted, while a 9-day-old file is kept.
                    // Directories are never deleted.
                    it.lastModified() + TimeUnit.DAYS.toMillis(10L) <
                        System.currentTimeMillis()
                }
                .forEach {
                    AppLog.info("Deleting outdated cache file: ${it.name}")
                    it.delete()
                }
        } else {
            // Failure to create the folder is only logged, and setup goes on.
            if (!folder.mkdirs()) {
                AppLog.warning("Failed to create image cache")
            }
        }
    }

    private fun initNothing() {}

    // Reloads the bundled locations, keeping favourites and slot assignments
    private fun syncLocations(dao: LocalityDao) {
        // Favourites and slots are captured before clearAll, because clearing the table would lose
        // them.
        val locationsInDb = dao.getAll()
        val locationsInDbIds = mutableListOf<Int>()
        val locationsInDbSlots = mutableListOf<Pair<Int, Int>>()
        locationsInDb.forEach {
            if (it.isFavourite) {
                locationsInDbIds.add(it.locId)
            }
            // Only positive priorities count as slots. For example, locality 12 with priority 2 is
            // restored through updateSlot(12, 2) after the reload.
            if (it.priority > 0) {
                locationsInDbSlots.add(Pair(it.locId, it.priority))
            }
        }

        val locationsFromApi = LocationLoader.INSTANCE.loadLocations(applicationContext)

        dao.clearAll()
        dao.insertAll(locationsFromApi)
        // Restored by locId onto the freshly inserted rows, favourites first and then slots.
        locationsInDbIds.forEach { dao.setFlag(it, true) }
        locationsInDbSlots.forEach { dao.updateSlot(it.first, it.second) }
    }

    // Imports custom points from the legacy CSV file into the user store, then removes the file
    private fun importCustomPoints() {
        // Each line is expected as name;latitude;longitude, for example Home;48.1;17.1.
        val filename = "customPoints.csv"
        try {
            applicationContext.openFileInput(filename)?.let { inputStream ->
                inputStream.bufferedReader().use { reader ->
                    reader.readLines().forEach { line ->
                        val row = line.split(";").toTypedArray()
                        // split always returns at least one element, so row[0] exists even for an
                        // empty line.
                        val displayName = row[0]

                        try {
                            val latitude = row[1].toDouble()
                            val longitude = row[2].toDouble()

                            val dbItem = UserLocation().apply {
                                name = displayName
                                location = GeoPoint(latitude, longitude)
                            }
                            userStoreDatabase.getUserLocationDao().insert(dbItem)
                        } catch (e1: NumberFormatException) {
                            AppLog.warning(
                                "cannot parse location: " +
                                    row.getOrNull(1) + "," + row.getOrNull(2),
                            )
                        } catch (e2: IndexOutOfBoundsException) {
                            AppLog.warning(
                                "cannot parse location: " +
                                    row.getOrNull(1) + "," + row.getOrNull(2),
                            )
                        }
                    }
                }
            }
        } catch (e: FileNotFoundException) {
            // A missing or unreadable file returns early, so the file is not deleted and the
            // import is tried again on the next launch.
            AppLog.error("File not found: %s",e.toString())
            return
        } catch (e: IOException) {
            AppLog.error("Can not read file: %s",e.toString())
            return
        }
        try {
            // Reached only after the whole file has been read, so the CSV is removed once its rows
            // are stored.
            applicationContext.deleteFile(filename)
        } catch (e: FileNotFoundException) {
            AppLog.error("File not found: %s",e.toString())
        } catch (e: IOException) {
            AppLog.error("Can not read file: %s",e.toString())
        }
    }

    private fun deleteWarningCache() {
        // deleteFile returns false when the file is absent instead of throwing, so repeated
        // launches are harmless.
        applicationContext.deleteFile("all_warn_objects.dat")
        applicationContext.deleteFile("shown_warn_objects.dat")
        applicationContext.deleteFile("txt_forecast.dat")
    }

    override fun onCreate() {
        super.onCreate()
        // Assigned first so get() works for all later code; calling get() before onCreate throws
        // UninitializedPropertyAccessException.
        instance = this
        ConnectivityAssistant.initialize(this)
        initHooks()
        installCrashHandler()
        initNothing()

        // The executor only launches the coroutine and returns, so onCreate does not block.
        // Calling shutdown right away still lets the already submitted task run before the thread
        // ends.
        val setupExecutor = Executors.newSingleThreadExecutor()
        setupExecutor.execute { startSetupCoroutine() }
        setupExecutor.shutdown()
    }

    companion object {
        private lateinit var instance: IstrocodeApplication
        fun get(): IstrocodeApplication {
            return instance
        }
    }
}
