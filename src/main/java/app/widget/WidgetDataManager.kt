/*
 * Writes downloaded weather data (text forecasts, precipitation stations, current weather and
 * meteogram images) into DAOs and records last-update times in a PreferenceStore. Each bulk save
 * clears its tables and then inserts, so the tables hold only the latest download. Per-widget
 * settings rows are replaced by widgetId, and the get-or-create helpers persist resource-based
 * defaults the first time a widget is seen. buildWeatherWidgetData joins stored weather rows with
 * station rows into one snapshot for display.
 */
package app.widget

import android.content.Context
import app.configuration.PreferenceStore
import app.data.dao.CurrentWeatherStationDao
import app.data.dao.CalbevexDao
import app.data.dao.PrecipitationStationDao
import app.data.dao.TextForecastDao
import app.datetime.ImageCache
import app.geo.model.GeoPoint
import app.weather.model.CurrentWeatherItem
import app.weather.model.WeatherSnapshot
import sk.lorlevia.shmuapp.R
import sk.lorlevia.shmuapp.currentWeather.CurrentWeatherItemObject
import sk.lorlevia.shmuapp.db.WidgetDatabase
import sk.lorlevia.shmuapp.db.entity.AladinData
import sk.lorlevia.shmuapp.db.entity.CalbevexData
import sk.lorlevia.shmuapp.db.entity.CurrentWeatherData
import sk.lorlevia.shmuapp.db.entity.CurrentWeatherStation
import sk.lorlevia.shmuapp.db.entity.CurrentWeatherWidgetEntity
import sk.lorlevia.shmuapp.db.entity.PrecipitationWidgetEntity
import sk.lorlevia.shmuapp.db.entity.PrecipitationStation
import sk.lorlevia.shmuapp.db.entity.TextForecast
import sk.lorlevia.shmuapp.db.entity.TextForecastLocality as TextForecastLocalityEntity
import sk.lorlevia.shmuapp.dto.Location
import sk.lorlevia.shmuapp.dto.PrecipStationProperties
import sk.lorlevia.shmuapp.dto.PrecipitationStationData
import sk.lorlevia.shmuapp.dto.TextForecastLocality
import sk.lorlevia.shmuapp.utils.PrecipitationData
import java.io.File
import java.text.Normalizer
import java.util.Date

/**
 * Holds no fields; every method receives the DAOs or database it works on, so callers decide which
 * database and which thread are used.
 */
object WidgetDataManager {

    // ============ PRIVATE HELPERS ============

    /**
     * Deletes the cached image files and the database rows of all meteograms of the given type.
     */
    private fun deleteCalbevexImages(dao: CalbevexDao, calbevexType: String) {
        // Each calbevex's cached image is deleted before its row, so no row is left pointing at a
        // removed file.
        dao.getMeteogramsByType(calbevexType).forEach { calbevex ->
            // Delete file if it exists
            calbevex.imageUri?.let { ImageCache.INSTANCE.deleteImageFile(it) }
            // Then delete database row
            dao.deleteById(calbevex.id)
        }
    }

    // ============ WIDGET HELPERS ============

    private fun getCurrentWeatherWidget(
        db: WidgetDatabase,
        widgetId: Int
    ): CurrentWeatherWidgetEntity? {
        return db.currentWeatherDao.getWidgetWeather(widgetId)
    }

    private fun getAladinWidget(
        db: WidgetDatabase,
        widgetId: Int
    ): AladinData? {
        return db.aladinDao.getByWidgetId(widgetId)
    }



    // ============ FORECAST SAVING ============

    suspend fun saveTextForecasts(
        dao: TextForecastDao,
        preferenceStore: PreferenceStore,
        textForecastEntries: List<TextForecastLocality>,
        lastUpdateTimestamp: Long
    ) {
        // Every existing forecast and locality is removed first, so only the given entries remain;
        // forecasts go before the localities their localityId points at.
        dao.deleteAllForecasts()
        dao.deleteAllLocalities()

        // Each locality is inserted before its forecasts because the id returned by insertLocality
        // becomes the localityId of every forecast built for it.
        textForecastEntries.forEach { item ->
            val localityId = dao.insertLocality(
                TextForecastLocalityEntity(key = item.key, name = item.name)
            )

            val forecastEntities = item.forecasts.map { forecast ->
                TextForecast(
                    localityId = localityId,
                    situationText = forecast.situation,
                    forecastText = forecast.forecast,
                    type = forecast.type,
                    copyright = forecast.copyright,
                    forecastDate = forecast.timestamp
                )
            }
            dao.insertAllForecasts(forecastEntities)
        }

        // Unlike the other saves, the stored time is the caller's timestamp rather than the clock;
        // it is written only after all inserts have run, so an exception from a DAO call leaves it
        // unchanged.
        preferenceStore.setTextForecastLastUpdate(lastUpdateTimestamp)
    }

    // ============ PRECIPITATION/RADAR SAVING ============

    suspend fun savePrecipitation(
        precipitationData: PrecipitationStationDao,
        preferenceStore: PreferenceStore,
        data: PrecipitationData
    ) {
        // Full replacement: all stored stations are removed before the new list is inserted.
        precipitationData.clear()

        // The numbered values map in order to the 1, 3, 6, 12 and 24 hour totals, value1 to rr1h
        // through value5 to rr24h; loadPrecipitationData maps them back the same way.
        val entities = data.stationData.map { stationData ->
            PrecipitationStation(
                stationId = stationData.stationId,
                name = stationData.name,
                type = stationData.properties.code,
                timestamp = stationData.properties.date,
                rr1h = stationData.properties.value1,
                rr3h = stationData.properties.value2,
                rr6h = stationData.properties.value3,
                rr12h = stationData.properties.value4,
                rr24h = stationData.properties.value5,
                locationType = stationData.location.name,
                coordinates = stationData.location.geo
            )
        }

        precipitationData.insertAll(entities)
        // The clock time at save is stored, not a time taken from the data.
        preferenceStore.setPrecipitationLastUpdate(System.currentTimeMillis())
    }

    /**
     * Rebuilds the DTO list from stored rows in the reverse of savePrecipitation's mapping; a row
     * with a null name, stationId, type, timestamp, locationType or coordinates makes the !! throw
     * a NullPointerException, while the five totals may stay null.
     */
    fun loadPrecipitationData(
        dao: PrecipitationStationDao
    ): PrecipitationData {
        return PrecipitationData(
            dao.getAll().map { entity ->
                PrecipitationStationData(
                    name = entity.name!!,
                    stationId = entity.stationId!!,
                    properties = PrecipStationProperties(
                        code = entity.type!!,
                        date = entity.timestamp!!,
                        value1 = entity.rr1h,
                        value2 = entity.rr3h,
                        value3 = entity.rr6h,
                        value4 = entity.rr12h,
                        value5 = entity.rr24h
                    ),
                    location = Location(
                        name = entity.locationType!!,
                        geo = entity.coordinates!!
                    )
                )
            }
        )
    }

    // ============ CURRENT WEATHER SAVING ============

    suspend fun saveCurrentWeather(
        currentWeather: List<CurrentWeatherItemObject>,
        preferenceStore: PreferenceStore,
        currentWeatherDao: CurrentWeatherStationDao
    ) {
        // Converting before clearing means an exception during the mapping leaves the old rows in
        // place.
        val weatherEntities = currentWeather.map { it.toCurrentWeatherEntity() }

        currentWeatherDao.clearWeatherData()
        preferenceStore.setCurrentWeatherLastUpdate(System.currentTimeMillis())
        currentWeatherDao.insertWeatherData(weatherEntities)
    }

    // ============ CALBEVEX SAVING ============

    fun saveCalbevex(
        context: android.content.Context,
        dao: CalbevexDao,
        calbevexType: String,
        timestamp: Date,
        imageFile: File
    ) {
        // Removing every calbevex of this type first leaves only the new row for it after the
        // insert.
        deleteCalbevexImages(dao, calbevexType)
        // The new image is cached only after the old ones and their rows are deleted, and the
        // returned path becomes imageUri, which a later deleteCalbevexImages call uses to remove
        // this file.
        val cachedPath = ImageCache.INSTANCE.moveToCache(context, calbevexType, imageFile)
        val entity = CalbevexData().apply {
            this.aladinTimestamp = timestamp
            // lastUpdated is the time of this save, while aladinTimestamp is the time the caller
            // gives for the data.
            this.lastUpdated = Date()
            this.type = calbevexType
            this.imageUri = cachedPath
        }
        dao.insert(entity)
    }

    // ============ WIDGET SAVING ============

    fun saveAladinWidget(
        db: WidgetDatabase,
        data: AladinData
    ) {
        // Deleting by widgetId before inserting means these saves leave only one settings row for
        // a widget; the same pattern is used for the other two widget types.
        db.aladinDao.deleteByWidgetId(data.widgetId)
        db.aladinDao.insert(data)
    }

    fun saveCurrentWeatherWidget(
        db: WidgetDatabase,
        data: CurrentWeatherWidgetEntity
    ) {
        db.currentWeatherDao.deleteWidgetWeather(data.widgetId)
        db.currentWeatherDao.insertWidgetWeather(data)
    }

    fun savePrecipitationWidget(
        db: WidgetDatabase,
        data: PrecipitationWidgetEntity
    ) {
        db.radarDao.deleteByWidgetId(data.widgetId)
        db.radarDao.insert(data)
    }

    // ============ GET OR CREATE HELPERS ============

    fun getOrCreateCurrentWeatherWidget(
        context: Context,
        db: WidgetDatabase,
        widgetId: Int
    ): CurrentWeatherWidgetEntity {
        // A stored row is returned as is; otherwise a default is built and saved, so the next call
        // for this widgetId finds it instead of creating another.
        val existing = getCurrentWeatherWidget(db, widgetId)
        if (existing != null) {
            return existing
        }
        
        val newEntry = createDefaultCurrentWeatherWidget(context, widgetId)
        saveCurrentWeatherWidget(db, newEntry)
        return newEntry
    }

    fun getOrCreateAladinWidget(
        context: Context,
        db: WidgetDatabase,
        widgetId: Int
    ): AladinData {
        // Same lookup-then-create flow as the current weather widget, using the Aladin defaults.
        val existing = getAladinWidget(db, widgetId)
        if (existing != null) {
            return existing
        }
        
        val newEntry = createDefaultAladinWidget(context, widgetId)
        saveAladinWidget(db, newEntry)
        return newEntry
    }

    fun getOrCreatePrecipitationWidget(
        db: WidgetDatabase,
        widgetId: Int
    ): PrecipitationWidgetEntity {
        // Looked up through radarDao directly; the new entry sets only widgetId, and every other
        // field keeps the entity's constructor defaults.
        val existing = db.radarDao.findByWidgetId(widgetId)
        if (existing != null) {
            return existing
        }
        
        val newEntry = PrecipitationWidgetEntity().apply {
            this.widgetId = widgetId
        }
        savePrecipitationWidget(db, newEntry)
        return newEntry
    }

    // ============ DEFAULT FACTORY METHODS ============

    private fun createDefaultAladinWidget(
        context: Context,
        widgetId: Int
    ): AladinData {
        // All defaults come from app resources: the type is a string resource, the locality an
        // integer and each shown quantity a boolean flag.
        return AladinData().apply {
            this.widgetId = widgetId
            this.calbevexType = context.getString(R.string.default_aladin_type_widget_preference)
            this.isClosestLocality = 
                context.resources.getBoolean(R.bool.default_widget_aladin_closest_location_preference)
            this.localityId = 
                context.resources.getInteger(R.integer.default_aladin_location_id)
            this.isTemperature = 
                context.resources.getBoolean(R.bool.default_widget_aladin_temperature_preference)
            this.isCloudiness = 
                context.resources.getBoolean(R.bool.default_widget_aladin_cloudiness_preference)
            this.isPrecipitation = 
                context.resources.getBoolean(R.bool.default_widget_aladin_precipitation_preference)
            this.isPressure = 
                context.resources.getBoolean(R.bool.default_widget_aladin_pressure_preference)
            this.isWindSpeed = 
                context.resources.getBoolean(R.bool.default_widget_aladin_wind_speed_preference)
            this.isWindDirection = 
                context.resources.getBoolean(R.bool.default_widget_aladin_wind_direction_preference)
        }
    }

    private fun createDefaultCurrentWeatherWidget(
        context: Context,
        widgetId: Int
    ): CurrentWeatherWidgetEntity {
        return CurrentWeatherWidgetEntity().apply {
            this.widgetId = widgetId
            // The default station is a string resource, matched against station ids as a string.
            this.stationId = 
                context.getString(R.string.default_current_weather_station_widget_preference)
            this.isClosestStation = 
                context.resources.getBoolean(
                    R.bool.default_show_closest_station_current_weather_widget_preference
                )
            this.isOpenAladin = 
                context.resources.getBoolean(
                    R.bool.default_current_weather_widget_open_calbevex_preference
                )
        }
    }

    // ============ UTILITY METHODS ============

    private fun CurrentWeatherItemObject.toCurrentWeatherEntity(): CurrentWeatherData {
        // Field-by-field copy into the database entity with the same names, so a field added to
        // one side must be added here too.
        return CurrentWeatherData(
            stationId = this.stationId,
            timestamp = this.timestamp,
            temperature = this.temperature,
            windDirection = this.windDirection,
            windSpeed = this.windSpeed,
            precipitation = this.precipitation,
            pressure = this.pressure,
            temperatureB = this.temperatureB,
            humidity = this.humidity,
            fx = this.fx,
            fm = this.fm,
            synopN = this.synopN,
            synopWw = this.synopWw,
            icon = this.icon
        )
    }

    /**
     * Returns null when there are no stations, when lastUpdate is 0, when there is no weather
     * data, or when no weather row matches a station.
     */
    fun buildWeatherWidgetData(
        lastUpdate: Long,
        currentWeatherData: List<CurrentWeatherData>,
        stations: List<CurrentWeatherStation>
    ): WeatherSnapshot? {
        if (stations.isEmpty()) return null
        // lastUpdate is only checked against zero; the snapshot's time comes from the newest item
        // timestamp instead.
        val updated = lastUpdate
        if (updated == 0L) return null
        if (currentWeatherData.isEmpty()) return null

        // Each weather row is paired with the first station having the same stationId, and rows
        // without a station are dropped; with 3 weather rows of which 2 match, the snapshot has 2
        // items. The NFD form splits accented letters into a base letter plus a combining mark, so
        // "Žilina" becomes "Z", a caron and "ilina".
        val items = currentWeatherData.mapNotNull { weather ->
            stations.find { it.stationId == weather.stationId }?.let { station ->
                CurrentWeatherItem(
                    weather.stationId,
                    weather.timestamp,
                    weather.temperature,
                    weather.windDirection,
                    weather.windSpeed,
                    weather.precipitation,
                    weather.pressure,
                    weather.temperatureB,
                    weather.humidity,
                    weather.fx,
                    weather.fm,
                    weather.synopN,
                    weather.synopWw,
                    weather.icon,
                    station.stationName,
                    Normalizer.normalize(
                        station.stationName, Normalizer.Form.NFD
                    ),
                    station.location
                )
            }
        }

        // maxOfOrNull yields null when no row matched a station, which makes the function return
        // null; for item timestamps of 10:00 and 10:10 the snapshot time is 10:10.
        val validUpdated = items.maxOfOrNull { it.timestamp } ?: return null
        return WeatherSnapshot(items.toList(), validUpdated)
    }
}
