package app.data.dao;

import androidx.lifecycle.LiveData;

import entity.ForecastData;

import java.util.List;

/**
 * Combines an observable LiveData list with blocking reads and writes keyed by an int id.
 */
public interface WeatherDao {

    void insertAll(List<ForecastData> forecastData);

    LiveData<List<ForecastData>> observeAll();

    List<ForecastData> getAll();

    ForecastData getById(int id);

    int count();

    void clearAll();

    void updateSlot(int id, int newPosition);

    void setFlag(int id, boolean enabled);

    List<ForecastData> findByName(String name);

    void deleteById(int id);
}
