/*
 * Defines a Room SQLite database of ten weather tables: station observations, station lists and
 * favourites, text forecasts and localities, radar frames, warnings and regions, precipitation
 * readings and image records. createOpenHelper wires a version 8 delegate into the configured open
 * helper factory. A new file gets every table plus an identity row, and an existing file is
 * checked table by table against the expected columns. Drop, create and open events are passed on
 * to registered callbacks. The same ten table names appear in createAllTables, dropAllTables,
 * onValidateSchema, createInvalidationTracker and clearAllTables, so adding or renaming a table
 * means editing all five. DAO objects are built lazily, each constructed with this database
 * instance.
 */
package sk.lorlevia.shmuapp.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.data.dao.WarningDao;
import app.data.dao.CurrentWeatherStationDao;
import app.data.dao.CurrentWeatherStationDaoImpl;
import app.data.dao.RadarFrameDao;
import app.data.dao.CalbevexDao;
import app.data.dao.CalbevexDaoImpl;
import app.data.dao.PrecipitationStationDao;
import app.data.dao.PrecipitationStationDaoImpl;
import app.data.dao.RadarFrameDaoImpl;
import app.data.dao.TextForecastDao;
import app.data.dao.TextForecastDaoImpl;
import app.data.dao.WarningDaoImpl;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

/**
 * Concrete database class whose open helper, invalidation tracker and DAOs are all built from the
 * schema written out below; every DAO getter is an override of an abstract getter in
 * RuntimeDatabase.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RuntimeDatabase_Impl extends RuntimeDatabase {
  // Each DAO field starts null and is filled once by its getter; volatile makes the unlocked first
  // read in the getter see a fully constructed object rather than a partly published one.
  private volatile CalbevexDao calbevexDao;

  // Filled by getEntryDao.
  private volatile CurrentWeatherStationDao currentWeatherStationDao;

  // Filled by getLocationDao.
  private volatile PrecipitationStationDao precipitationStationDao;

  // Holds the RadarFrameDao built by getDataDao, despite its field name.
  private volatile RadarFrameDao localityRepository;

  // Filled by getStatusDao.
  private volatile TextForecastDao textForecastDao;

  // Holds the WarningDao built by getSettingsDao.
  private volatile WarningDao cachedEntryDao;

  // Builds the open helper but does not open the file; the delegate methods below run only when
  // the helper first opens the database.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // Schema version 8: creates, drops and validates every table of this database.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(8) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // Each column list here must match onValidateSchema exactly. A NOT NULL here is a true
        // notNull flag there, and INTEGER PRIMARY KEY is primary key position 1, so changing only
        // one side makes the next open fail validation. IF NOT EXISTS lets the statement run
        // against a file that already holds the table.
        db.execSQL("CREATE TABLE IF NOT EXISTS `aladinData` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` TEXT, `imageUri` TEXT, `aladinTimestamp` INTEGER, `lastUpdated` INTEGER)");
        // Columns without NOT NULL (windDirection, pressure, fx, fm, synopN, synopWw, icon) accept
        // null. An insert with null in any NOT NULL column, such as temperature or humidity, is
        // rejected by SQLite.
        db.execSQL("CREATE TABLE IF NOT EXISTS `currentWeatherData` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `stationId` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `temperature` REAL NOT NULL, `windDirection` TEXT, `windSpeed` INTEGER NOT NULL, `precipitation` REAL NOT NULL, `pressure` REAL, `temperatureB` REAL NOT NULL, `humidity` REAL NOT NULL, `fx` TEXT, `fm` TEXT, `synopN` TEXT, `synopWw` TEXT, `icon` INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `currentWeatherStation` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `stationId` TEXT NOT NULL, `stationName` TEXT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `currentWeatherStationFavourite` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `stationId` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `textForecast` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `localityId` INTEGER, `situationText` TEXT, `forecastText` TEXT, `type` TEXT NOT NULL, `copyright` TEXT, `forecastDate` INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `textForecastLocality` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `textForecastLocalityKey` TEXT, `textForecastLocalityName` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `radarFrameData` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` INTEGER, `imageId` TEXT, `imageUrl` TEXT, `imagePath` TEXT, `linetImageId` TEXT, `linetImageUrl` TEXT, `linetImagePath` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `warning` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `regionId` INTEGER NOT NULL, `warningId` TEXT, `level` INTEGER NOT NULL, `text` TEXT, `title` TEXT, `timeStart` INTEGER, `timeStop` INTEGER, `notificationShown` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `warningRegion` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `regionId` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `precipitationStation` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` TEXT, `stationId` TEXT, `name` TEXT, `timestamp` INTEGER, `rr1h` REAL, `rr3h` REAL, `rr6h` REAL, `rr12h` REAL, `rr24h` REAL, `locationType` TEXT, `latitude` REAL, `longitude` REAL)");
        // Room's bookkeeping table sits outside the ten entity tables, so dropAllTables,
        // clearAllTables and the invalidation tracker all leave it alone.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row at the fixed id 42, so rerunning creation
        // overwrites rather than duplicates it. The stored hash is the same identity hash passed
        // to RoomOpenHelper, which compares the two on open and refuses a file whose hash differs.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ccb32c60ce5577a91d3d92470bcbc175')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        // Drops only the ten entity tables; room_master_table survives, and its row is rewritten
        // when createAllTables runs afterwards.
        db.execSQL("DROP TABLE IF EXISTS `aladinData`");
        db.execSQL("DROP TABLE IF EXISTS `currentWeatherData`");
        db.execSQL("DROP TABLE IF EXISTS `currentWeatherStation`");
        db.execSQL("DROP TABLE IF EXISTS `currentWeatherStationFavourite`");
        db.execSQL("DROP TABLE IF EXISTS `textForecast`");
        db.execSQL("DROP TABLE IF EXISTS `textForecastLocality`");
        db.execSQL("DROP TABLE IF EXISTS `radarFrameData`");
        db.execSQL("DROP TABLE IF EXISTS `warning`");
        db.execSQL("DROP TABLE IF EXISTS `warningRegion`");
        db.execSQL("DROP TABLE IF EXISTS `precipitationStation`");
        // mCallbacks may be null, so callbacks run only when a list is present. Its size is read once
        // before the loop, so entries added during the loop are not visited.
        if (RuntimeDatabase_Impl.this.mCallbacks != null) {
          for (int i = 0, _size = RuntimeDatabase_Impl.this.mCallbacks.size(); i < _size; i++) {
            RuntimeDatabase_Impl.this.mCallbacks.get(i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        // RoomOpenHelper calls this after createAllTables on a newly created file, so callbacks
        // see every table already in place.
        if (RuntimeDatabase_Impl.this.mCallbacks != null) {
          for (int i = 0, _size = RuntimeDatabase_Impl.this.mCallbacks.size(); i < _size; i++) {
            RuntimeDatabase_Impl.this.mCallbacks.get(i).onCreate(db);
          }
        }
      }

      // Order matters here: mDatabase is set and the invalidation tracker initialised before any
      // registered callback's onOpen, so those callbacks see mDatabase already holding this database.
      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        RuntimeDatabase_Impl.this.mDatabase = db;
        // Starts change tracking on this connection for the tables named in
        // createInvalidationTracker, before callbacks can run queries.
        RuntimeDatabase_Impl.this.internalInitInvalidationTracker(db);
        if (RuntimeDatabase_Impl.this.mCallbacks != null) {
          for (int i = 0, _size = RuntimeDatabase_Impl.this.mCallbacks.size(); i < _size; i++) {
            RuntimeDatabase_Impl.this.mCallbacks.get(i).onOpen(db);
          }
        }
      }

      // Nothing needs to run after a migration here.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        // Removes any FTS content-sync triggers Room left in the file before migrations run, so
        // migration SQL does not fire them.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // Each TableInfo.Column takes the column name, type affinity, notNull flag, primary key
        // position (0 for none), default value and a created-from flag. For example, id is
        // INTEGER, notNull true and position 1, matching `id INTEGER PRIMARY KEY AUTOINCREMENT NOT
        // NULL`, while type is TEXT with notNull false. The map capacity 5 equals this table's
        // column count.
        final HashMap<String, TableInfo.Column> _columnsAladinData = new HashMap<String, TableInfo.Column>(5);
        _columnsAladinData.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsAladinData.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
        _columnsAladinData.put("imageUri", new TableInfo.Column("imageUri", "TEXT", false, 0, null, 1));
        _columnsAladinData.put("aladinTimestamp", new TableInfo.Column("aladinTimestamp", "INTEGER", false, 0, null, 1));
        _columnsAladinData.put("lastUpdated", new TableInfo.Column("lastUpdated", "INTEGER", false, 0, null, 1));
        // Both sets are empty because the CREATE statement declares no foreign keys or indices;
        // adding one to the SQL without adding it here makes the comparison fail.
        final HashSet _foreignKeysAladinData = new HashSet(0);
        final HashSet _indicesAladinData = new HashSet(0);
        final TableInfo _infoAladinData = new TableInfo("aladinData", _columnsAladinData, _foreignKeysAladinData, _indicesAladinData);
        // Reads the live table's columns, foreign keys and indices from the file, so the
        // comparison is against what is actually stored, not against the CREATE text.
        final TableInfo _existingAladinData = TableInfo.read(db, "aladinData");
        // The first mismatching table returns at once, and later tables are not checked. The
        // message holds the entity class name and both descriptions, which Room puts into the
        // error it raises when validation fails.
        if (!_infoAladinData.equals(_existingAladinData)) {
          return new RoomOpenHelper.ValidationResult(false, "aladinData(sk.lorlevia.shmuapp.db.entity.CalbevexData).\n"
                  + " Expected:\n" + _infoAladinData + "\n"
                  + " Found:\n" + _existingAladinData);
        }
        // Fifteen columns. Here notNull mirrors the SQL: temperatureB is REAL NOT NULL, so it gets
        // true, while pressure is plain REAL, so it gets false.
        final HashMap<String, TableInfo.Column> _columnsCurrentWeatherData = new HashMap<String, TableInfo.Column>(15);
        _columnsCurrentWeatherData.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsCurrentWeatherData.put("stationId", new TableInfo.Column("stationId", "TEXT", true, 0, null, 1));
        _columnsCurrentWeatherData.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
        _columnsCurrentWeatherData.put("temperature", new TableInfo.Column("temperature", "REAL", true, 0, null, 1));
        _columnsCurrentWeatherData.put("windDirection", new TableInfo.Column("windDirection", "TEXT", false, 0, null, 1));
        _columnsCurrentWeatherData.put("windSpeed", new TableInfo.Column("windSpeed", "INTEGER", true, 0, null, 1));
        _columnsCurrentWeatherData.put("precipitation", new TableInfo.Column("precipitation", "REAL", true, 0, null, 1));
        _columnsCurrentWeatherData.put("pressure", new TableInfo.Column("pressure", "REAL", false, 0, null, 1));
        _columnsCurrentWeatherData.put("temperatureB", new TableInfo.Column("temperatureB", "REAL", true, 0, null, 1));
        _columnsCurrentWeatherData.put("humidity", new TableInfo.Column("humidity", "REAL", true, 0, null, 1));
        _columnsCurrentWeatherData.put("fx", new TableInfo.Column("fx", "TEXT", false, 0, null, 1));
        _columnsCurrentWeatherData.put("fm", new TableInfo.Column("fm", "TEXT", false, 0, null, 1));
        _columnsCurrentWeatherData.put("synopN", new TableInfo.Column("synopN", "TEXT", false, 0, null, 1));
        _columnsCurrentWeatherData.put("synopWw", new TableInfo.Column("synopWw", "TEXT", false, 0, null, 1));
        _columnsCurrentWeatherData.put("icon", new TableInfo.Column("icon", "INTEGER", false, 0, null, 1));
        final HashSet _foreignKeysCurrentWeatherData = new HashSet(0);
        final HashSet _indicesCurrentWeatherData = new HashSet(0);
        final TableInfo _infoCurrentWeatherData = new TableInfo("currentWeatherData", _columnsCurrentWeatherData, _foreignKeysCurrentWeatherData, _indicesCurrentWeatherData);
        final TableInfo _existingCurrentWeatherData = TableInfo.read(db, "currentWeatherData");
        if (!_infoCurrentWeatherData.equals(_existingCurrentWeatherData)) {
          return new RoomOpenHelper.ValidationResult(false, "currentWeatherData(sk.lorlevia.shmuapp.db.entity.CurrentWeatherData).\n"
                  + " Expected:\n" + _infoCurrentWeatherData + "\n"
                  + " Found:\n" + _existingCurrentWeatherData);
        }
        // All five columns are NOT NULL in the SQL, so every flag here is true.
        final HashMap<String, TableInfo.Column> _columnsCurrentWeatherStation = new HashMap<String, TableInfo.Column>(5);
        _columnsCurrentWeatherStation.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsCurrentWeatherStation.put("stationId", new TableInfo.Column("stationId", "TEXT", true, 0, null, 1));
        _columnsCurrentWeatherStation.put("stationName", new TableInfo.Column("stationName", "TEXT", true, 0, null, 1));
        _columnsCurrentWeatherStation.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, 1));
        _columnsCurrentWeatherStation.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, 1));
        final HashSet _foreignKeysCurrentWeatherStation = new HashSet(0);
        final HashSet _indicesCurrentWeatherStation = new HashSet(0);
        final TableInfo _infoCurrentWeatherStation = new TableInfo("currentWeatherStation", _columnsCurrentWeatherStation, _foreignKeysCurrentWeatherStation, _indicesCurrentWeatherStation);
        final TableInfo _existingCurrentWeatherStation = TableInfo.read(db, "currentWeatherStation");
        if (!_infoCurrentWeatherStation.equals(_existingCurrentWeatherStation)) {
          return new RoomOpenHelper.ValidationResult(false, "currentWeatherStation(sk.lorlevia.shmuapp.db.entity.CurrentWeatherStation).\n"
                  + " Expected:\n" + _infoCurrentWeatherStation + "\n"
                  + " Found:\n" + _existingCurrentWeatherStation);
        }
        // Only id is non-null; stationId may be null.
        final HashMap<String, TableInfo.Column> _columnsCurrentWeatherStationFavourite = new HashMap<String, TableInfo.Column>(2);
        _columnsCurrentWeatherStationFavourite.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsCurrentWeatherStationFavourite.put("stationId", new TableInfo.Column("stationId", "TEXT", false, 0, null, 1));
        final HashSet _foreignKeysCurrentWeatherStationFavourite = new HashSet(0);
        final HashSet _indicesCurrentWeatherStationFavourite = new HashSet(0);
        final TableInfo _infoCurrentWeatherStationFavourite = new TableInfo("currentWeatherStationFavourite", _columnsCurrentWeatherStationFavourite, _foreignKeysCurrentWeatherStationFavourite, _indicesCurrentWeatherStationFavourite);
        final TableInfo _existingCurrentWeatherStationFavourite = TableInfo.read(db, "currentWeatherStationFavourite");
        if (!_infoCurrentWeatherStationFavourite.equals(_existingCurrentWeatherStationFavourite)) {
          return new RoomOpenHelper.ValidationResult(false, "currentWeatherStationFavourite(sk.lorlevia.shmuapp.db.entity.CurrentWeatherStationFavourite).\n"
                  + " Expected:\n" + _infoCurrentWeatherStationFavourite + "\n"
                  + " Found:\n" + _existingCurrentWeatherStationFavourite);
        }
        // The column order in the map does not matter, since columns are matched by name.
        final HashMap<String, TableInfo.Column> _columnsTextForecast = new HashMap<String, TableInfo.Column>(7);
        _columnsTextForecast.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsTextForecast.put("localityId", new TableInfo.Column("localityId", "INTEGER", false, 0, null, 1));
        _columnsTextForecast.put("situationText", new TableInfo.Column("situationText", "TEXT", false, 0, null, 1));
        _columnsTextForecast.put("forecastText", new TableInfo.Column("forecastText", "TEXT", false, 0, null, 1));
        // type is the only non-null column in textForecast besides id.
        _columnsTextForecast.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
        _columnsTextForecast.put("copyright", new TableInfo.Column("copyright", "TEXT", false, 0, null, 1));
        _columnsTextForecast.put("forecastDate", new TableInfo.Column("forecastDate", "INTEGER", false, 0, null, 1));
        final HashSet _foreignKeysTextForecast = new HashSet(0);
        final HashSet _indicesTextForecast = new HashSet(0);
        final TableInfo _infoTextForecast = new TableInfo("textForecast", _columnsTextForecast, _foreignKeysTextForecast, _indicesTextForecast);
        final TableInfo _existingTextForecast = TableInfo.read(db, "textForecast");
        if (!_infoTextForecast.equals(_existingTextForecast)) {
          return new RoomOpenHelper.ValidationResult(false, "textForecast(sk.lorlevia.shmuapp.db.entity.TextForecast).\n"
                  + " Expected:\n" + _infoTextForecast + "\n"
                  + " Found:\n" + _existingTextForecast);
        }
        final HashMap<String, TableInfo.Column> _columnsTextForecastLocality = new HashMap<String, TableInfo.Column>(3);
        _columnsTextForecastLocality.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsTextForecastLocality.put("textForecastLocalityKey", new TableInfo.Column("textForecastLocalityKey", "TEXT", false, 0, null, 1));
        _columnsTextForecastLocality.put("textForecastLocalityName", new TableInfo.Column("textForecastLocalityName", "TEXT", false, 0, null, 1));
        final HashSet _foreignKeysTextForecastLocality = new HashSet(0);
        final HashSet _indicesTextForecastLocality = new HashSet(0);
        final TableInfo _infoTextForecastLocality = new TableInfo("textForecastLocality", _columnsTextForecastLocality, _foreignKeysTextForecastLocality, _indicesTextForecastLocality);
        final TableInfo _existingTextForecastLocality = TableInfo.read(db, "textForecastLocality");
        if (!_infoTextForecastLocality.equals(_existingTextForecastLocality)) {
          return new RoomOpenHelper.ValidationResult(false, "textForecastLocality(sk.lorlevia.shmuapp.db.entity.TextForecastLocality).\n"
                  + " Expected:\n" + _infoTextForecastLocality + "\n"
                  + " Found:\n" + _existingTextForecastLocality);
        }
        // Only id is non-null; every image, URL and path column may be null.
        final HashMap<String, TableInfo.Column> _columnsRadarFrameData = new HashMap<String, TableInfo.Column>(8);
        _columnsRadarFrameData.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsRadarFrameData.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", false, 0, null, 1));
        _columnsRadarFrameData.put("imageId", new TableInfo.Column("imageId", "TEXT", false, 0, null, 1));
        _columnsRadarFrameData.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", false, 0, null, 1));
        _columnsRadarFrameData.put("imagePath", new TableInfo.Column("imagePath", "TEXT", false, 0, null, 1));
        _columnsRadarFrameData.put("linetImageId", new TableInfo.Column("linetImageId", "TEXT", false, 0, null, 1));
        _columnsRadarFrameData.put("linetImageUrl", new TableInfo.Column("linetImageUrl", "TEXT", false, 0, null, 1));
        _columnsRadarFrameData.put("linetImagePath", new TableInfo.Column("linetImagePath", "TEXT", false, 0, null, 1));
        final HashSet _foreignKeysRadarFrameData = new HashSet(0);
        final HashSet _indicesRadarFrameData = new HashSet(0);
        final TableInfo _infoRadarFrameData = new TableInfo("radarFrameData", _columnsRadarFrameData, _foreignKeysRadarFrameData, _indicesRadarFrameData);
        final TableInfo _existingRadarFrameData = TableInfo.read(db, "radarFrameData");
        if (!_infoRadarFrameData.equals(_existingRadarFrameData)) {
          return new RoomOpenHelper.ValidationResult(false, "radarFrameData(sk.lorlevia.shmuapp.db.entity.RadarFrameData).\n"
                  + " Expected:\n" + _infoRadarFrameData + "\n"
                  + " Found:\n" + _existingRadarFrameData);
        }
        final HashMap<String, TableInfo.Column> _columnsWarning = new HashMap<String, TableInfo.Column>(9);
        _columnsWarning.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        // regionId here is INTEGER NOT NULL, while warningRegion.regionId below is nullable TEXT;
        // each check compares only its own table.
        _columnsWarning.put("regionId", new TableInfo.Column("regionId", "INTEGER", true, 0, null, 1));
        _columnsWarning.put("warningId", new TableInfo.Column("warningId", "TEXT", false, 0, null, 1));
        _columnsWarning.put("level", new TableInfo.Column("level", "INTEGER", true, 0, null, 1));
        _columnsWarning.put("text", new TableInfo.Column("text", "TEXT", false, 0, null, 1));
        _columnsWarning.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsWarning.put("timeStart", new TableInfo.Column("timeStart", "INTEGER", false, 0, null, 1));
        _columnsWarning.put("timeStop", new TableInfo.Column("timeStop", "INTEGER", false, 0, null, 1));
        // notificationShown is declared INTEGER NOT NULL, so every row must carry a value for it.
        _columnsWarning.put("notificationShown", new TableInfo.Column("notificationShown", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysWarning = new HashSet(0);
        final HashSet _indicesWarning = new HashSet(0);
        final TableInfo _infoWarning = new TableInfo("warning", _columnsWarning, _foreignKeysWarning, _indicesWarning);
        final TableInfo _existingWarning = TableInfo.read(db, "warning");
        if (!_infoWarning.equals(_existingWarning)) {
          return new RoomOpenHelper.ValidationResult(false, "warning(sk.lorlevia.shmuapp.db.entity.Warning).\n"
                  + " Expected:\n" + _infoWarning + "\n"
                  + " Found:\n" + _existingWarning);
        }
        final HashMap<String, TableInfo.Column> _columnsWarningRegion = new HashMap<String, TableInfo.Column>(2);
        _columnsWarningRegion.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsWarningRegion.put("regionId", new TableInfo.Column("regionId", "TEXT", false, 0, null, 1));
        final HashSet _foreignKeysWarningRegion = new HashSet(0);
        final HashSet _indicesWarningRegion = new HashSet(0);
        final TableInfo _infoWarningRegion = new TableInfo("warningRegion", _columnsWarningRegion, _foreignKeysWarningRegion, _indicesWarningRegion);
        final TableInfo _existingWarningRegion = TableInfo.read(db, "warningRegion");
        if (!_infoWarningRegion.equals(_existingWarningRegion)) {
          return new RoomOpenHelper.ValidationResult(false, "warningRegion(sk.lorlevia.shmuapp.db.entity.WarningRegion).\n"
                  + " Expected:\n" + _infoWarningRegion + "\n"
                  + " Found:\n" + _existingWarningRegion);
        }
        // Thirteen columns, and every one except id may be null, including the coordinates and all
        // rr readings.
        final HashMap<String, TableInfo.Column> _columnsPrecipitationStation = new HashMap<String, TableInfo.Column>(13);
        _columnsPrecipitationStation.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsPrecipitationStation.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
        _columnsPrecipitationStation.put("stationId", new TableInfo.Column("stationId", "TEXT", false, 0, null, 1));
        _columnsPrecipitationStation.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsPrecipitationStation.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", false, 0, null, 1));
        _columnsPrecipitationStation.put("rr1h", new TableInfo.Column("rr1h", "REAL", false, 0, null, 1));
        _columnsPrecipitationStation.put("rr3h", new TableInfo.Column("rr3h", "REAL", false, 0, null, 1));
        _columnsPrecipitationStation.put("rr6h", new TableInfo.Column("rr6h", "REAL", false, 0, null, 1));
        _columnsPrecipitationStation.put("rr12h", new TableInfo.Column("rr12h", "REAL", false, 0, null, 1));
        _columnsPrecipitationStation.put("rr24h", new TableInfo.Column("rr24h", "REAL", false, 0, null, 1));
        _columnsPrecipitationStation.put("locationType", new TableInfo.Column("locationType", "TEXT", false, 0, null, 1));
        _columnsPrecipitationStation.put("latitude", new TableInfo.Column("latitude", "REAL", false, 0, null, 1));
        _columnsPrecipitationStation.put("longitude", new TableInfo.Column("longitude", "REAL", false, 0, null, 1));
        final HashSet _foreignKeysPrecipitationStation = new HashSet(0);
        final HashSet _indicesPrecipitationStation = new HashSet(0);
        final TableInfo _infoPrecipitationStation = new TableInfo("precipitationStation", _columnsPrecipitationStation, _foreignKeysPrecipitationStation, _indicesPrecipitationStation);
        final TableInfo _existingPrecipitationStation = TableInfo.read(db, "precipitationStation");
        if (!_infoPrecipitationStation.equals(_existingPrecipitationStation)) {
          return new RoomOpenHelper.ValidationResult(false, "precipitationStation(sk.lorlevia.shmuapp.db.entity.PrecipitationStation).\n"
                  + " Expected:\n" + _infoPrecipitationStation + "\n"
                  + " Found:\n" + _existingPrecipitationStation);
        }
        // Reached only when all ten tables match, in the order aladinData through
        // precipitationStation.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "ccb32c60ce5577a91d3d92470bcbc175", "6c893592cab229f0458eff446f7d313a");
    // The helper takes config.context, config.name and the callback above, and
    // config.sqliteOpenHelperFactory then builds it.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    // The factory from the database configuration decides which SQLite implementation backs the
    // helper; the callback above receives its create, open and migrate events.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because the schema has no FTS tables with shadow tables and no views.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The names must match the created tables exactly, because observers are registered by table
    // name and a name missing here cannot be tracked.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "aladinData","currentWeatherData","currentWeatherStation","currentWeatherStationFavourite","textForecast","textForecastLocality","radarFrameData","warning","warningRegion","precipitationStation");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the builder allowed main-thread queries,
    // because the deletes and VACUUM below can take a long time.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All ten deletes run in one transaction, so either every table is emptied or, if a
      // statement fails, none is.
      super.beginTransaction();
      // DELETE without WHERE empties the table, but AUTOINCREMENT keeps its counter in
      // sqlite_sequence, so ids of new rows continue after the highest id used before.
      _db.execSQL("DELETE FROM `aladinData`");
      _db.execSQL("DELETE FROM `currentWeatherData`");
      _db.execSQL("DELETE FROM `currentWeatherStation`");
      _db.execSQL("DELETE FROM `currentWeatherStationFavourite`");
      _db.execSQL("DELETE FROM `textForecast`");
      _db.execSQL("DELETE FROM `textForecastLocality`");
      _db.execSQL("DELETE FROM `radarFrameData`");
      _db.execSQL("DELETE FROM `warning`");
      _db.execSQL("DELETE FROM `warningRegion`");
      _db.execSQL("DELETE FROM `precipitationStation`");
      super.setTransactionSuccessful();
    } finally {
      // Runs even when a delete throws. Without setTransactionSuccessful the transaction is rolled
      // back, and the checkpoint and VACUUM below still run.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction, so when the caller already holds an outer
      // transaction the compaction is skipped and only the deletes take effect.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public List getAutoMigrations(Map autoMigrationSpecs) {
    // No automatic migrations exist, so a fresh empty list is returned on every call.
    return new ArrayList<>();
  }

  // Each DAO type is paired with the class its getter below constructs, for example
  // RadarFrameDao with RadarFrameDaoImpl and WarningDao with WarningDaoImpl. Keep both
  // sides in step when a getter changes.
  @Override
  protected Map getRequiredTypeConverters() {
    // Keys are DAO interfaces and values are what each implementation class reports through the
    // static method called on it; Room reads this map when the database is set up.
    final HashMap _typeConvertersMap = new HashMap();
    _typeConvertersMap.put(CalbevexDao.class, CalbevexDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(CurrentWeatherStationDao.class, CurrentWeatherStationDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(TextForecastDao.class, TextForecastDaoImpl.emptyList());
    _typeConvertersMap.put(RadarFrameDao.class, RadarFrameDaoImpl.emptyList());
    _typeConvertersMap.put(WarningDao.class, WarningDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(PrecipitationStationDao.class, PrecipitationStationDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set getRequiredAutoMigrationSpecs() {
    // No automatic migration specs are required, matching the empty list from getAutoMigrations.
    final HashSet _autoMigrationSpecsSet = new HashSet();
    return _autoMigrationSpecsSet;
  }

  // Double-checked locking: the unlocked read is cheap once the field is set, and the second check
  // under the lock ensures at most one CalbevexDaoImpl is created for this database object. The
  // getters below follow the same pattern.
  @Override
  public CalbevexDao getAladinDao() {
    // Fast path: once set, the field is returned without taking the lock.
    if (calbevexDao != null) {
      return calbevexDao;
    } else {
      synchronized(this) {
        // Rechecked under the lock, because another thread may have created the DAO between the
        // first check and entering the block.
        if(calbevexDao == null) {
          calbevexDao = new CalbevexDaoImpl(this);
        }
        // Returned inside the lock, so the caller gets either the instance just made or the one
        // another thread made first.
        return calbevexDao;
      }
    }
  }

  @Override
  public CurrentWeatherStationDao getEntryDao() {
    // Same double-checked pattern as getAladinDao, locking on this database object.
    if (currentWeatherStationDao != null) {
      return currentWeatherStationDao;
    } else {
      synchronized(this) {
        if(currentWeatherStationDao == null) {
          currentWeatherStationDao = new CurrentWeatherStationDaoImpl(this);
        }
        return currentWeatherStationDao;
      }
    }
  }

  @Override
  public PrecipitationStationDao getLocationDao() {
    if (precipitationStationDao != null) {
      return precipitationStationDao;
    } else {
      synchronized(this) {
        // A DAO instance is never replaced once set, so repeated calls return the same object.
        if(precipitationStationDao == null) {
          precipitationStationDao = new PrecipitationStationDaoImpl(this);
        }
        return precipitationStationDao;
      }
    }
  }

  // Returns a RadarFrameDaoImpl typed as RadarFrameDao, the same pairing used in the type
  // converter map.
  @Override
  public RadarFrameDao getDataDao() {
    if (localityRepository != null) {
      return localityRepository;
    } else {
      synchronized(this) {
        if(localityRepository == null) {
          // Constructed with this database, like every other DAO here.
          localityRepository = new RadarFrameDaoImpl(this);
        }
        return localityRepository;
      }
    }
  }

  @Override
  public TextForecastDao getStatusDao() {
    if (textForecastDao != null) {
      return textForecastDao;
    } else {
      synchronized(this) {
        // Lock and null check as in the getters above.
        if(textForecastDao == null) {
          textForecastDao = new TextForecastDaoImpl(this);
        }
        return textForecastDao;
      }
    }
  }

  // Returns a WarningDaoImpl typed as WarningDao, matching the pairing in the type converter
  // map.
  @Override
  public WarningDao getSettingsDao() {
    if (cachedEntryDao != null) {
      return cachedEntryDao;
    } else {
      synchronized(this) {
        if(cachedEntryDao == null) {
          // Stored in cachedEntryDao; later calls take the unlocked path above.
          cachedEntryDao = new WarningDaoImpl(this);
        }
        return cachedEntryDao;
      }
    }
  }
}
