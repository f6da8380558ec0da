/*
 * Declares full reads, inserts and bulk deletes for two tables: localities, inserted one at a time
 * with their row id returned, and forecasts, inserted as a list.
 */
package app.data.dao;

import sk.lorlevia.shmuapp.db.entity.TextForecastLocality;

import sk.lorlevia.shmuapp.db.entity.TextForecast;

import java.util.List;

public interface TextForecastDao {

    List<TextForecastLocality> getAllLocalities();

    long insertLocality(TextForecastLocality textForecastLocality);

    void deleteAllLocalities();


    List<TextForecast> getAllForecasts();

    void insertAllForecasts(List<TextForecast> textForecasts);

    void deleteAllForecasts();
}
