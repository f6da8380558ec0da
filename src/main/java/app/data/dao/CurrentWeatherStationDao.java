package app.data.dao;

import androidx.lifecycle.LiveData;

import entity.CurrentWeatherData;
import entity.FavoriteEntity;
import entity.StationEntity;

import java.util.List;

/**
 * Favourites, stations and weather rows live in three separate tables. Clearing one table leaves
 * the other two untouched.
 */
public interface CurrentWeatherStationDao {

    // -----------------
    // Favourite
    // -----------------
    LiveData<List<FavoriteEntity>> observeFavourites();

    /**
     * stationId is matched with SQL LIKE, which ignores ASCII letter case.
     */
    boolean isFavourite(String stationId);

    void insertFavourite(FavoriteEntity fav);

    void deleteFavourite(String stationId);


    // -----------------
    // Stations
    // -----------------
    List<StationEntity> getStations();

    void insertStations(List<StationEntity> stations);

    void clearStations();


    // -----------------
    // Weather Data
    // -----------------
    LiveData<List<CurrentWeatherData>> observeWeatherData();

    List<CurrentWeatherData> getWeatherData();

    void insertWeatherData(List<CurrentWeatherData> data);

    void clearWeatherData();
}
