/*
 * Provides Room's concrete implementation of LocalBillingDb, backed by one table, premium, with a
 * NOT NULL integer entitled flag and an integer id primary key. createOpenHelper supplies a
 * version 1 delegate that creates, drops, validates and opens that schema. The delegate forwards
 * create, open and destructive-migration events to any RoomDatabase.Callback registered on the
 * builder. The invalidation tracker watches the premium table, clearAllTables empties it, and
 * premiumDao creates one PremiumDaoImpl per database under double-checked locking.
 */
package sk.lorlevia.shmuapp.billing.repository.localdb;

import androidx.room.InvalidationTracker;

import billing.EntitlementDao;
import billing.PremiumDaoImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.DatabaseConfiguration;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;

import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

public final class LocalBillingDb_Impl extends LocalBillingDb {
    /**
     * Volatile for the double-checked locking in premiumDao. It stays null until premiumDao is
     * first called.
     */
    private volatile EntitlementDao premiumDaoInstance;

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        HashMap hashMap = new HashMap(0);
        HashMap hashMap2 = new HashMap(0);
        // Tracks only the premium table. The two empty maps mean there are no shadow tables and no
        // views to watch.
        return new InvalidationTracker(this, hashMap, hashMap2, "premium");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Schema version is 1. The two hash strings at the end of the constructor call are the
        // identity hash, which createAllTables stores, and a legacy hash. RoomOpenHelper compares
        // them with the value stored in room_master_table on open.
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `premium` (`entitled` INTEGER NOT NULL, `id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Stores the schema identity hash so that later opens can detect a file whose
                // schema does not match this code.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8f967aac6d20ecc299470632d9a9da04')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `premium`");
                // mCallbacks is null when no callback was added to the builder, so each forwarding
                // loop checks it first.
                List list = LocalBillingDb_Impl.this.mCallbacks;
                if (list != null) {
                    Iterator it = list.iterator();
                    while (it.hasNext()) {
                        ((RoomDatabase.Callback) it.next()).onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                List list = LocalBillingDb_Impl.this.mCallbacks;
                if (list != null) {
                    Iterator it = list.iterator();
                    while (it.hasNext()) {
                        ((RoomDatabase.Callback) it.next()).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // Keeps the opened database on the instance and initialises invalidation tracking
                // on it before the user callbacks run, so callbacks see a database that is already
                // set up.
                LocalBillingDb_Impl.this.mDatabase = db;
                LocalBillingDb_Impl.this.internalInitInvalidationTracker(db);
                List list = LocalBillingDb_Impl.this.mCallbacks;
                if (list != null) {
                    Iterator it = list.iterator();
                    while (it.hasNext()) {
                        ((RoomDatabase.Callback) it.next()).onOpen(db);
                    }
                }
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                // Clears any full-text-search sync triggers in the file before the migration steps
                // run.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                HashMap hashMap = new HashMap(2);
                // Column arguments are name, type, notNull, primary key position and default
                // value. entitled is NOT NULL with position 0, so it is not part of the key. id is
                // the only key column, at position 1.
                hashMap.put("entitled", new TableInfo.Column("entitled", "INTEGER", true, 0, null, 1));
                hashMap.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                TableInfo expected = new TableInfo("premium", hashMap, new HashSet(0), new HashSet(0));
                // Reads the table layout actually on disk. Any difference in columns, foreign keys
                // or indices makes validation fail, and Room refuses to open the database with
                // this message showing both layouts.
                TableInfo existing = TableInfo.read(db, "premium");
                if (expected.equals(existing)) {
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
                return new RoomOpenHelper.ValidationResult(false, "premium(sk.lorlevia.shmuapp.billing.repository.localdb.Premium).\n Expected:\n" + expected + "\n Found:\n" + existing);
            }
        }, "8f967aac6d20ecc299470632d9a9da04", "0979563edb498137f63212d633f817a0");
        SupportSQLiteOpenHelper.Configuration openHelperConfiguration = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(openHelper)
                .build();
        return configuration.sqliteOpenHelperFactory.create(openHelperConfiguration);
    }

    @Override
    public void clearAllTables() {
        // Deleting rows is blocking I/O, so a call on the main thread throws before any work is
        // done.
        assertNotMainThread();
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        try {
            beginTransaction();
            db.execSQL("DELETE FROM `premium`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
            // After the transaction ends, a full WAL checkpoint and VACUUM reclaim the freed
            // space. VACUUM is skipped while an outer transaction is still open, because SQLite
            // cannot vacuum inside one.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public List getAutoMigrations(Map map) {
        // No auto-migrations are defined, so schema upgrades fall to the destructive fallback set
        // in LocalBillingDb.
        return new ArrayList();
    }

    @Override
    public Set getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override
    protected Map getRequiredTypeConverters() {
        HashMap hashMap = new HashMap();
        hashMap.put(EntitlementDao.class, PremiumDaoImpl.getEmptyList());
        return hashMap;
    }

    @Override
    public EntitlementDao premiumDao() {
        EntitlementDao dao;
        // Fast path that skips locking once the DAO exists. The synchronized block ensures
        // concurrent first calls share a single PremiumDaoImpl.
        if (this.premiumDaoInstance != null) {
            return this.premiumDaoInstance;
        }
        synchronized (this) {
            if (this.premiumDaoInstance == null) {
                this.premiumDaoInstance = new PremiumDaoImpl(this);
            }
            dao = this.premiumDaoInstance;
        }
        return dao;
    }
}
