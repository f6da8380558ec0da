/*
 * Declares the Room database that holds the premium entitlement and hands out one shared instance
 * of it. Callers go through companion.getDatabase. It returns the instance cached in the volatile
 * static field, or builds it once under a lock from the application context. premiumDao then gives
 * access to the data. The file is named purchase_db, and fallbackToDestructiveMigration makes Room
 * drop and recreate it on a schema version change that has no migration, so stored entitlement
 * rows are lost rather than carried over.
 */
package sk.lorlevia.shmuapp.billing.repository.localdb;

import android.content.Context;

import billing.EntitlementDao;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import androidx.room.Room;
import androidx.room.RoomDatabase;

public abstract class LocalBillingDb extends RoomDatabase {

    /**
     * Implemented by the generated LocalBillingDb_Impl, which creates the DAO lazily and keeps one
     * per database instance.
     */
    public abstract EntitlementDao premiumDao();

    public static final Companion companion = new Companion(null);
    /**
     * Volatile so that a thread reading it outside the lock in getDatabase sees either null or a
     * fully built database.
     */
    private static volatile LocalBillingDb instance;

    public static final LocalBillingDb getInstance() {
        return instance;
    }

    public static final void setInstance(LocalBillingDb localBillingDb) {
        instance = localBillingDb;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private final LocalBillingDb buildDatabase(Context context) {
            // Room resolves LocalBillingDb_Impl as the concrete class. With the destructive
            // fallback, a version bump without a migration wipes the premium table instead of
            // failing to open.
            return (LocalBillingDb) Room.databaseBuilder(context, LocalBillingDb.class, "purchase_db")
                    .fallbackToDestructiveMigration()
                    .build();
        }

        // Double-checked locking so that only one database instance is built.
        public final LocalBillingDb getDatabase(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            LocalBillingDb localBillingDb = LocalBillingDb.getInstance();
            if (localBillingDb != null) {
                return localBillingDb;
            }
            synchronized (this) {
                // Re-read inside the lock, because another thread may have built and stored the
                // database between the first null check and entering synchronized.
                LocalBillingDb localBillingDb2 = LocalBillingDb.getInstance();
                if (localBillingDb2 != null) {
                    localBillingDb = localBillingDb2;
                } else {
                    Companion companion = LocalBillingDb.companion;
                    // The application context is used so the long-lived singleton does not keep a
                    // reference to an activity that was passed in as context.
                    Context context2 = context.getApplicationContext();
                    Intrinsics.checkNotNullExpressionValue(context2, "getApplicationContext(...)");
                    LocalBillingDb localBillingDb3 = companion.buildDatabase(context2);
                    LocalBillingDb.setInstance(localBillingDb3);
                    localBillingDb = localBillingDb3;
                }
            }
            return localBillingDb;
        }
    }
}
