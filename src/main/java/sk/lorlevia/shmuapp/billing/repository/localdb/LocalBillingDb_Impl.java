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

import room.DatabaseConfiguration;
import room.RoomDatabase;
import room.RoomOpenHelper;

import roomutil.DBUtil;
import roomutil.TableInfo;

import sqlite.SupportSQLiteDatabase;
import sqlite.SupportSQLiteOpenHelper;

/**
 * Concrete database class. It creates, checks and opens the single premium table.
 */
public final class LocalBillingDb_Impl extends LocalBillingDb {
    private volatile EntitlementDao premiumDaoInstance;

    @Override
    protected InvalidationTracker g() {
        HashMap hashMap = new HashMap(0);
        HashMap hashMap2 = new HashMap(0);
        // Only the "premium" table is tracked for changes.
        return new InvalidationTracker(this, hashMap, hashMap2, "premium");
    }

    @Override
    protected SupportSQLiteOpenHelper h(DatabaseConfiguration configuration) {
        // Schema version 1. The hash inserted into room_master_table below must equal the first
        // hash passed to RoomOpenHelper. If the table changes without both being updated, an
        // existing file will not open.
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void a(SupportSQLiteDatabase db) {
                // Runs on a fresh file. id is the primary key and entitled is a non-null integer.
                db.u("CREATE TABLE IF NOT EXISTS `premium` (`entitled` INTEGER NOT NULL, `id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                db.u("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.u("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8f967aac6d20ecc299470632d9a9da04')");
            }

            @Override
            public void b(SupportSQLiteDatabase db) {
                // Drops the only table, then notifies the registered callbacks. The list is null
                // when none were registered, so it is checked before iterating.
                db.u("DROP TABLE IF EXISTS `premium`");
                List list = LocalBillingDb_Impl.this.h;
                if (list != null) {
                    Iterator it = list.iterator();
                    while (it.hasNext()) {
                        ((RoomDatabase.Callback) it.next()).b(db);
                    }
                }
            }

            @Override
            public void c(SupportSQLiteDatabase db) {
                List list = LocalBillingDb_Impl.this.h;
                if (list != null) {
                    Iterator it = list.iterator();
                    while (it.hasNext()) {
                        ((RoomDatabase.Callback) it.next()).a(db);
                    }
                }
            }

            @Override
            public void d(SupportSQLiteDatabase db) {
                LocalBillingDb_Impl.this.a = db;
                LocalBillingDb_Impl.this.v(db);
                List list = LocalBillingDb_Impl.this.h;
                if (list != null) {
                    Iterator it = list.iterator();
                    while (it.hasNext()) {
                        ((RoomDatabase.Callback) it.next()).c(db);
                    }
                }
            }

            @Override
            public void e(SupportSQLiteDatabase db) {
            }

            @Override
            public void f(SupportSQLiteDatabase db) {
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public RoomOpenHelper.ValidationResult g(SupportSQLiteDatabase db) {
                HashMap hashMap = new HashMap(2);
                // Expected layout: entitled has key position 0, so it is not part of the key. id
                // is the sole primary-key column at position 1. Both columns are not null.
                hashMap.put("entitled", new TableInfo.Column("entitled", "INTEGER", true, 0, null, 1));
                hashMap.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                TableInfo expected = new TableInfo("premium", hashMap, new HashSet(0), new HashSet(0));
                TableInfo existing = TableInfo.read(db, "premium");
                // Any difference from the table actually in the file fails validation. The message
                // prints the expected and found layouts.
                if (expected.equals(existing)) {
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
                return new RoomOpenHelper.ValidationResult(false, "premium(sk.lorlevia.shmuapp.billing.repository.localdb.Premium).\n Expected:\n" + expected + "\n Found:\n" + existing);
            }
        }, "8f967aac6d20ecc299470632d9a9da04", "0979563edb498137f63212d633f817a0");
        SupportSQLiteOpenHelper.Configuration openHelperConfiguration = SupportSQLiteOpenHelper.Configuration.builder(configuration.a)
                .name(configuration.b)
                .callback(openHelper)
                .build();
        return configuration.c.create(openHelperConfiguration);
    }

    @Override
    public List j(Map map) {
        return new ArrayList();
    }

    @Override
    public Set o() {
        return new HashSet();
    }

    @Override
    protected Map p() {
        HashMap hashMap = new HashMap();
        hashMap.put(EntitlementDao.class, PremiumDaoImpl.emptyList());
        return hashMap;
    }

    @Override
    public EntitlementDao premiumDao() {
        EntitlementDao dao;
        // One DAO is created per database. The volatile field and the second check under the lock
        // stop two threads from each creating an instance.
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
