package sk.lorlevia.shmuapp.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import upgrade.AppUpgradeHandler;

import app.collections.Intrinsics;

/**
 * Acts only on ACTION_MY_PACKAGE_REPLACED, which arrives after this app's own package is updated.
 * Other actions are ignored.
 */
public final class AppUpgradedReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        Intrinsics.f(context, "context");
        Intrinsics.f(intent, "intent");

        if (Intrinsics.a(Intent.ACTION_MY_PACKAGE_REPLACED, intent.getAction())) {
            AppUpgradeHandler.Companion.onAppUpgraded(context);
        }
    }
}
