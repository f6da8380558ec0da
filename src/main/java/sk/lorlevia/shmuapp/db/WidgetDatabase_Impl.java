/*
 * Implements WidgetDatabase over three tables of per-widget settings: widgetAladinData,
 * widgetRadarData and widgetCurrentWeatherData. createOpenHelper gives RoomOpenHelper a delegate
 * that creates, drops and checks these tables at schema version 2. Each of the three DAO getters
 * builds its DAO once and reuses it. The create statements, the expected column maps, the tracker
 * and clearAllTables all name the same three tables and columns, so a change to one must be made
 * in all of them. The hash written in createAllTables must equal the first string given to
 * RoomOpenHelper.
 */
package sk.lorlevia.shmuapp.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.data.dao.WidgetAladinDao;
import app.data.dao.WidgetAladinDaoImpl;
import app.data.dao.WidgetRadarDao;
import app.data.dao.WidgetRadarDaoImpl;
import app.data.dao.WidgetWeatherDao;
import app.data.dao.WidgetWeatherDaoImpl;

public final class WidgetDatabase_Impl extends WidgetDatabase {
    /**
     * These DAO caches are built on first request and null until then. They are volatile, so
     * callers that read them without the lock still see finished objects.
     */
    private volatile WidgetAladinDao _aladinDao;

    private volatile WidgetRadarDao _radarDao;

    private volatile WidgetWeatherDao _currentWeatherDao;

    /**
     * Opening a file at version 1 runs onPreMigrate, then the migrations from the builder, then
     * onValidateSchema and finally onPostMigrate, in that order.
     */
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // Schema version 2: version 1 had no openAladin column, which Migration1To2 adds.
        final RoomOpenHelper _openHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
            // A new file gets all three tables straight at version 2, with openAladin already
            // present, so no upgrade step runs on it.
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // Every option flag is INTEGER NOT NULL and stores a Boolean as 0 or 1. Only
                // localityId and calbevexType may be NULL, matching the nullable fields of
                // AladinData.
                db.execSQL("CREATE TABLE IF NOT EXISTS `widgetAladinData` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `widgetId` INTEGER NOT NULL, `closestLocality` INTEGER NOT NULL, `localityId` INTEGER, `calbevexType` TEXT, `temperature` INTEGER NOT NULL, `cloudiness` INTEGER NOT NULL, `precipitation` INTEGER NOT NULL, `pressure` INTEGER NOT NULL, `windSpeed` INTEGER NOT NULL, `windDirection` INTEGER NOT NULL)");
                // A radar widget stores nothing besides its key and its widget id.
                db.execSQL("CREATE TABLE IF NOT EXISTS `widgetRadarData` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `widgetId` INTEGER NOT NULL)");
                // stationId is the only column that may be NULL. The four flags, openAladin among
                // them, are stored as 0 or 1.
                db.execSQL("CREATE TABLE IF NOT EXISTS `widgetCurrentWeatherData` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `widgetId` INTEGER NOT NULL, `stationId` TEXT, `closestStation` INTEGER NOT NULL, `details` INTEGER NOT NULL, `wind` INTEGER NOT NULL, `openAladin` INTEGER NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // This hash must match the first string passed to RoomOpenHelper below. If it does
                // not, opening the file fails the integrity check.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ffa19e5867532393ceacc6613e8f4866')");
            }

            // On the destructive fallback all three tables go, so every widget's saved settings
            // are lost before createAllTables rebuilds the tables empty. Callbacks learn of it
            // only after the drops.
            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `widgetAladinData`");
                db.execSQL("DROP TABLE IF EXISTS `widgetRadarData`");
                db.execSQL("DROP TABLE IF EXISTS `widgetCurrentWeatherData`");
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(db);
                    }
                }
            }

            // Runs once per new file, after createAllTables, so builder callbacks see the empty
            // tables.
            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(db);
                    }
                }
            }

            // Stores the open connection in mDatabase before the invalidation tracker sets itself
            // up on it. Builder callbacks run last.
            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                mDatabase = db;
                internalInitInvalidationTracker(db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(db);
                    }
                }
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            // On an upgrade this runs first, before the migration to version 2. It only removes
            // FTS content-sync triggers, and createInvalidationTracker declares no FTS shadow
            // tables.
            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                DBUtil.dropFtsSyncTriggers(db);
            }

            // Checks the tables one by one and stops at the first mismatch. So a widgetAladinData
            // problem is reported and any later table problem stays hidden until it is fixed. A
            // false result makes the open throw with the message built here.
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // The capacity 11 equals the column count. Each Column gives name, type, not-null
                // flag, primary-key position (1 only for id), default value and source.
                final HashMap<String, TableInfo.Column> _columnsWidgetAladinData = new HashMap<String, TableInfo.Column>(11);
                _columnsWidgetAladinData.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsWidgetAladinData.put("widgetId", new TableInfo.Column("widgetId", "INTEGER", true, 0, null, 1));
                _columnsWidgetAladinData.put("closestLocality", new TableInfo.Column("closestLocality", "INTEGER", true, 0, null, 1));
                _columnsWidgetAladinData.put("localityId", new TableInfo.Column("localityId", "INTEGER", false, 0, null, 1));
                _columnsWidgetAladinData.put("calbevexType", new TableInfo.Column("calbevexType", "TEXT", false, 0, null, 1));
                _columnsWidgetAladinData.put("temperature", new TableInfo.Column("temperature", "INTEGER", true, 0, null, 1));
                _columnsWidgetAladinData.put("cloudiness", new TableInfo.Column("cloudiness", "INTEGER", true, 0, null, 1));
                _columnsWidgetAladinData.put("precipitation", new TableInfo.Column("precipitation", "INTEGER", true, 0, null, 1));
                _columnsWidgetAladinData.put("pressure", new TableInfo.Column("pressure", "INTEGER", true, 0, null, 1));
                _columnsWidgetAladinData.put("windSpeed", new TableInfo.Column("windSpeed", "INTEGER", true, 0, null, 1));
                _columnsWidgetAladinData.put("windDirection", new TableInfo.Column("windDirection", "INTEGER", true, 0, null, 1));
                final TableInfo _infoWidgetAladinData = new TableInfo("widgetAladinData", _columnsWidgetAladinData, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
                // The real layout comes from SQLite's own table description. If a column is
                // renamed, retyped or changes nullability, this object and the expected one are no
                // longer equal.
                final TableInfo _existingWidgetAladinData = TableInfo.read(db, "widgetAladinData");
                if (!_infoWidgetAladinData.equals(_existingWidgetAladinData)) {
                    return new RoomOpenHelper.ValidationResult(false, "widgetAladinData(sk.lorlevia.shmuapp.db.entity.AladinData).\n"
                            + " Expected:\n" + _infoWidgetAladinData + "\n"
                            + " Found:\n" + _existingWidgetAladinData);
                }
                // The expected map has two columns: the primary key and a not-null widgetId.
                final HashMap<String, TableInfo.Column> _columnsWidgetRadarData = new HashMap<String, TableInfo.Column>(2);
                _columnsWidgetRadarData.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsWidgetRadarData.put("widgetId", new TableInfo.Column("widgetId", "INTEGER", true, 0, null, 1));
                final TableInfo _infoWidgetRadarData = new TableInfo("widgetRadarData", _columnsWidgetRadarData, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
                final TableInfo _existingWidgetRadarData = TableInfo.read(db, "widgetRadarData");
                if (!_infoWidgetRadarData.equals(_existingWidgetRadarData)) {
                    return new RoomOpenHelper.ValidationResult(false, "widgetRadarData(sk.lorlevia.shmuapp.db.entity.PrecipitationWidgetEntity).\n"
                            + " Expected:\n" + _infoWidgetRadarData + "\n"
                            + " Found:\n" + _existingWidgetRadarData);
                }
                // openAladin is expected without a default, so a column added by Migration1To2
                // (DEFAULT 0) still validates.
                final HashMap<String, TableInfo.Column> _columnsWidgetCurrentWeatherData = new HashMap<String, TableInfo.Column>(7);
                _columnsWidgetCurrentWeatherData.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsWidgetCurrentWeatherData.put("widgetId", new TableInfo.Column("widgetId", "INTEGER", true, 0, null, 1));
                _columnsWidgetCurrentWeatherData.put("stationId", new TableInfo.Column("stationId", "TEXT", false, 0, null, 1));
                _columnsWidgetCurrentWeatherData.put("closestStation", new TableInfo.Column("closestStation", "INTEGER", true, 0, null, 1));
                _columnsWidgetCurrentWeatherData.put("details", new TableInfo.Column("details", "INTEGER", true, 0, null, 1));
                _columnsWidgetCurrentWeatherData.put("wind", new TableInfo.Column("wind", "INTEGER", true, 0, null, 1));
                // notNull is true here to match the NOT NULL in createAllTables. A column added by
                // a migration must also be NOT NULL, or validation returns false.
                _columnsWidgetCurrentWeatherData.put("openAladin", new TableInfo.Column("openAladin", "INTEGER", true, 0, null, 1));
                final TableInfo _infoWidgetCurrentWeatherData = new TableInfo("widgetCurrentWeatherData", _columnsWidgetCurrentWeatherData, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
                final TableInfo _existingWidgetCurrentWeatherData = TableInfo.read(db, "widgetCurrentWeatherData");
                if (!_infoWidgetCurrentWeatherData.equals(_existingWidgetCurrentWeatherData)) {
                    return new RoomOpenHelper.ValidationResult(false, "widgetCurrentWeatherData(sk.lorlevia.shmuapp.db.entity.CurrentWeatherWidgetEntity).\n"
                            + " Expected:\n" + _infoWidgetCurrentWeatherData + "\n"
                            + " Found:\n" + _existingWidgetCurrentWeatherData);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "ffa19e5867532393ceacc6613e8f4866", "c2f690206181f47a32badbb2fd4e792d");
        // The factory supplied by the builder makes the helper under config.name. RoomOpenHelper
        // receives its create, upgrade and open events.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name)
                .callback(_openHelper)
                .build();
        return config.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    /**
     * Observers are registered by table name, so these three names must match the CREATE
     * statements exactly. No shadow tables or views are mapped.
     */
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "widgetAladinData", "widgetRadarData",
                "widgetCurrentWeatherData");
    }

    /**
     * Deletes from all three tables inside one transaction, so an error rolls back every delete.
     * Calling it on the main thread throws through assertNotMainThread.
     */
    @Override
    public void clearAllTables() {
        assertNotMainThread();
        final SupportSQLiteDatabase _db = getOpenHelper().getWritableDatabase();
        try {
            beginTransaction();
            _db.execSQL("DELETE FROM `widgetAladinData`");
            _db.execSQL("DELETE FROM `widgetRadarData`");
            _db.execSQL("DELETE FROM `widgetCurrentWeatherData`");
            setTransactionSuccessful();
        } finally {
            // The transaction ends first, even after an error. Then a FULL checkpoint folds the
            // write-ahead log into the database file. VACUUM, which rebuilds the file to reclaim
            // space, is skipped while an enclosing transaction is open, because SQLite forbids it
            // there.
            endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    /**
     * The first caller to find the field null builds the DAO under the lock, and later calls
     * return the volatile field without locking. All three getters lock on this same database
     * object.
     */
    @Override
    public WidgetAladinDao getAladinDao() {
        if (_aladinDao != null) {
            return _aladinDao;
        } else {
            synchronized(this) {
                if(_aladinDao == null) {
                    _aladinDao = new WidgetAladinDaoImpl(this);
                }
                return _aladinDao;
            }
        }
    }

    /**
     * Builds the radar DAO once, in the same way as getAladinDao.
     */
    @Override
    public WidgetRadarDao getRadarDao() {
        if (_radarDao != null) {
            return _radarDao;
        } else {
            synchronized(this) {
                if(_radarDao == null) {
                    _radarDao = new WidgetRadarDaoImpl(this);
                }
                return _radarDao;
            }
        }
    }

    /**
     * Builds the current-weather DAO once, under the same lock as the other two getters.
     */
    @Override
    public WidgetWeatherDao getCurrentWeatherDao() {
        if (_currentWeatherDao != null) {
            return _currentWeatherDao;
        } else {
            synchronized(this) {
                if(_currentWeatherDao == null) {
                    _currentWeatherDao = new WidgetWeatherDaoImpl(this);
                }
                return _currentWeatherDao;
            }
        }
    }

    /**
     * Maps each of the three DAO interfaces to the converter classes it needs. RoomDatabase
     * matches these against converters supplied on the builder.
     */
    @Override
    protected Map getRequiredTypeConverters() {
        final HashMap _typeConvertersMap = new HashMap();
        _typeConvertersMap.put(WidgetAladinDao.class, WidgetAladinDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(WidgetRadarDao.class, WidgetRadarDaoImpl.emptyList());
        _typeConvertersMap.put(WidgetWeatherDao.class, WidgetWeatherDaoImpl.getRequiredConverters());
        return _typeConvertersMap;
    }

    /**
     * There are no auto-migration specs and no auto-migrations, so reaching version 2 depends only
     * on migrations given to the builder.
     */
    @Override
    public Set getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }

    @Override
    public List getAutoMigrations(Map autoMigrationSpecsMap) {
        return new ArrayList<>();
    }
}
