/*
 * Implements the Room database for three tables, aladinLocality, aladinData and userLocation, at
 * schema version 1. createOpenHelper builds a RoomOpenHelper whose delegate creates, drops and
 * validates those tables and forwards lifecycle events to registered callbacks, then passes it to
 * the configured SQLite helper factory. The invalidation tracker watches the same three tables,
 * clearAllTables empties them, and getCalbevexDao lazily builds one shared LocalityDaoImpl bound
 * to this database. Table names, columns and the identity hash must agree across creation,
 * validation, tracking and clearing, or opening the database fails validation.
 */
package sk.lorlevia.shmuapp.db;

import androidx.room.InvalidationTracker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.data.dao.LocalityDaoImpl;
import app.data.dao.LocalityDao;
import androidx.room.DatabaseConfiguration;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

public final class CalbevexDatabase_Impl extends CalbevexDatabase {
    /**
     * Volatile so the double-checked lock in getCalbevexDao publishes a fully constructed DAO to
     * other threads.
     */
    private volatile LocalityDao _calbevexDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // The delegate is given version 1, and the first hash argument must equal the value
        // createAllTables stores in room_master_table, because RoomOpenHelper compares the two
        // when the database opens to detect a schema that differs from this code.
        final RoomOpenHelper _openHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // Only id is a primary key; locId, favourite and priority are NOT NULL, so every
                // inserted row must supply them, while the text and coordinate columns accept
                // null.
                db.execSQL("CREATE TABLE IF NOT EXISTS `aladinLocality` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `locId` INTEGER NOT NULL, `name` TEXT, `niceName` TEXT, `favourite` INTEGER NOT NULL, `priority` INTEGER NOT NULL, `latitude` REAL, `longitude` REAL)");
                // A non-unique index on locId; onValidateSchema expects it under exactly this name
                // with ascending order, so renaming it here alone would fail validation.
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_aladinLocality_locId` ON `aladinLocality` (`locId`)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `aladinData` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` TEXT, `imageUri` TEXT, `aladinTimestamp` INTEGER, `lastUpdated` INTEGER)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `userLocation` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `latitude` REAL, `longitude` REAL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The fixed id with INSERT OR REPLACE keeps a single row holding the identity
                // hash, which must match the hash passed to RoomOpenHelper below.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '46de99ccbb690d7a41d87aefe1c96eb2')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `aladinLocality`");
                db.execSQL("DROP TABLE IF EXISTS `aladinData`");
                db.execSQL("DROP TABLE IF EXISTS `userLocation`");
                // Callbacks are notified only after all three tables are gone, and mCallbacks is
                // null-checked because no callbacks may have been registered.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // mDatabase is assigned before the invalidation tracker is initialised and before
                // callbacks run, so both see the open database.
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

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                // Removes any FTS sync triggers before migration steps run; this schema itself
                // declares no FTS tables.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Builds the expected shape of each table and compares it with what TableInfo.read
                // finds in the file; primary key position is 1 for id and 0 for every other
                // column, and the NOT NULL flags mirror the CREATE statements above.
                final HashMap<String, TableInfo.Column> _columnsAladinLocality = new HashMap<String, TableInfo.Column>(8);
                _columnsAladinLocality.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsAladinLocality.put("locId", new TableInfo.Column("locId", "INTEGER", true, 0, null, 1));
                _columnsAladinLocality.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                _columnsAladinLocality.put("niceName", new TableInfo.Column("niceName", "TEXT", false, 0, null, 1));
                _columnsAladinLocality.put("favourite", new TableInfo.Column("favourite", "INTEGER", true, 0, null, 1));
                _columnsAladinLocality.put("priority", new TableInfo.Column("priority", "INTEGER", true, 0, null, 1));
                _columnsAladinLocality.put("latitude", new TableInfo.Column("latitude", "REAL", false, 0, null, 1));
                _columnsAladinLocality.put("longitude", new TableInfo.Column("longitude", "REAL", false, 0, null, 1));
                final HashSet _foreignKeysAladinLocality = new HashSet(0);
                final HashSet<TableInfo.Index> _indicesAladinLocality = new HashSet<TableInfo.Index>(1);
                _indicesAladinLocality.add(new TableInfo.Index("index_aladinLocality_locId", false, Arrays.asList("locId"), Arrays.asList("ASC")));
                final TableInfo _infoAladinLocality = new TableInfo("aladinLocality", _columnsAladinLocality, _foreignKeysAladinLocality, _indicesAladinLocality);
                final TableInfo _existingAladinLocality = TableInfo.read(db, "aladinLocality");
                // Checking stops at the first table that differs, so the failure message names
                // only that table and the later tables are not compared.
                if (!_infoAladinLocality.equals(_existingAladinLocality)) {
                    return new RoomOpenHelper.ValidationResult(false, "aladinLocality(sk.lorlevia.shmuapp.db.entity.CalbevexLocality).\n"
                            + " Expected:\n" + _infoAladinLocality + "\n"
                            + " Found:\n" + _existingAladinLocality);
                }
                final HashMap<String, TableInfo.Column> _columnsAladinData = new HashMap<String, TableInfo.Column>(5);
                _columnsAladinData.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsAladinData.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
                _columnsAladinData.put("imageUri", new TableInfo.Column("imageUri", "TEXT", false, 0, null, 1));
                _columnsAladinData.put("aladinTimestamp", new TableInfo.Column("aladinTimestamp", "INTEGER", false, 0, null, 1));
                _columnsAladinData.put("lastUpdated", new TableInfo.Column("lastUpdated", "INTEGER", false, 0, null, 1));
                final HashSet _foreignKeysAladinData = new HashSet(0);
                final HashSet<TableInfo.Index> _indicesAladinData = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoAladinData = new TableInfo("aladinData", _columnsAladinData, _foreignKeysAladinData, _indicesAladinData);
                final TableInfo _existingAladinData = TableInfo.read(db, "aladinData");
                if (!_infoAladinData.equals(_existingAladinData)) {
                    return new RoomOpenHelper.ValidationResult(false, "aladinData(sk.lorlevia.shmuapp.db.entity.CalbevexData).\n"
                            + " Expected:\n" + _infoAladinData + "\n"
                            + " Found:\n" + _existingAladinData);
                }
                final HashMap<String, TableInfo.Column> _columnsUserLocation = new HashMap<String, TableInfo.Column>(4);
                _columnsUserLocation.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsUserLocation.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                _columnsUserLocation.put("latitude", new TableInfo.Column("latitude", "REAL", false, 0, null, 1));
                _columnsUserLocation.put("longitude", new TableInfo.Column("longitude", "REAL", false, 0, null, 1));
                final HashSet _foreignKeysUserLocation = new HashSet(0);
                final HashSet<TableInfo.Index> _indicesUserLocation = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoUserLocation = new TableInfo("userLocation", _columnsUserLocation, _foreignKeysUserLocation, _indicesUserLocation);
                final TableInfo _existingUserLocation = TableInfo.read(db, "userLocation");
                if (!_infoUserLocation.equals(_existingUserLocation)) {
                    return new RoomOpenHelper.ValidationResult(false, "userLocation(sk.lorlevia.shmuapp.db.entity.UserLocation).\n"
                            + " Expected:\n" + _infoUserLocation + "\n"
                            + " Found:\n" + _existingUserLocation);
                }
                // Reached only when all three tables match their expected shape.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "46de99ccbb690d7a41d87aefe1c96eb2", "a55a214c3e2d23862380283b0209e457");
        // The database file name comes from config.name, and the RoomOpenHelper is installed as
        // the SQLite callback so its delegate runs when the database is created and opened.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name)
                .callback(_openHelper)
                .build();
        final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // No shadow tables or views are mapped, so observers are notified only for writes to these
        // three table names.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "aladinLocality", "aladinData",
                "userLocation");
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, since the deletes, checkpoint and VACUUM all
        // block.
        assertNotMainThread();
        final SupportSQLiteDatabase _db = getOpenHelper().getWritableDatabase();
        try {
            beginTransaction();
            _db.execSQL("DELETE FROM `aladinLocality`");
            _db.execSQL("DELETE FROM `aladinData`");
            _db.execSQL("DELETE FROM `userLocation`");
            setTransactionSuccessful();
        } finally {
            // endTransaction runs even if a DELETE throws, and the deletes are rolled back when
            // setTransactionSuccessful was not reached.
            endTransaction();
            // Forces a full WAL checkpoint and closes the returned cursor at once, so the
            // deletions are written back to the main file before VACUUM.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction, so it is skipped when the caller still
            // holds an outer transaction after endTransaction.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public LocalityDao getCalbevexDao() {
        // Returns without locking once the DAO exists; the second null check under the lock stops
        // two threads that both saw null from building two separate instances.
        if (_calbevexDao != null) {
            return _calbevexDao;
        } else {
            synchronized(this) {
                if(_calbevexDao == null) {
                    _calbevexDao = new LocalityDaoImpl(this);
                }
                return _calbevexDao;
            }
        }
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // Maps LocalityDao to the converter classes LocalityDaoImpl reports it needs, so Room can
        // check that they were supplied.
        _typeConvertersMap.put(LocalityDao.class, LocalityDaoImpl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public Set getRequiredAutoMigrationSpecs() {
        final HashSet _autoMigrationSpecsSet = new HashSet<>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public List getAutoMigrations(Map autoMigrationSpecsMap) {
        return new ArrayList<>();
    }
}
