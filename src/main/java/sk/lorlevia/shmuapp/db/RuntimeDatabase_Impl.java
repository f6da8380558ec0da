package sk.lorlevia.shmuapp.db;

import h1.q_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.data.dao.CachedEntryDao;
import app.data.dao.CurrentWeatherStationDao;
import app.data.dao.CurrentWeatherStationDaoImpl;
import app.data.dao.LocalityRepository;
import app.data.dao.CalbevexDao;
import dao.MeteogramDaoImpl;
import app.data.dao.PrecipitationStationDao;
import app.data.dao.PrecipitationStationDaoImpl;
import app.data.dao.RadarFrameDaoImpl;
import app.data.dao.TextForecastDao;
import app.data.dao.TextForecastDaoImpl;
import app.data.dao.WarningDaoImpl;

import l1.g_2;
import l1.h_2;

/**
 * Holds one lazily built DAO per getter and describes ten tables. The same ten names must stay in
 * step across the create, drop and check callbacks and the invalidation tracker, or one of them
 * misses a table.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RuntimeDatabase_Impl extends RuntimeDatabase {
  // Volatile so that a thread skipping the lock in a getter still sees a fully constructed DAO
  // once the reference is non-null.
  private volatile CalbevexDao calbevexDao;

  private volatile CurrentWeatherStationDao currentWeatherStationDao;

  private volatile PrecipitationStationDao precipitationStationDao;

  private volatile LocalityRepository localityRepository;

  private volatile TextForecastDao textForecastDao;

  private volatile CachedEntryDao cachedEntryDao;

  // Builds the helper for this database. The callback below is the only place the schema text
  // appears.
  @Override
  protected h_2 h(h1.f_2 config) {
    // Schema version 8: creates, drops and validates every table of this database.
    final h1.s_2 _openCallback = new h1.s_2(config, new h1.s_2.b_2(8) {
      // Every statement uses IF NOT EXISTS, so running this on a file that already has some of the
      // tables leaves those tables unchanged.
      @Override
      public void a(g_2 db) {
        db.u("CREATE TABLE IF NOT EXISTS `aladinData` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` TEXT, `imageUri` TEXT, `aladinTimestamp` INTEGER, `lastUpdated` INTEGER)");
        db.u("CREATE TABLE IF NOT EXISTS `currentWeatherData` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `stationId` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `temperature` REAL NOT NULL, `windDirection` TEXT, `windSpeed` INTEGER NOT NULL, `precipitation` REAL NOT NULL, `pressure` REAL, `temperatureB` REAL NOT NULL, `humidity` REAL NOT NULL, `fx` TEXT, `fm` TEXT, `synopN` TEXT, `synopWw` TEXT, `icon` INTEGER)");
        db.u("CREATE TABLE IF NOT EXISTS `currentWeatherStation` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `stationId` TEXT NOT NULL, `stationName` TEXT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL)");
        db.u("CREATE TABLE IF NOT EXISTS `currentWeatherStationFavourite` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `stationId` TEXT)");
        db.u("CREATE TABLE IF NOT EXISTS `textForecast` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `localityId` INTEGER, `situationText` TEXT, `forecastText` TEXT, `type` TEXT NOT NULL, `copyright` TEXT, `forecastDate` INTEGER)");
        db.u("CREATE TABLE IF NOT EXISTS `textForecastLocality` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `textForecastLocalityKey` TEXT, `textForecastLocalityName` TEXT)");
        db.u("CREATE TABLE IF NOT EXISTS `radarFrameData` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` INTEGER, `imageId` TEXT, `imageUrl` TEXT, `imagePath` TEXT, `linetImageId` TEXT, `linetImageUrl` TEXT, `linetImagePath` TEXT)");
        db.u("CREATE TABLE IF NOT EXISTS `warning` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `regionId` INTEGER NOT NULL, `warningId` TEXT, `level` INTEGER NOT NULL, `text` TEXT, `title` TEXT, `timeStart` INTEGER, `timeStop` INTEGER, `notificationShown` INTEGER NOT NULL)");
        db.u("CREATE TABLE IF NOT EXISTS `warningRegion` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `regionId` TEXT)");
        db.u("CREATE TABLE IF NOT EXISTS `precipitationStation` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` TEXT, `stationId` TEXT, `name` TEXT, `timestamp` INTEGER, `rr1h` REAL, `rr3h` REAL, `rr6h` REAL, `rr12h` REAL, `rr24h` REAL, `locationType` TEXT, `latitude` REAL, `longitude` REAL)");
        // The identity row always uses id 42, and INSERT OR REPLACE keeps it a single row when
        // this runs again.
        db.u("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This hash must equal the first hash passed to the callback constructor below. Changing
        // one without the other makes the stored identity disagree with the expected one.
        db.u("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ccb32c60ce5577a91d3d92470bcbc175')");
      }

      @Override
      public void b(g_2 db) {
        // Drops only the ten data tables. room_master_table is not dropped here, so its identity
        // row is left in place.
        db.u("DROP TABLE IF EXISTS `aladinData`");
        db.u("DROP TABLE IF EXISTS `currentWeatherData`");
        db.u("DROP TABLE IF EXISTS `currentWeatherStation`");
        db.u("DROP TABLE IF EXISTS `currentWeatherStationFavourite`");
        db.u("DROP TABLE IF EXISTS `textForecast`");
        db.u("DROP TABLE IF EXISTS `textForecastLocality`");
        db.u("DROP TABLE IF EXISTS `radarFrameData`");
        db.u("DROP TABLE IF EXISTS `warning`");
        db.u("DROP TABLE IF EXISTS `warningRegion`");
        db.u("DROP TABLE IF EXISTS `precipitationStation`");
        // h may be null, so callbacks run only when a list is present. Its size is read once
        // before the loop, so entries added during the loop are not visited.
        if (RuntimeDatabase_Impl.this.h != null) {
          for (int i = 0, _size = RuntimeDatabase_Impl.this.h.size(); i < _size; i++) {
            ((q_2.b_2) RuntimeDatabase_Impl.this.h.get(i)).b(db);
          }
        }
      }

      @Override
      public void c(g_2 db) {
        // Same null guard and one-time size read as the drop path.
        if (RuntimeDatabase_Impl.this.h != null) {
          for (int i = 0, _size = RuntimeDatabase_Impl.this.h.size(); i < _size; i++) {
            ((q_2.b_2) RuntimeDatabase_Impl.this.h.get(i)).a(db);
          }
        }
      }

      // Order matters here: a is set and v runs before any registered callback's c, so those
      // callbacks see a already holding this database.
      @Override
      public void d(g_2 db) {
        RuntimeDatabase_Impl.this.a = db;
        RuntimeDatabase_Impl.this.v(db);
        if (RuntimeDatabase_Impl.this.h != null) {
          for (int i = 0, _size = RuntimeDatabase_Impl.this.h.size(); i < _size; i++) {
            ((q_2.b_2) RuntimeDatabase_Impl.this.h.get(i)).c(db);
          }
        }
      }

      @Override
      public void e(g_2 db) {
      }

      @Override
      public void f(g_2 db) {
        j1.b_2.a(db);
      }

      // Compares each table's expected shape with what is read from the file, in the same order
      // the tables are created. It stops at the first mismatch, and success is returned only when
      // all ten tables match.
      @Override
      public h1.s_2.c_2 g(g_2 db) {
        // Capacity equals the column count, 5 here. Every table sizes its map the same way, for
        // example 15 for currentWeatherData and 13 for precipitationStation.
        final HashMap<String, j1.f_2.a_2> _columnsAladinData = new HashMap<String, j1.f_2.a_2>(5);
        // In each descriptor the boolean must match NOT NULL in the CREATE statement, and the
        // following number is 1 only for the PRIMARY KEY column. Any difference from the created
        // table makes the comparison below fail.
        _columnsAladinData.put("id", new j1.f_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsAladinData.put("type", new j1.f_2.a_2("type", "TEXT", false, 0, null, 1));
        _columnsAladinData.put("imageUri", new j1.f_2.a_2("imageUri", "TEXT", false, 0, null, 1));
        _columnsAladinData.put("aladinTimestamp", new j1.f_2.a_2("aladinTimestamp", "INTEGER", false, 0, null, 1));
        _columnsAladinData.put("lastUpdated", new j1.f_2.a_2("lastUpdated", "INTEGER", false, 0, null, 1));
        // No table declares foreign keys or indices, so both sets stay empty. Adding either to a
        // CREATE statement needs a matching entry here.
        final HashSet _foreignKeysAladinData = new HashSet(0);
        final HashSet _indicesAladinData = new HashSet(0);
        final j1.f_2 _infoAladinData = new j1.f_2("aladinData", _columnsAladinData, _foreignKeysAladinData, _indicesAladinData);
        final j1.f_2 _existingAladinData = j1.f_2.a(db, "aladinData");
        if (!_infoAladinData.equals(_existingAladinData)) {
          // On mismatch the result carries false and a message naming the table, its entity class,
          // and both the expected and found shapes.
          return new h1.s_2.c_2(false, "aladinData(sk.lorlevia.shmuapp.db.entity.CalbevexData).\n"
                  + " Expected:\n" + _infoAladinData + "\n"
                  + " Found:\n" + _existingAladinData);
        }
        final HashMap<String, j1.f_2.a_2> _columnsCurrentWeatherData = new HashMap<String, j1.f_2.a_2>(15);
        _columnsCurrentWeatherData.put("id", new j1.f_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsCurrentWeatherData.put("stationId", new j1.f_2.a_2("stationId", "TEXT", true, 0, null, 1));
        _columnsCurrentWeatherData.put("timestamp", new j1.f_2.a_2("timestamp", "INTEGER", true, 0, null, 1));
        _columnsCurrentWeatherData.put("temperature", new j1.f_2.a_2("temperature", "REAL", true, 0, null, 1));
        _columnsCurrentWeatherData.put("windDirection", new j1.f_2.a_2("windDirection", "TEXT", false, 0, null, 1));
        _columnsCurrentWeatherData.put("windSpeed", new j1.f_2.a_2("windSpeed", "INTEGER", true, 0, null, 1));
        _columnsCurrentWeatherData.put("precipitation", new j1.f_2.a_2("precipitation", "REAL", true, 0, null, 1));
        _columnsCurrentWeatherData.put("pressure", new j1.f_2.a_2("pressure", "REAL", false, 0, null, 1));
        _columnsCurrentWeatherData.put("temperatureB", new j1.f_2.a_2("temperatureB", "REAL", true, 0, null, 1));
        _columnsCurrentWeatherData.put("humidity", new j1.f_2.a_2("humidity", "REAL", true, 0, null, 1));
        _columnsCurrentWeatherData.put("fx", new j1.f_2.a_2("fx", "TEXT", false, 0, null, 1));
        _columnsCurrentWeatherData.put("fm", new j1.f_2.a_2("fm", "TEXT", false, 0, null, 1));
        _columnsCurrentWeatherData.put("synopN", new j1.f_2.a_2("synopN", "TEXT", false, 0, null, 1));
        _columnsCurrentWeatherData.put("synopWw", new j1.f_2.a_2("synopWw", "TEXT", false, 0, null, 1));
        _columnsCurrentWeatherData.put("icon", new j1.f_2.a_2("icon", "INTEGER", false, 0, null, 1));
        final HashSet _foreignKeysCurrentWeatherData = new HashSet(0);
        final HashSet _indicesCurrentWeatherData = new HashSet(0);
        final j1.f_2 _infoCurrentWeatherData = new j1.f_2("currentWeatherData", _columnsCurrentWeatherData, _foreignKeysCurrentWeatherData, _indicesCurrentWeatherData);
        final j1.f_2 _existingCurrentWeatherData = j1.f_2.a(db, "currentWeatherData");
        if (!_infoCurrentWeatherData.equals(_existingCurrentWeatherData)) {
          return new h1.s_2.c_2(false, "currentWeatherData(sk.lorlevia.shmuapp.db.entity.CurrentWeatherData).\n"
                  + " Expected:\n" + _infoCurrentWeatherData + "\n"
                  + " Found:\n" + _existingCurrentWeatherData);
        }
        final HashMap<String, j1.f_2.a_2> _columnsCurrentWeatherStation = new HashMap<String, j1.f_2.a_2>(5);
        _columnsCurrentWeatherStation.put("id", new j1.f_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsCurrentWeatherStation.put("stationId", new j1.f_2.a_2("stationId", "TEXT", true, 0, null, 1));
        _columnsCurrentWeatherStation.put("stationName", new j1.f_2.a_2("stationName", "TEXT", true, 0, null, 1));
        _columnsCurrentWeatherStation.put("latitude", new j1.f_2.a_2("latitude", "REAL", true, 0, null, 1));
        _columnsCurrentWeatherStation.put("longitude", new j1.f_2.a_2("longitude", "REAL", true, 0, null, 1));
        final HashSet _foreignKeysCurrentWeatherStation = new HashSet(0);
        final HashSet _indicesCurrentWeatherStation = new HashSet(0);
        final j1.f_2 _infoCurrentWeatherStation = new j1.f_2("currentWeatherStation", _columnsCurrentWeatherStation, _foreignKeysCurrentWeatherStation, _indicesCurrentWeatherStation);
        final j1.f_2 _existingCurrentWeatherStation = j1.f_2.a(db, "currentWeatherStation");
        if (!_infoCurrentWeatherStation.equals(_existingCurrentWeatherStation)) {
          return new h1.s_2.c_2(false, "currentWeatherStation(sk.lorlevia.shmuapp.db.entity.CurrentWeatherStation).\n"
                  + " Expected:\n" + _infoCurrentWeatherStation + "\n"
                  + " Found:\n" + _existingCurrentWeatherStation);
        }
        final HashMap<String, j1.f_2.a_2> _columnsCurrentWeatherStationFavourite = new HashMap<String, j1.f_2.a_2>(2);
        _columnsCurrentWeatherStationFavourite.put("id", new j1.f_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsCurrentWeatherStationFavourite.put("stationId", new j1.f_2.a_2("stationId", "TEXT", false, 0, null, 1));
        final HashSet _foreignKeysCurrentWeatherStationFavourite = new HashSet(0);
        final HashSet _indicesCurrentWeatherStationFavourite = new HashSet(0);
        final j1.f_2 _infoCurrentWeatherStationFavourite = new j1.f_2("currentWeatherStationFavourite", _columnsCurrentWeatherStationFavourite, _foreignKeysCurrentWeatherStationFavourite, _indicesCurrentWeatherStationFavourite);
        final j1.f_2 _existingCurrentWeatherStationFavourite = j1.f_2.a(db, "currentWeatherStationFavourite");
        if (!_infoCurrentWeatherStationFavourite.equals(_existingCurrentWeatherStationFavourite)) {
          return new h1.s_2.c_2(false, "currentWeatherStationFavourite(sk.lorlevia.shmuapp.db.entity.CurrentWeatherStationFavourite).\n"
                  + " Expected:\n" + _infoCurrentWeatherStationFavourite + "\n"
                  + " Found:\n" + _existingCurrentWeatherStationFavourite);
        }
        final HashMap<String, j1.f_2.a_2> _columnsTextForecast = new HashMap<String, j1.f_2.a_2>(7);
        _columnsTextForecast.put("id", new j1.f_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsTextForecast.put("localityId", new j1.f_2.a_2("localityId", "INTEGER", false, 0, null, 1));
        _columnsTextForecast.put("situationText", new j1.f_2.a_2("situationText", "TEXT", false, 0, null, 1));
        _columnsTextForecast.put("forecastText", new j1.f_2.a_2("forecastText", "TEXT", false, 0, null, 1));
        _columnsTextForecast.put("type", new j1.f_2.a_2("type", "TEXT", true, 0, null, 1));
        _columnsTextForecast.put("copyright", new j1.f_2.a_2("copyright", "TEXT", false, 0, null, 1));
        _columnsTextForecast.put("forecastDate", new j1.f_2.a_2("forecastDate", "INTEGER", false, 0, null, 1));
        final HashSet _foreignKeysTextForecast = new HashSet(0);
        final HashSet _indicesTextForecast = new HashSet(0);
        final j1.f_2 _infoTextForecast = new j1.f_2("textForecast", _columnsTextForecast, _foreignKeysTextForecast, _indicesTextForecast);
        final j1.f_2 _existingTextForecast = j1.f_2.a(db, "textForecast");
        if (!_infoTextForecast.equals(_existingTextForecast)) {
          return new h1.s_2.c_2(false, "textForecast(sk.lorlevia.shmuapp.db.entity.TextForecast).\n"
                  + " Expected:\n" + _infoTextForecast + "\n"
                  + " Found:\n" + _existingTextForecast);
        }
        final HashMap<String, j1.f_2.a_2> _columnsTextForecastLocality = new HashMap<String, j1.f_2.a_2>(3);
        _columnsTextForecastLocality.put("id", new j1.f_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsTextForecastLocality.put("textForecastLocalityKey", new j1.f_2.a_2("textForecastLocalityKey", "TEXT", false, 0, null, 1));
        _columnsTextForecastLocality.put("textForecastLocalityName", new j1.f_2.a_2("textForecastLocalityName", "TEXT", false, 0, null, 1));
        final HashSet _foreignKeysTextForecastLocality = new HashSet(0);
        final HashSet _indicesTextForecastLocality = new HashSet(0);
        final j1.f_2 _infoTextForecastLocality = new j1.f_2("textForecastLocality", _columnsTextForecastLocality, _foreignKeysTextForecastLocality, _indicesTextForecastLocality);
        final j1.f_2 _existingTextForecastLocality = j1.f_2.a(db, "textForecastLocality");
        if (!_infoTextForecastLocality.equals(_existingTextForecastLocality)) {
          return new h1.s_2.c_2(false, "textForecastLocality(sk.lorlevia.shmuapp.db.entity.TextForecastLocality).\n"
                  + " Expected:\n" + _infoTextForecastLocality + "\n"
                  + " Found:\n" + _existingTextForecastLocality);
        }
        final HashMap<String, j1.f_2.a_2> _columnsRadarFrameData = new HashMap<String, j1.f_2.a_2>(8);
        _columnsRadarFrameData.put("id", new j1.f_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsRadarFrameData.put("timestamp", new j1.f_2.a_2("timestamp", "INTEGER", false, 0, null, 1));
        _columnsRadarFrameData.put("imageId", new j1.f_2.a_2("imageId", "TEXT", false, 0, null, 1));
        _columnsRadarFrameData.put("imageUrl", new j1.f_2.a_2("imageUrl", "TEXT", false, 0, null, 1));
        _columnsRadarFrameData.put("imagePath", new j1.f_2.a_2("imagePath", "TEXT", false, 0, null, 1));
        _columnsRadarFrameData.put("linetImageId", new j1.f_2.a_2("linetImageId", "TEXT", false, 0, null, 1));
        _columnsRadarFrameData.put("linetImageUrl", new j1.f_2.a_2("linetImageUrl", "TEXT", false, 0, null, 1));
        _columnsRadarFrameData.put("linetImagePath", new j1.f_2.a_2("linetImagePath", "TEXT", false, 0, null, 1));
        final HashSet _foreignKeysRadarFrameData = new HashSet(0);
        final HashSet _indicesRadarFrameData = new HashSet(0);
        final j1.f_2 _infoRadarFrameData = new j1.f_2("radarFrameData", _columnsRadarFrameData, _foreignKeysRadarFrameData, _indicesRadarFrameData);
        final j1.f_2 _existingRadarFrameData = j1.f_2.a(db, "radarFrameData");
        if (!_infoRadarFrameData.equals(_existingRadarFrameData)) {
          return new h1.s_2.c_2(false, "radarFrameData(sk.lorlevia.shmuapp.db.entity.RadarFrameData).\n"
                  + " Expected:\n" + _infoRadarFrameData + "\n"
                  + " Found:\n" + _existingRadarFrameData);
        }
        final HashMap<String, j1.f_2.a_2> _columnsWarning = new HashMap<String, j1.f_2.a_2>(9);
        _columnsWarning.put("id", new j1.f_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsWarning.put("regionId", new j1.f_2.a_2("regionId", "INTEGER", true, 0, null, 1));
        _columnsWarning.put("warningId", new j1.f_2.a_2("warningId", "TEXT", false, 0, null, 1));
        _columnsWarning.put("level", new j1.f_2.a_2("level", "INTEGER", true, 0, null, 1));
        _columnsWarning.put("text", new j1.f_2.a_2("text", "TEXT", false, 0, null, 1));
        _columnsWarning.put("title", new j1.f_2.a_2("title", "TEXT", false, 0, null, 1));
        _columnsWarning.put("timeStart", new j1.f_2.a_2("timeStart", "INTEGER", false, 0, null, 1));
        _columnsWarning.put("timeStop", new j1.f_2.a_2("timeStop", "INTEGER", false, 0, null, 1));
        _columnsWarning.put("notificationShown", new j1.f_2.a_2("notificationShown", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysWarning = new HashSet(0);
        final HashSet _indicesWarning = new HashSet(0);
        final j1.f_2 _infoWarning = new j1.f_2("warning", _columnsWarning, _foreignKeysWarning, _indicesWarning);
        final j1.f_2 _existingWarning = j1.f_2.a(db, "warning");
        if (!_infoWarning.equals(_existingWarning)) {
          return new h1.s_2.c_2(false, "warning(sk.lorlevia.shmuapp.db.entity.Warning).\n"
                  + " Expected:\n" + _infoWarning + "\n"
                  + " Found:\n" + _existingWarning);
        }
        final HashMap<String, j1.f_2.a_2> _columnsWarningRegion = new HashMap<String, j1.f_2.a_2>(2);
        _columnsWarningRegion.put("id", new j1.f_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsWarningRegion.put("regionId", new j1.f_2.a_2("regionId", "TEXT", false, 0, null, 1));
        final HashSet _foreignKeysWarningRegion = new HashSet(0);
        final HashSet _indicesWarningRegion = new HashSet(0);
        final j1.f_2 _infoWarningRegion = new j1.f_2("warningRegion", _columnsWarningRegion, _foreignKeysWarningRegion, _indicesWarningRegion);
        final j1.f_2 _existingWarningRegion = j1.f_2.a(db, "warningRegion");
        if (!_infoWarningRegion.equals(_existingWarningRegion)) {
          return new h1.s_2.c_2(false, "warningRegion(sk.lorlevia.shmuapp.db.entity.WarningRegion).\n"
                  + " Expected:\n" + _infoWarningRegion + "\n"
                  + " Found:\n" + _existingWarningRegion);
        }
        final HashMap<String, j1.f_2.a_2> _columnsPrecipitationStation = new HashMap<String, j1.f_2.a_2>(13);
        _columnsPrecipitationStation.put("id", new j1.f_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsPrecipitationStation.put("type", new j1.f_2.a_2("type", "TEXT", false, 0, null, 1));
        _columnsPrecipitationStation.put("stationId", new j1.f_2.a_2("stationId", "TEXT", false, 0, null, 1));
        _columnsPrecipitationStation.put("name", new j1.f_2.a_2("name", "TEXT", false, 0, null, 1));
        _columnsPrecipitationStation.put("timestamp", new j1.f_2.a_2("timestamp", "INTEGER", false, 0, null, 1));
        _columnsPrecipitationStation.put("rr1h", new j1.f_2.a_2("rr1h", "REAL", false, 0, null, 1));
        _columnsPrecipitationStation.put("rr3h", new j1.f_2.a_2("rr3h", "REAL", false, 0, null, 1));
        _columnsPrecipitationStation.put("rr6h", new j1.f_2.a_2("rr6h", "REAL", false, 0, null, 1));
        _columnsPrecipitationStation.put("rr12h", new j1.f_2.a_2("rr12h", "REAL", false, 0, null, 1));
        _columnsPrecipitationStation.put("rr24h", new j1.f_2.a_2("rr24h", "REAL", false, 0, null, 1));
        _columnsPrecipitationStation.put("locationType", new j1.f_2.a_2("locationType", "TEXT", false, 0, null, 1));
        _columnsPrecipitationStation.put("latitude", new j1.f_2.a_2("latitude", "REAL", false, 0, null, 1));
        _columnsPrecipitationStation.put("longitude", new j1.f_2.a_2("longitude", "REAL", false, 0, null, 1));
        final HashSet _foreignKeysPrecipitationStation = new HashSet(0);
        final HashSet _indicesPrecipitationStation = new HashSet(0);
        final j1.f_2 _infoPrecipitationStation = new j1.f_2("precipitationStation", _columnsPrecipitationStation, _foreignKeysPrecipitationStation, _indicesPrecipitationStation);
        final j1.f_2 _existingPrecipitationStation = j1.f_2.a(db, "precipitationStation");
        if (!_infoPrecipitationStation.equals(_existingPrecipitationStation)) {
          return new h1.s_2.c_2(false, "precipitationStation(sk.lorlevia.shmuapp.db.entity.PrecipitationStation).\n"
                  + " Expected:\n" + _infoPrecipitationStation + "\n"
                  + " Found:\n" + _existingPrecipitationStation);
        }
        // Reached only when none of the ten checks returned early.
        return new h1.s_2.c_2(true, null);
      }
    }, "ccb32c60ce5577a91d3d92470bcbc175", "6c893592cab229f0458eff446f7d313a");
    // The helper takes config.a, config.b and the callback above, and config.c then builds it.
    final h_2.b_2 _sqliteConfig = h_2.b_2.a(config.a).d(config.b).c(_openCallback).b();
    final h_2 _helper = config.c.a(_sqliteConfig);
    return _helper;
  }

  @Override
  protected androidx.room.InvalidationTracker g() {
    // There are no shadow tables and no views, so both maps are empty and change tracking covers
    // only the ten listed tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These names must match the created tables exactly. A table left off this list is not tracked
    // for changes.
    return new androidx.room.InvalidationTracker(this, _shadowTablesMap, _viewTables, "aladinData","currentWeatherData","currentWeatherStation","currentWeatherStationFavourite","textForecast","textForecastLocality","radarFrameData","warning","warningRegion","precipitationStation");
  }

  // Returns a fresh empty list on every call and ignores the map passed in.
  @Override
  public List j(Map autoMigrationSpecs) {
    return new ArrayList<>();
  }

  // Each DAO type is paired with the class its getter below constructs, for example
  // LocalityRepository with RadarFrameDaoImpl and CachedEntryDao with WarningDaoImpl. Keep both
  // sides in step when a getter changes.
  @Override
  protected Map<Class<?>, List<Class<?>>> p() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(CalbevexDao.class, MeteogramDaoImpl.emptyList());
    _typeConvertersMap.put(CurrentWeatherStationDao.class, CurrentWeatherStationDaoImpl.emptyList());
    _typeConvertersMap.put(TextForecastDao.class, TextForecastDaoImpl.emptyList());
    _typeConvertersMap.put(LocalityRepository.class, RadarFrameDaoImpl.emptyList());
    _typeConvertersMap.put(CachedEntryDao.class, WarningDaoImpl.emptyList());
    _typeConvertersMap.put(PrecipitationStationDao.class, PrecipitationStationDaoImpl.emptyList());
    return _typeConvertersMap;
  }

  // Returns a new empty set on every call, so callers that add to it do not affect later calls.
  @Override
  public Set o() {
    final HashSet _autoMigrationSpecsSet = new HashSet();
    return _autoMigrationSpecsSet;
  }

  // Double-checked locking: the unlocked read is cheap once the field is set, and the second check
  // under the lock ensures at most one MeteogramDaoImpl is created for this database object. The
  // getters below follow the same pattern.
  @Override
  public CalbevexDao getAladinDao() {
    if (calbevexDao != null) {
      return calbevexDao;
    } else {
      synchronized(this) {
        if(calbevexDao == null) {
          calbevexDao = new MeteogramDaoImpl(this);
        }
        return calbevexDao;
      }
    }
  }

  @Override
  public CurrentWeatherStationDao getEntryDao() {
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
        if(precipitationStationDao == null) {
          precipitationStationDao = new PrecipitationStationDaoImpl(this);
        }
        return precipitationStationDao;
      }
    }
  }

  // Returns a RadarFrameDaoImpl typed as LocalityRepository, the same pairing used in the type
  // converter map.
  @Override
  public LocalityRepository getDataDao() {
    if (localityRepository != null) {
      return localityRepository;
    } else {
      synchronized(this) {
        if(localityRepository == null) {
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
        if(textForecastDao == null) {
          textForecastDao = new TextForecastDaoImpl(this);
        }
        return textForecastDao;
      }
    }
  }

  // Returns a WarningDaoImpl typed as CachedEntryDao, matching the pairing in the type converter
  // map.
  @Override
  public CachedEntryDao getSettingsDao() {
    if (cachedEntryDao != null) {
      return cachedEntryDao;
    } else {
      synchronized(this) {
        if(cachedEntryDao == null) {
          cachedEntryDao = new WarningDaoImpl(this);
        }
        return cachedEntryDao;
      }
    }
  }
}
