package app.ads;

import android.app.Activity;
import android.content.Context;

import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import bd.Analytics;
import hb.l_2;
import pe.AppLog;

/**
 * Singleton over the UMP consent flow. The granted callback gets TRUE or FALSE only after an
 * error-free form result.
 */
public final class ConsentManager {
    public static final ConsentManager instance = new ConsentManager();

    private ConsentManager() {
    }

    private static final void loadConsentForm(Activity activity, l_2 granted) {
        ib.l_2.f(activity, "$activity");
        ib.l_2.f(granted, "$granted");
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, formError -> handleConsentResult(activity, granted, formError));
    }

    /**
     * On a form error only the log runs, and granted is not invoked.
     */
    private static final void handleConsentResult(Activity activity, l_2 granted, FormError formError) {
        ib.l_2.f(activity, "$activity");
        ib.l_2.f(granted, "$granted");
        String message;
        if (formError != null) {
            AppLog appLog = AppLog.instance;
            message = "Failed to get consent status: " + formError.getErrorCode() + " " + formError.getMessage();
            appLog.error(message);
            return;
        }
        // Consent is judged from the stored TCF values, not from the form result itself. Each
        // outcome logs one analytics event before granted runs.
        if (new TcfConsentChecker().hasGdprConsent(activity)) {
            Analytics.instance.tracker(activity).logEvent("gdpr_consent_granted", null);
            AppLog.instance.info("GDPR consent granted");
            granted.invoke(Boolean.TRUE);
        } else {
            Analytics.instance.tracker(activity).logEvent("gdpr_consent_not_granted", null);
            AppLog.instance.info("GDPR consent not granted");
            granted.invoke(Boolean.FALSE);
        }
    }

    private static final void logConsentError(FormError formError) {
        String message;
        AppLog appLog = AppLog.instance;
        message = "Failed to get consent " + formError.getErrorCode() + " " + formError.getMessage();
        appLog.error(message);
    }

    public final boolean canRequestAds(Context context) {
        ib.l_2.f(context, "context");
        return UserMessagingPlatform.getConsentInformation(context).canRequestAds();
    }

    /**
     * Consent info is refreshed first, and the form is loaded and shown only if that succeeds. A
     * refresh failure is only logged and granted is not invoked.
     */
    public final void requestConsent(Activity activity, l_2 granted) {
        ib.l_2.f(activity, "activity");
        ib.l_2.f(granted, "granted");
        new ConsentDebugSettings.Builder(activity).addTestDeviceHashedId("F738F02673EC699087778BBAC6340710");
        ConsentRequestParameters build = new ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false).build();
        UserMessagingPlatform.getConsentInformation(activity).requestConsentInfoUpdate(activity, build, () -> loadConsentForm(activity, granted), formError -> logConsentError(formError));
    }

    /**
     * Clears the stored consent info, so the next requestConsent starts over.
     */
    public final void reset(Context context) {
        ib.l_2.f(context, "context");
        UserMessagingPlatform.getConsentInformation(context).reset();
    }
}
