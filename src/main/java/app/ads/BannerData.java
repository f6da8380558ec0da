/*
 * Immutable pair of flags for whether ads are enabled and whether the current fragment shows an
 * ad, with value equality, copy and a defaults constructor in the Kotlin data class pattern.
 */
package app.ads;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class BannerData {
    private final boolean adsEnabled;
    private final boolean fragmentWithAd;

    public BannerData(boolean adsEnabled, boolean fragmentWithAd) {
        this.adsEnabled = adsEnabled;
        this.fragmentWithAd = fragmentWithAd;
    }

    /**
     * Bit 1 of the mask keeps the current adsEnabled and bit 2 keeps fragmentWithAd; for example,
     * mask 2 with z=true gives a copy with adsEnabled true and the original fragmentWithAd.
     */
    public static BannerData copy$default(BannerData bannerData, boolean z, boolean z2, int i, Object obj) {
        if ((i & 1) != 0) {
            z = bannerData.adsEnabled;
        }
        if ((i & 2) != 0) {
            z2 = bannerData.fragmentWithAd;
        }
        return bannerData.copy(z, z2);
    }

    public final BannerData copy(boolean adsEnabled, boolean fragmentWithAd) {
        return new BannerData(adsEnabled, fragmentWithAd);
    }

    public final boolean getAdsEnabled() {
        return this.adsEnabled;
    }

    public final boolean getFragmentWithAd() {
        return this.fragmentWithAd;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof BannerData)) {
            return false;
        }
        BannerData bannerData = (BannerData) other;
        if (this.adsEnabled != bannerData.adsEnabled) {
            return false;
        }
        return this.fragmentWithAd == bannerData.fragmentWithAd;
    }

    public int hashCode() {
        // Hash is 31 times the first flag plus the second, so the four combinations map to 0, 1,
        // 31 and 32 with no collisions.
        int i = this.adsEnabled ? 1 : 0;
        int i2 = i * 31;
        return i2 + (this.fragmentWithAd ? 1 : 0);
    }

    public String toString() {
        return "BannerData(adsEnabled=" + this.adsEnabled + ", fragmentWithAd=" + this.fragmentWithAd + ")";
    }

    /**
     * Uses the same mask scheme as copy$default, but a set bit puts in false rather than an
     * existing value; mask 3 gives BannerData(false, false).
     */
    public BannerData(boolean adsEnabled, boolean fragmentWithAd, int i, DefaultConstructorMarker marker) {
        this((i & 1) != 0 ? false : adsEnabled, (i & 2) != 0 ? false : fragmentWithAd);
    }
}
