/*
 * Declares the data-access contract for current weather. It covers favourite station ids, the
 * station list and current weather readings. Each group has read, insert and delete operations,
 * and favourites and readings can also be observed through LiveData.
 */
package app.data.dao;

import androidx.lifecycle.LiveData;

import sk.lorlevia.shmuapp.db.entity.CurrentWeatherData;
import sk.lorlevia.shmuapp.db.entity.CurrentWeatherStationFavourite;
import sk.lorlevia.shmuapp.db.entity.CurrentWeatherStation;

import java.util.List;

public interface CurrentWeatherStationDao {

    // -----------------
    // Favourite
    // -----------------
    LiveData<List<CurrentWeatherStationFavourite>> observeFavourites();

    /**
     * The implementation answers with an EXISTS query that matches stationId through LIKE.
     */
    boolean isFavourite(String stationId);

    void insertFavourite(CurrentWeatherStationFavourite fav);

    void deleteFavourite(String stationId);


    // -----------------
    // Stations
    // -----------------
    List<CurrentWeatherStation> getStations();

    void insertStations(List<CurrentWeatherStation> stations);

    void clearStations();


    // -----------------
    // Weather Data
    // -----------------
    LiveData<List<CurrentWeatherData>> observeWeatherData();

    List<CurrentWeatherData> getWeatherData();

    void insertWeatherData(List<CurrentWeatherData> data);

    void clearWeatherData();
}
