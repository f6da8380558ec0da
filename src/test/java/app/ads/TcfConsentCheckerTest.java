/*
 * Tests TcfConsentChecker against TCF values written to the default shared preferences under the
 * IABTCF keys. Consent is expected when purpose 1 has consent, and refused when purpose 1 rests on
 * legitimate interest alone. The vendor values stay the same in both cases.
 */
package app.ads;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TcfConsentCheckerTest {
    /**
     * Returns length '0' characters with a '1' at each given 1-based position, so bits(10, 1, 7)
     * is "1000001000".
     */
    private static String bits(int length, int... set) {
        char[] chars = new char[length];
        java.util.Arrays.fill(chars, '0');
        for (int i : set) {
            chars[i - 1] = '1';
        }
        return new String(chars);
    }

    @Test
    public void purposeOneNeedsConsentWhileOthersMayRestOnLegitimateInterest() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // commit() writes synchronously, so the checker created next reads these values at once.
        prefs.edit()
                .putString("IABTCF_VendorConsents", bits(800, 755))
                .putString("IABTCF_VendorLegitimateInterests", bits(800, 755))
                .putString("IABTCF_PurposeConsents", bits(10, 1))
                .putString("IABTCF_PurposeLegitimateInterests", bits(10, 2, 7, 9, 10))
                .commit();
        assertTrue(new TcfConsentChecker().hasGdprConsent(context));

        // Purpose 1 only by legitimate interest is not enough.
        prefs.edit()
                .putString("IABTCF_PurposeConsents", bits(10))
                .putString("IABTCF_PurposeLegitimateInterests", bits(10, 1, 2, 7, 9, 10))
                .commit();
        assertFalse(new TcfConsentChecker().hasGdprConsent(context));
    }
}
