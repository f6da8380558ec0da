package sk.lorlevia.shmuapp.db;

import androidx.room.RoomDatabase;

import app.data.dao.WidgetAladinDao;
import app.data.dao.WidgetRadarDao;
import app.data.dao.WidgetWeatherDao;

/**
 * Abstract Room database of the home-screen widgets' settings (widget.db); the DAO getters are
 * implemented in WidgetDatabase_Impl.
 */
public abstract class WidgetDatabase extends RoomDatabase {
    public abstract WidgetAladinDao getAladinDao();
    public abstract WidgetRadarDao getRadarDao();
    public abstract WidgetWeatherDao getCurrentWeatherDao();
}
