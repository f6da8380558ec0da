/*
 * Declares lookup, deletion and insertion of a widget's stored current-weather settings by widget
 * id.
 */
package app.data.dao;

import sk.lorlevia.shmuapp.db.entity.CurrentWeatherWidgetEntity;

public interface WidgetWeatherDao {
    CurrentWeatherWidgetEntity getWidgetWeather(int widgetId);

    void deleteWidgetWeather(int widgetId);

    void insertWidgetWeather(CurrentWeatherWidgetEntity widgetWeather);
}
