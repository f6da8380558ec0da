/*
 * Decides GDPR consent from the TCF strings kept in default shared preferences, where each
 * character is the flag for one purpose or vendor. It requires the consent bit for purpose 1
 * together with vendor consent. For purposes 2, 7, 9 and 10 it requires either purpose and vendor
 * legitimate interest, or purpose and vendor consent. Missing keys read as empty strings, which
 * makes every check fail.
 */
package app.ads;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import kotlin.jvm.internal.Intrinsics;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class TcfConsentChecker {
    // Positions in the consent strings are 1-based.
    private final boolean hasConsentBit(String consentString, int purposeId) {
        // A string shorter than the position counts as no consent, so short or empty strings never
        // throw; for position 3, "0010" gives true and "00" gives false.
        return consentString.length() >= purposeId && consentString.charAt(purposeId - 1) == '1';
    }

    private final boolean checkPurposes(List list, String consentString, boolean vendorHasConsent) {
        boolean z = true;
        Iterable iterable = list;
        // An empty list skips the loop, and the result then equals vendorHasConsent alone.
        if (!(iterable instanceof Collection) || !((Collection) iterable).isEmpty()) {
            Iterator it = iterable.iterator();
            while (it.hasNext()) {
                if (!hasConsentBit(consentString, ((Number) it.next()).intValue())) {
                    z = false;
                    break;
                }
            }
        }
        return z && vendorHasConsent;
    }

    private final boolean checkVendors(List list, String consentString, String legitimateInterestString, boolean vendorHasConsent, boolean vendorHasLegitimateInterest) {
        Iterable<Integer> iterable = list;
        if (!(iterable instanceof Collection) || !((Collection) iterable).isEmpty()) {
            for (Integer num : iterable) {
                int intValue = num.intValue();
                // A purpose passes if legitimate interest holds for both purpose and vendor, or if
                // consent holds for both. For example, purpose 7 with '1' at position 7 of the
                // legitimate interest string and vendor legitimate interest passes even when the
                // consent string has '0' there. The first purpose that passes neither way returns
                // false.
                if (!(hasConsentBit(legitimateInterestString, intValue) && vendorHasLegitimateInterest) && (!hasConsentBit(consentString, intValue) || !vendorHasConsent)) {
                    return false;
                }
            }
        }
        return true;
    }

    public final boolean hasGdprConsent(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String string = preferences.getString("IABTCF_PurposeConsents", "");
        if (string == null) {
            string = "";
        }
        String string2 = preferences.getString("IABTCF_VendorConsents", "");
        if (string2 == null) {
            string2 = "";
        }
        String string3 = preferences.getString("IABTCF_VendorLegitimateInterests", "");
        if (string3 == null) {
            string3 = "";
        }
        String string4 = preferences.getString("IABTCF_PurposeLegitimateInterests", "");
        String str = string4 != null ? string4 : "";
        // Vendor 755 is looked up in the vendor consent and legitimate interest strings.
        boolean hasConsentBit = hasConsentBit(string2, 755);
        boolean hasLegitimateInterestBit = hasConsentBit(string3, 755);
        return checkPurposes(CollectionsKt.listOf(1), string, hasConsentBit) && checkVendors(CollectionsKt.listOf(2, 7, 9, 10), string, str, hasConsentBit, hasLegitimateInterestBit);
    }
}
