/*
 * Opens the billing Room database with queries run inline and observes the premium LiveData. It
 * checks the value is null before any row exists and equals the inserted Premium afterwards.
 */
package sk.lorlevia.shmuapp.billing.repository.localdb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.room.Room;

import billing.Premium;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocalBillingDbTest {
    @Test
    public void premiumIsAbsentUntilAnEntitlementIsStored() {
        LocalBillingDb db = Room.databaseBuilder(RuntimeEnvironment.getApplication(), LocalBillingDb.class,
                "purchase_db").allowMainThreadQueries().setQueryExecutor(Runnable::run).build();
        LiveData<?> premium = db.premiumDao().observePremium();
        // The empty observer keeps the LiveData active; without one Room would not run the query
        // and the value would stay null regardless.
        premium.observeForever(value -> { });
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(premium.getValue());

        db.premiumDao().insertAll(new Premium(true));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(new Premium(true), premium.getValue());
        db.close();
    }
}
