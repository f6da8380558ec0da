/*
 * Implements the database that UserStoreDatabase declares, over the two tables websiteBookmark and
 * userLocation. createOpenHelper gives RoomOpenHelper a delegate that creates, drops and checks
 * those tables and passes lifecycle events on to the callbacks added on the builder. The two DAO
 * getters each build their DAO at most once per database object and then share it. The create
 * statements, the drop statements, the expected column maps, the invalidation tracker and
 * clearAllTables all list the same two tables. Any new table or column must therefore be added to
 * each of them together.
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

import app.data.dao.UserLocationDao;
import app.data.dao.UserLocationDaoImpl;
import app.data.dao.WebsiteBookmarkDao;
import app.data.dao.WebsiteBookmarkDaoImpl;

public final class UserStoreDatabase_Impl extends UserStoreDatabase {
    /**
     * Null until the first getWebsiteBookmarkDao call. Volatile, so a thread that reads it without
     * the lock sees a fully built object.
     */
    private volatile WebsiteBookmarkDao _websiteBookmarkDao;

    private volatile UserLocationDao _userLocationDao;

    /**
     * RoomDatabase keeps the helper returned here and uses it for every connection. The delegate
     * below therefore decides how the file is created, upgraded and checked.
     */
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // Schema version 1; the builder falls back to a destructive migration for any other.
        final RoomOpenHelper _openHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            // Runs on a new file only. The master-table row stores the identity hash that
            // RoomOpenHelper compares, on each open, with the first string passed to its
            // constructor. If the stored hash differs, opening fails.
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // AUTOINCREMENT stops SQLite from giving an id to a new row after its old row is
                // deleted. title and url may be NULL, matching the nullable fields of
                // WebsiteBookmark.
                db.execSQL("CREATE TABLE IF NOT EXISTS `websiteBookmark` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `url` TEXT)");
                // latitude and longitude may each be NULL on their own, and onValidateSchema
                // expects exactly these nullabilities.
                db.execSQL("CREATE TABLE IF NOT EXISTS `userLocation` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `latitude` REAL, `longitude` REAL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'aa164874bd388168f03cfe0833f79e46')");
            }

            // Used when a version change has no migration and the destructive fallback applies.
            // RoomOpenHelper then calls createAllTables to rebuild the empty tables. Callbacks
            // hear onDestructiveMigration only after both drops, and mCallbacks is null when the
            // builder added none.
            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `websiteBookmark`");
                db.execSQL("DROP TABLE IF EXISTS `userLocation`");
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(db);
                    }
                }
            }

            // Called after createAllTables on a new file, so callbacks already see both tables.
            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(db);
                    }
                }
            }

            // mDatabase is set before the invalidation tracker is set up on this connection.
            // Builder callbacks run only after both steps.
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

            // Removes FTS content-sync triggers before migrations run. This database declares no
            // FTS shadow tables in createInvalidationTracker.
            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                DBUtil.dropFtsSyncTriggers(db);
            }

            // An invalid result makes RoomOpenHelper throw with this message. The message names
            // the table, the entity class, and the expected and found layouts.
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                final HashMap<String, TableInfo.Column> _columnsWebsiteBookmark = new HashMap<String, TableInfo.Column>(3);
                // The Column arguments are name, declared type, not-null flag, position in the
                // primary key (1 for id, 0 otherwise), default value and source. id is the only
                // not-null column.
                _columnsWebsiteBookmark.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsWebsiteBookmark.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
                _columnsWebsiteBookmark.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, 1));
                final TableInfo _infoWebsiteBookmark = new TableInfo("websiteBookmark", _columnsWebsiteBookmark, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
                // TableInfo.read takes the columns, foreign keys and indices that SQLite reports.
                // A missing, extra, retyped or re-nulled column makes the two objects unequal.
                final TableInfo _existingWebsiteBookmark = TableInfo.read(db, "websiteBookmark");
                // The check ends at the first table that does not match, so userLocation is
                // compared only once websiteBookmark passes.
                if (!_infoWebsiteBookmark.equals(_existingWebsiteBookmark)) {
                    return new RoomOpenHelper.ValidationResult(false, "websiteBookmark(sk.lorlevia.shmuapp.db.entity.WebsiteBookmark).\n"
                            + " Expected:\n" + _infoWebsiteBookmark + "\n"
                            + " Found:\n" + _existingWebsiteBookmark);
                }
                final HashMap<String, TableInfo.Column> _columnsUserLocation = new HashMap<String, TableInfo.Column>(4);
                _columnsUserLocation.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsUserLocation.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                _columnsUserLocation.put("latitude", new TableInfo.Column("latitude", "REAL", false, 0, null, 1));
                _columnsUserLocation.put("longitude", new TableInfo.Column("longitude", "REAL", false, 0, null, 1));
                final TableInfo _infoUserLocation = new TableInfo("userLocation", _columnsUserLocation, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
                final TableInfo _existingUserLocation = TableInfo.read(db, "userLocation");
                if (!_infoUserLocation.equals(_existingUserLocation)) {
                    return new RoomOpenHelper.ValidationResult(false, "userLocation(sk.lorlevia.shmuapp.db.entity.UserLocation).\n"
                            + " Expected:\n" + _infoUserLocation + "\n"
                            + " Found:\n" + _existingUserLocation);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "aa164874bd388168f03cfe0833f79e46", "c41dbe2e5a18ac97cc8a9d2a1e08d440");
        // The file is named after config.name. RoomOpenHelper is the callback, so SQLite create,
        // upgrade and open events reach the delegate above.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name)
                .callback(_openHelper)
                .build();
        return config.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    /**
     * There are no FTS shadow tables and no views, so observers are notified by the two listed
     * table names only.
     */
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "websiteBookmark", "userLocation");
    }

    /**
     * Empties both tables in one transaction, so a failure leaves neither table half cleared.
     * assertNotMainThread throws on the main thread unless the builder allowed main-thread
     * queries.
     */
    @Override
    public void clearAllTables() {
        assertNotMainThread();
        final SupportSQLiteDatabase _db = getOpenHelper().getWritableDatabase();
        try {
            beginTransaction();
            _db.execSQL("DELETE FROM `websiteBookmark`");
            _db.execSQL("DELETE FROM `userLocation`");
            setTransactionSuccessful();
        } finally {
            // Runs even if a delete throws. The FULL checkpoint copies the write-ahead log back
            // into the main file. VACUUM is skipped while a caller's outer transaction is still
            // open, because SQLite will not vacuum inside one.
            endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    /**
     * Uses double-checked locking. After the first call, the unlocked read serves every call. The
     * second check under the lock stops two threads from each building a DAO.
     */
    @Override
    public WebsiteBookmarkDao getWebsiteBookmarkDao() {
        if (_websiteBookmarkDao != null) {
            return _websiteBookmarkDao;
        } else {
            synchronized(this) {
                if(_websiteBookmarkDao == null) {
                    _websiteBookmarkDao = new WebsiteBookmarkDaoImpl(this);
                }
                return _websiteBookmarkDao;
            }
        }
    }

    /**
     * Follows the same pattern and locks on the same database object as getWebsiteBookmarkDao.
     */
    @Override
    public UserLocationDao getUserLocationDao() {
        if (_userLocationDao != null) {
            return _userLocationDao;
        } else {
            synchronized(this) {
                if(_userLocationDao == null) {
                    _userLocationDao = new UserLocationDaoImpl(this);
                }
                return _userLocationDao;
            }
        }
    }

    /**
     * Maps each DAO interface to the converter classes it needs, so RoomDatabase can match them
     * against converters added on the builder.
     */
    @Override
    protected Map getRequiredTypeConverters() {
        final HashMap _typeConvertersMap = new HashMap();
        _typeConvertersMap.put(WebsiteBookmarkDao.class, WebsiteBookmarkDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(UserLocationDao.class, UserLocationDaoImpl.emptyList());
        return _typeConvertersMap;
    }

    /**
     * There are no auto-migration specs, and getAutoMigrations returns no auto-migrations either.
     * A version change must therefore go through migrations added on the builder or through the
     * destructive path.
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
