/*
 * Room-backed storage for Premium rows in the premium table. Writes go through prepared adapters
 * that bind entitled as 1 or 0 plus the row id, and each write runs inside a database transaction.
 * Because every Premium starts with id 1 and inserts use INSERT OR REPLACE, repeated inserts
 * overwrite one row. observePremium reads the first row and re-runs the query whenever Room
 * reports a change to that table.
 */
package billing;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class PremiumDaoImpl implements EntitlementDao {

    private final RoomDatabase db;
    private final EntityInsertionAdapter insertAdapter;
    private final EntityDeletionOrUpdateAdapter deleteAdapter;
    private final EntityDeletionOrUpdateAdapter updateAdapter;

    public PremiumDaoImpl(RoomDatabase database) {
        super();
        this.db = database;
        // With OR REPLACE, inserting a Premium whose id already exists replaces that row instead
        // of failing. With the default id of 1, the table keeps only the latest entitled value.
        this.insertAdapter = (EntityInsertionAdapter)(new EntityInsertionAdapter(database) {
            protected String createQuery() {
                return "INSERT OR REPLACE INTO `premium` (`entitled`,`id`) VALUES (?,?)";
            }

            protected void bind(SupportSQLiteStatement statement, Object entity) {
                this.bind(statement, (Premium)entity);
            }

            protected void bind(SupportSQLiteStatement statement, Premium entity) {
                statement.bindLong(1, entity.getEntitled() ? 1L : 0L);
                statement.bindLong(2, (long)entity.getId());
            }
        });
        // Deletes by primary key only, so only the id of the passed entity is bound.
        this.deleteAdapter = (EntityDeletionOrUpdateAdapter)(new EntityDeletionOrUpdateAdapter(database) {
            protected String createQuery() {
                return "DELETE FROM `premium` WHERE `id` = ?";
            }

            protected void bind(SupportSQLiteStatement statement, Object entity) {
                this.bind(statement, (Premium)entity);
            }

            protected void bind(SupportSQLiteStatement statement, Premium entity) {
                statement.bindLong(1, (long)entity.getId());
            }
        });
        // The id is bound twice: once as the new value and once in the WHERE clause, so a row is
        // matched and rewritten under the same id. OR ABORT makes a constraint violation abort the
        // statement.
        this.updateAdapter = (EntityDeletionOrUpdateAdapter)(new EntityDeletionOrUpdateAdapter(database) {
            protected String createQuery() {
                return "UPDATE OR ABORT `premium` SET `entitled` = ?,`id` = ? WHERE `id` = ?";
            }

            protected void bind(SupportSQLiteStatement statement, Object entity) {
                this.bind(statement, (Premium)entity);
            }

            protected void bind(SupportSQLiteStatement statement, Premium entity) {
                statement.bindLong(1, entity.getEntitled() ? 1L : 0L);
                statement.bindLong(2, (long)entity.getId());
                statement.bindLong(3, (long)entity.getId());
            }
        });
    }

    /**
     * Returns the shared immutable empty list from Collections, so callers cannot add to it.
     */
    public static List getEmptyList() {
        return Collections.emptyList();
    }

    /**
     * setTransactionSuccessful() is reached only when insert() returns normally; endTransaction() runs even if the insert throws.
     */
    public void insert(Premium premium) {
        // Checked before opening the transaction, so a call made from inside a
        // coroutine-suspending transaction is rejected rather than starting a nested blocking one.
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();

        try {
            this.insertAdapter.insert(premium);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    public LiveData observePremium() {
        // The query takes no bind arguments, hence the count of 0. LIMIT 1 means at most one
        // Premium is ever produced, even if several rows exist.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM premium LIMIT 1", 0);
        // The LiveData re-runs the callable whenever the premium table is invalidated. The false
        // flag means the query is not wrapped in a transaction.
        return this.db.getInvalidationTracker().createLiveData(new String[]{"premium"}, false, new Callable() {

            // Returns null when the table is empty. Otherwise it rebuilds a Premium from the first
            // row, treating any nonzero entitled value as true and copying the stored id back onto
            // the object. The column lookups throw if either column is missing from the result.
            public final Premium call() {

                final Cursor cursor = DBUtil.query(PremiumDaoImpl.this.db, statement, false, null);
                try {
                    int entitledIndex = CursorUtil.getColumnIndexOrThrow(cursor, "entitled");
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    Premium result = null;
                    if (cursor.moveToFirst()) {
                        boolean entitled = cursor.getInt(entitledIndex) != 0;
                        Premium premium = new Premium(entitled);
                        result = premium;
                        premium.setId(cursor.getInt(idIndex));
                    }
                    return result;
                } finally {
                    // Closing in finally releases the cursor even when a column lookup throws.
                    cursor.close();
                }

            }

            // release() on the statement runs only when this callable is finalized, so one statement
            // serves every call.
            protected void finalize() {
                statement.release();
            }
        });
    }

    /**
     * Wraps the whole array in one beginTransaction()/setTransactionSuccessful()/endTransaction() bracket, and the bracket in insert nests inside it
     * for each Premium.
     */
    public void insertAll(Entitlement... entitlements) {
        this.db.beginTransaction();
        try {
            EntitlementDaoHelper.insertEntitlements(this, entitlements);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

}
