/*
 * Broadcast receiver that runs AppUpgradeHandler's upgrade step when the app's own package has
 * been replaced by an update.
 */
package sk.lorlevia.shmuapp.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import upgrade.AppUpgradeHandler;

import kotlin.jvm.internal.Intrinsics;

public final class AppUpgradedReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");

        // Any other action that reaches this receiver is ignored, so only a package-replaced
        // broadcast triggers the upgrade path.
        if (Intrinsics.areEqual(Intent.ACTION_MY_PACKAGE_REPLACED, intent.getAction())) {
            AppUpgradeHandler.Companion.onAppUpgraded(context);
        }
    }
}
