package app.ads;

import android.app.Application;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import app.collections.l_2;

import java.util.List;

import sk.lorlevia.shmuapp.R;

import va.o_2;

public final class AdsInitializer {
    public static final AdsInitializer instance = new AdsInitializer();

    private AdsInitializer() {
    }

    /**
     * Sets the test device list on the global request configuration before calling MobileAds.c.
     * The list holds one literal id and one read from resources.
     */
    public final void initialize(Application application) {
        l_2.f(application, "application");
        String deviceId = application.getString(R.string.SAMSUNG_S23_PLUS_ADMOB_ID);
        l_2.e(deviceId, "getString(...)");
        List deviceIds = o_2.l("B3EEABB8EE11C2BE770B684D95219ECB", deviceId);
        RequestConfiguration.Builder builder = new RequestConfiguration.Builder();
        builder.setTestDeviceIds(deviceIds);
        MobileAds.setRequestConfiguration(builder.build());
        MobileAds.c(application);
    }
}
