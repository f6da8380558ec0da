/*
 * Declares an abstract Room database exposing six DAO getters; callers must go by return type,
 * since getter names differ from their DAO types, for example getStatusDao returns
 * TextForecastDao.
 */
package sk.lorlevia.shmuapp.db;

import app.data.dao.WarningDao;
import app.data.dao.CurrentWeatherStationDao;
import app.data.dao.RadarFrameDao;
import app.data.dao.CalbevexDao;
import app.data.dao.PrecipitationStationDao;
import app.data.dao.TextForecastDao;
import androidx.room.RoomDatabase;

public abstract class RuntimeDatabase extends RoomDatabase {
    public abstract TextForecastDao getStatusDao();
    public abstract RadarFrameDao getDataDao();
    public abstract CurrentWeatherStationDao getEntryDao();
    public abstract PrecipitationStationDao getLocationDao();
    public abstract CalbevexDao getAladinDao();
    public abstract WarningDao getSettingsDao();
}
