package app.data.dao;

import androidx.lifecycle.LiveData;

import sk.lorlevia.shmuapp.db.entity.AladinData;

/**
 * Reads, writes and deletes widgetAladinData rows by widget id.
 */
public interface WidgetAladinDao {

    void insert(AladinData aladinData);

    void deleteByWidgetId(int widgetId);

    /**
     * Returns null when no row matches.
     */
    AladinData getByWidgetId(int widgetId);

    LiveData<AladinData> observeByWidgetId(int widgetId);
}
