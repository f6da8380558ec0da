package app.ads;

import android.app.Application;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import sk.lorlevia.shmuapp.R;

import kotlin.collections.CollectionsKt;

public final class AdsInitializer {
    public static final AdsInitializer instance = new AdsInitializer();

    private AdsInitializer() {
    }

    /**
     * Sets the test device list on the global request configuration before calling MobileAds.initialize.
     * The list holds one literal id and one read from resources.
     */
    public final void initialize(Application application) {
        Intrinsics.checkNotNullParameter(application, "application");
        String deviceId = application.getString(R.string.SAMSUNG_S23_PLUS_ADMOB_ID);
        Intrinsics.checkNotNullExpressionValue(deviceId, "getString(...)");
        List deviceIds = CollectionsKt.listOf("B3EEABB8EE11C2BE770B684D95219ECB", deviceId);
        RequestConfiguration.Builder builder = new RequestConfiguration.Builder();
        builder.setTestDeviceIds(deviceIds);
        MobileAds.setRequestConfiguration(builder.build());
        MobileAds.initialize(application);
    }
}
