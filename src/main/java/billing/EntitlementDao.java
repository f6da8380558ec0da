/*
 * Storage contract for entitlements: inserting a Premium, bulk-inserting any entitlements, and
 * observing the stored Premium as LiveData. The nested helper holds the shared bulk-insert loop
 * that implementations call from insertAll.
 */
package billing;

import androidx.lifecycle.LiveData;

import kotlin.jvm.internal.Intrinsics;

public interface EntitlementDao {

    void insert(Premium premium);

    void insertAll(Entitlement... entitlement);

    LiveData observePremium();

    public abstract static class EntitlementDaoHelper {
        /**
         * Walks the array in order and sends each Premium to dao.insert. Entries of any other
         * Entitlement subtype are skipped without error, and a null array is rejected by the
         * Kotlin null check.
         */
        public static void insertEntitlements(
                EntitlementDao dao,
                Entitlement... entitlements
        ) {
            Intrinsics.checkNotNullParameter(entitlements, "entitlements");

            Entitlement[] items = entitlements;
            int count = entitlements.length;

            for(int index = 0; index < count; ++index) {
                Entitlement entitlement = items[index];
                if (entitlement instanceof Premium) {
                    dao.insert((Premium)entitlement);
                }
            }

        }
    }
}
