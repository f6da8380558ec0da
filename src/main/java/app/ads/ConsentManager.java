/*
 * Runs the consent flow. requestConsent asks the platform to refresh consent information, and on
 * success loads and shows the consent form if one is required. When the form step ends without
 * error, it reads the stored TCF strings through TcfConsentChecker, logs an analytics event and
 * passes true or false to the granted callback. Errors at either step are only logged, and the
 * callback is then not invoked. canRequestAds and reset query or clear the same consent
 * information.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;

import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import analytics.Analytics;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import logging.AppLog;

public final class ConsentManager {
    public static final ConsentManager instance = new ConsentManager();

    private ConsentManager() {
    }

    private static final void loadConsentForm(Activity activity, Function1 granted) {
        Intrinsics.checkNotNullParameter(activity, "$activity");
        Intrinsics.checkNotNullParameter(granted, "$granted");
        // Runs only after a successful info update; the form call decides by itself whether a form
        // must be shown before it calls back.
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, formError -> handleConsentResult(activity, granted, formError));
    }

    private static final void handleConsentResult(Activity activity, Function1 granted, FormError formError) {
        Intrinsics.checkNotNullParameter(activity, "$activity");
        Intrinsics.checkNotNullParameter(granted, "$granted");
        String message;
        if (formError != null) {
                        // On a form error the granted callback is never called, so callers waiting
                        // on it get no answer.
                        message = "Failed to get consent status: " + formError.getErrorCode() + " " + formError.getMessage();
            AppLog.error(message);
            return;
        }
        // The result depends only on the TCF values stored in default shared preferences, not on
        // what the form call returned.
        if (new TcfConsentChecker().hasGdprConsent(activity)) {
            Analytics.instance.tracker(activity).logEvent("gdpr_consent_granted", null);
            AppLog.info("GDPR consent granted");
            granted.invoke(Boolean.TRUE);
        } else {
            Analytics.instance.tracker(activity).logEvent("gdpr_consent_not_granted", null);
            AppLog.info("GDPR consent not granted");
            granted.invoke(Boolean.FALSE);
        }
    }

    private static final void logConsentError(FormError formError) {
        String message;
                message = "Failed to get consent " + formError.getErrorCode() + " " + formError.getMessage();
        AppLog.error(message);
    }

    public static boolean canRequestAds(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return UserMessagingPlatform.getConsentInformation(context).canRequestAds();
    }

    public static void requestConsent(Activity activity, Function1 granted) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(granted, "granted");
        new ConsentDebugSettings.Builder(activity).addTestDeviceHashedId("F77169C8D5303A2D59A533247AC76566");
        // Consent is requested with the user not tagged as under the age of consent.
        ConsentRequestParameters build = new ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false).build();
        UserMessagingPlatform.getConsentInformation(activity).requestConsentInfoUpdate(activity, build, () -> loadConsentForm(activity, granted), formError -> logConsentError(formError));
    }

    public static void reset(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        UserMessagingPlatform.getConsentInformation(context).reset();
    }
}
