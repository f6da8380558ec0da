/*
 * Declares saving, looking up by widget id and deleting by widget id for the precipitation widget
 * entity.
 */
package app.data.dao;

import sk.lorlevia.shmuapp.db.entity.PrecipitationWidgetEntity;

public interface WidgetRadarDao {

    void insert(PrecipitationWidgetEntity widgetEntity);

    PrecipitationWidgetEntity findByWidgetId(int widgetId);

    void deleteByWidgetId(int widgetId);
}
