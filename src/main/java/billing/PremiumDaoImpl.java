package billing;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import h1.h_2;
import h1.i_2;
import h1.q_2;
import h1.t_2;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import j1.a_2;
import j1.b_2;
import l1.k_2;

public final class PremiumDaoImpl implements EntitlementDao {

    private final q_2 db;
    private final i_2 insertAdapter;
    private final h_2 deleteAdapter;
    private final h_2 updateAdapter;

    public PremiumDaoImpl(q_2 database) {
        super();
        this.db = database;
        // The flag is stored as 1 or 0, and the bind order follows the column list: entitled, then
        // id.
        this.insertAdapter = (i_2)(new i_2(database) {
            protected String e() {
                return "INSERT OR REPLACE INTO `premium` (`entitled`,`id`) VALUES (?,?)";
            }

            protected void i(k_2 statement, Object entity) {
                this.bind(statement, (Premium)entity);
            }

            protected void bind(k_2 statement, Premium entity) {
                statement.a0(1, entity.getEntitled() ? 1L : 0L);
                statement.a0(2, (long)entity.getId());
            }
        });
        this.deleteAdapter = (h_2)(new h_2(database) {
            protected String e() {
                return "DELETE FROM `premium` WHERE `id` = ?";
            }

            protected void i(k_2 statement, Object entity) {
                this.bind(statement, (Premium)entity);
            }

            protected void bind(k_2 statement, Premium entity) {
                statement.a0(1, (long)entity.getId());
            }
        });
        // The id is bound twice, as the new value and in the WHERE clause, so an update never
        // moves a row to another id.
        this.updateAdapter = (h_2)(new h_2(database) {
            protected String e() {
                return "UPDATE OR ABORT `premium` SET `entitled` = ?,`id` = ? WHERE `id` = ?";
            }

            protected void i(k_2 statement, Object entity) {
                this.bind(statement, (Premium)entity);
            }

            protected void bind(k_2 statement, Premium entity) {
                statement.a0(1, entity.getEntitled() ? 1L : 0L);
                statement.a0(2, (long)entity.getId());
                statement.a0(3, (long)entity.getId());
            }
        });
    }

    public static List getEmptyList() {
        return Collections.emptyList();
    }

    /**
     * C() is reached only when k() returns normally; i() runs even if the insert throws.
     */
    public void insert(Premium premium) {
        this.db.d();
        this.db.e();

        try {
            this.insertAdapter.k(premium);
            this.db.C();
        } finally {
            this.db.i();
        }
    }

    /**
     * Reads at most one row, and the callable yields null when the premium table is empty.
     */
    public LiveData observePremium() {
        final t_2 statement = t_2.c("SELECT * FROM premium LIMIT 1", 0);
        return this.db.l().e(new String[]{"premium"}, false, new Callable() {

            public final Premium call() {

                final Cursor cursor = b_2.b(PremiumDaoImpl.this.db, statement, false, null);
                try {
                    int entitledIndex = a_2.e(cursor, "entitled");
                    int idIndex = a_2.e(cursor, "id");
                    Premium result = null;
                    if (cursor.moveToFirst()) {
                        boolean entitled = cursor.getInt(entitledIndex) != 0;
                        Premium premium = new Premium(entitled);
                        result = premium;
                        // The id is set after construction because Premium takes only the flag;
                        // any nonzero stored value counts as entitled.
                        premium.setId(cursor.getInt(idIndex));
                    }
                    return result;
                } finally {
                    // Closed in finally, so the cursor is released even if a column lookup throws.
                    cursor.close();
                }

            }

            // g() on the statement runs only when this callable is finalized, so one statement
            // serves every call.
            protected void finalize() {
                statement.g();
            }
        });
    }

    /**
     * Wraps the whole array in one e()/C()/i() bracket, and the bracket in insert nests inside it
     * for each Premium.
     */
    public void insertAll(Entitlement... entitlements) {
        this.db.e();
        try {
            EntitlementDaoHelper.insertEntitlements(this, entitlements);
            this.db.C();
        } finally {
            this.db.i();
        }
    }

}
