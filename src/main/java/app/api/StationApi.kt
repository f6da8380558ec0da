/*
 * Declares the weather service's JSON endpoints as suspend functions for Retrofit. Each call
 * issues one GET and returns the body parsed into its declared type. Placeholders in braces are
 * filled from the matching @Path parameter.
 */
package app.api

import sk.lorlevia.shmuapp.currentWeather.CurrentWeatherItemObject
import sk.lorlevia.shmuapp.currentWeather.WeatherHistory
import sk.lorlevia.shmuapp.dto.Meteogram
import sk.lorlevia.shmuapp.dto.PrecipitationHistoryData
import sk.lorlevia.shmuapp.dto.RadarMetaData
import sk.lorlevia.shmuapp.dto.StationMeta
import sk.lorlevia.shmuapp.dto.TextForecastLocality
import sk.lorlevia.shmuapp.dto.WarningsRegion
import sk.lorlevia.shmuapp.utils.PrecipitationData
import retrofit2.http.GET
import retrofit2.http.Path

/** The weather service's web API; paths are relative to R.string.base_url (AppModule.provideWebService). */
interface StationApi {

    @GET("api/stations.json")
    suspend fun getStations(): List<StationMeta>

    @GET("api/current-weather.json")
    suspend fun getCurrentWeather(): List<CurrentWeatherItemObject>

    /**
     * The Int is placed into the path, so locality 42 requests api/meteograms/42.json.
     */
    @GET("api/meteograms/{localityId}.json")
    suspend fun getMeteograms(@Path("localityId") localityId: Int): List<Meteogram>

    /**
     * The elements are nullable, so callers must handle null entries in the list.
     */
    @GET("api/radar.json")
    suspend fun getRadarMetaDataList(): MutableList<RadarMetaData?>

    @GET("api/warnings/{region}.json")
    suspend fun fetchWarningsRegion(@Path("region") regionCode: String): WarningsRegion

    @GET("api/history/{stationId}.json")
    suspend fun fetchHistory(@Path("stationId") stationId: Int): List<WeatherHistory>

    @GET("api/precipitation.json")
    suspend fun fetchPrecipitation(): PrecipitationData

    @GET("api/text-forecast.json")
    suspend fun fetchLocalities(): List<TextForecastLocality>

    /**
     * Unlike fetchHistory, this takes the station id as a String and inserts it into the path
     * unchanged.
     */
    @GET("api/precipitation-history/{stationId}.json")
    suspend fun fetchPrecipitationHistory(@Path("stationId") stationId: String): PrecipitationHistoryData
}
