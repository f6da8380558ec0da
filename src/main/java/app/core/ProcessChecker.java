/*
 * Decides whether this SDK instance, identified by the id "16", may start, in two stages that
 * canRunSdk runs in order. canRunSdkOnTheDevice compares the current package with two package
 * names, decrypted lazily through the Cryptor, and with the apps that register receivers for a
 * data-collector broadcast action. canRunSdkInTheApp then chooses among SDK ids registered in the
 * same app using a priority list, a stored running id and a last-init time in
 * SdkPreferencesRepository. It takes over from another id that has not initialised for more than a
 * day. Both stages read and write that shared preferences state.
 */
package app.core;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import collections.CollectionUtils;
import collections.ListUtils;
import app.collections.Intrinsics;
import text.StringUtils;

public abstract class ProcessChecker {
    public final ActivityManager activityManager;
    public final SdkPreferencesRepository sdkPreferences;
    public final Cryptor cryptor;
    public final Context context;
    /**
     * Both name caches start null and are filled by their getters. A failed decryption leaves
     * null, so the next getter call tries again.
     */
    public String meteorPackageName;
    public String osPackageName;

    public ProcessChecker(
            Context context,
            ActivityManager activityManager,
            SdkPreferencesRepository sdkInSdkPreferencesRepository,
            Cryptor cryptor
    ) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(activityManager, "activityManager");
        Intrinsics.checkNotNullParameter(sdkInSdkPreferencesRepository, "sdkInSdkPreferencesRepository");
        Intrinsics.checkNotNullParameter(cryptor, "cryptor");
        this.context = context;
        this.activityManager = activityManager;
        this.sdkPreferences = sdkInSdkPreferencesRepository;
        this.cryptor = cryptor;
    }

    /**
     * The in-app check runs only after the device check passes. A device refusal therefore leaves
     * the stored running id and SDK id list untouched.
     */
    public final boolean canRunSdk() {
        AppLog.d("ProcessChecker", "canRunSdk() called");

        boolean canRun = canRunSdkOnTheDevice();

        if (canRun) {
            AppLog.d("ProcessChecker", "Can run Sdk on the device, checking can run Sdk in the app now");
            canRun = canRunSdkInTheApp();
        }

        return canRun;
    }

    /**
     * With a non-empty priority list and a non-empty stored id list, the highest-priority id
     * present in the app wins. For example, priority ["12","16"] with ids ["16","12"] picks "12",
     * so this instance runs only if another stored running id has gone stale. Missing or empty
     * lists fall through to the branch at the end, which decides from the stored running id alone.
     */
    public final boolean canRunSdkInTheApp() {
        List<String> sdkPriorityList = sdkPreferences.getSdkPriorityList();
        AppLog.d("ProcessChecker", "canRunSdkInTheApp() sdkPriorityList:" + sdkPriorityList);
        if (sdkPriorityList != null && !sdkPriorityList.isEmpty() && sdkPreferences.getSdkIdListInTheApp() != null) {
            List<String> sdkIdList = sdkPreferences.getSdkIdListInTheApp();
            if (sdkIdList == null || !sdkIdList.isEmpty()) {
                // Adds "16" before the search so this instance's own id can be found among the
                // candidates.
                registerSdkIdInApp();

                List<String> sdkIdListInApp = sdkPreferences.getSdkIdListInTheApp();

                String sdkHighestPriorityFound;

                if (sdkIdListInApp == null || !sdkIdListInApp.isEmpty()) {
                    sdkHighestPriorityFound = null;

                    // Walks the priority list in order, so the first entry the app has registered
                    // is chosen. If none match, the result stays null and cannot equal "16".
                    for (String sdkPriority : sdkPriorityList) {
                        if (sdkIdListInApp != null && sdkIdListInApp.contains(sdkPriority)) {
                            sdkHighestPriorityFound = sdkPriority;
                            break;
                        }
                    }
                } else {
                    sdkHighestPriorityFound = CollectionUtils.first(sdkPriorityList);
                }

                AppLog.d("ProcessChecker", "RUNNING SDK ID: " + sdkPreferences.getRunningSdkId() +
                        " CURRENT SDK ID: " + "16"
                        + "  PRIORITY SDK ID: " + sdkHighestPriorityFound);

                // Check if the current Sdk is the one with higher priority
                if (Intrinsics.areEqual(sdkHighestPriorityFound, "16")) {
                    AppLog.d("ProcessChecker", "I am high priority, the first initialized or the only Sdk, Can run Sdk on the app");
                    sdkPreferences.setRunningSdkId("16");
                    sdkPreferences.setLastInitTime(System.currentTimeMillis()); // Update the last init time
                    return true;
                } else if (Intrinsics.areEqual(sdkPreferences.getRunningSdkId(), "16")) {
                    AppLog.d(
                            "ProcessChecker",
                            "Higher priority SDK found, reset running ID and last init time"
                    );
                    // Another SDK initialized, reset running ID and last init time
                    resetSdkRunState();
                    return false;
                } else {
                    // Check if the Sdk is timed out
                    if (hasOtherSdkTimedOut()) {
                        AppLog.d("ProcessChecker", "Other SDK has not run for more than a day, Can run Sdk on the app");
                        resetSdkRunState();
                        sdkPreferences.setPreviousSdkId(null);
                        sdkPreferences.setRunningSdkId("16");
                        sdkPreferences.setLastInitTime(System.currentTimeMillis());
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        }

        // Fallback for a missing or empty priority list or id list. It registers "16" and runs if
        // no running id is stored, the stored id is its own, or the other id has timed out.
        registerSdkIdInApp();
        AppLog.d("ProcessChecker", "RUNNING SDK ID: " + sdkPreferences.getRunningSdkId() +
                " CURRENT SDK ID: " + "16");

        if (sdkPreferences.getRunningSdkId() == null || Intrinsics.areEqual(sdkPreferences.getRunningSdkId(), "16")) {
            AppLog.d("ProcessChecker", "No other Sdk found or priority list is empty, Can run Sdk on the app");
            sdkPreferences.setRunningSdkId("16");
            sdkPreferences.setLastInitTime(System.currentTimeMillis());
            return true;
        }

        if (hasOtherSdkTimedOut()) {
            AppLog.d("ProcessChecker", "Other SDK has not run for more than a day, Can run Sdk on the app");
            resetSdkRunState();
            sdkPreferences.setPreviousSdkId(null);
            sdkPreferences.setRunningSdkId("16");
            sdkPreferences.setLastInitTime(System.currentTimeMillis());
            return true;
        }

        AppLog.d("ProcessChecker", "Other Sdk found, cannot run Sdk on the app");
        return false;
    }

    /**
     * Refuses when either decrypted name is empty. Matching uses substring containment. If the
     * current package matches the OS name, it runs at once. Otherwise it gathers data-collector
     * packages and applies these rules in order: an installed OS package blocks, the Meteor
     * package runs, an installed Meteor package blocks others. Among the remaining collectors only
     * the first after sorting may run. With no other collectors, this app runs.
     */
    public final boolean canRunSdkOnTheDevice() {
        AppLog.d(
                "ProcessChecker",
                "canRunSdkOnTheDevice() called with: OS Package Name: " +
                        this.getOsPackageName() + ", \n Meteor Package Name: " + this.getMeteorPackageName()
        );

        String currentPackageName = context.getApplicationContext().getPackageName();
        Intrinsics.checkNotNullExpressionValue(currentPackageName, "context.applicationContext.packageName");

        // An empty name, which is what the getters return after a failed decryption, stops the
        // check with false.
        if (StringUtils.isNullOrEmpty(this.getOsPackageName()) || StringUtils.isNullOrEmpty(this.getMeteorPackageName())) {
            return false;
        }

        if (StringUtils.contains(currentPackageName, this.getOsPackageName(), false, 2, null)) {
            AppLog.d("ProcessChecker", "We are OS. We can run.");
            return true;
        }

        // Apps with a receiver for this broadcast action are treated as data collectors. This
        // includes the current app if it registers one.
        Iterable<String> actionsToQuery = ListUtils.listOf("com.runningsdk.action.IS_DATA_COLLECTOR");
        // The LinkedHashSet drops duplicate package names when one app has several matching
        // receivers.
        Set<String> dataCollectorPackages = new LinkedHashSet<>();

        for (String action : actionsToQuery) {
            Intent intent = new Intent(action, null);
            Iterable<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(intent, 0);

            Intrinsics.checkNotNullExpressionValue(
                    receivers,
                    "context.packageManager.q\u2026dcastReceivers(intent, 0)"
            );

            for (ResolveInfo resolveInfo : receivers) {
                if (resolveInfo != null) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    Intrinsics.checkNotNullExpressionValue(packageName, "packageName");
                    dataCollectorPackages.add(packageName);
                }
            }
        }

        Iterable<String> collectorPackages = CollectionUtils.toSet(dataCollectorPackages);
        ArrayList<String> otherDataCollectorsPackages = new ArrayList<>();
        boolean isOsAlreadyRunning = false;
        boolean isMeteorAlreadyRunning = false;

        // The OS name is tested first, so a package containing both names counts as OS.
        for (String packageName : collectorPackages) {
            if (StringUtils.contains(packageName, getOsPackageName(), false, 2, null)) {
                isOsAlreadyRunning = true;
            } else if (StringUtils.contains(packageName, getMeteorPackageName(), false, 2, null)) {
                isMeteorAlreadyRunning = true;
            } else {
                otherDataCollectorsPackages.add(packageName);
            }
        }

        // Sorting makes the pick below independent of the order in which the package manager
        // returned the receivers.
        CollectionUtils.sort(otherDataCollectorsPackages);

        if (isOsAlreadyRunning) {
            AppLog.d("ProcessChecker", "OS is installed but we are not OS. Do not run.");
            return false;
        }

        // Checked after isOsAlreadyRunning, so an installed OS app outranks this app even when
        // this app is the Meteor package.
        if (StringUtils.contains(currentPackageName, getMeteorPackageName(), false, 2, null)) {
            AppLog.d("ProcessChecker", "We are Meteor. We can run.");
            return true;
        }

        if (isMeteorAlreadyRunning) {
            AppLog.d("ProcessChecker", "Meteor is installed but we are not Meteor. Do not run.");
            return false;
        }

        AppLog.d("ProcessChecker", "None of the MET or OS apps are running.");

        String allowedPackageName = CollectionUtils.firstOrNull(otherDataCollectorsPackages);
        AppLog.d("ProcessChecker", "package name allowed to run the SDK: " + allowedPackageName);
        AppLog.d("ProcessChecker", "Current package name: " + currentPackageName);

        boolean canRun;
        if (allowedPackageName == null) {
            canRun = true;
        } else {
            canRun = Intrinsics.areEqual(currentPackageName, allowedPackageName);
        }

        AppLog.d("ProcessChecker", "canRun for " + currentPackageName + ": " + canRun);

        return canRun;
    }

    /**
     * Returns the process name from the application's ApplicationInfo, not the name looked up
     * among running processes.
     */
    public final String getProcessName() {
        String localProcessName = context.getApplicationContext().getApplicationInfo().processName;

        Intrinsics.checkNotNullExpressionValue(
                localProcessName,
                "context.applicationConte\u2026plicationInfo.processName"
        );

        return localProcessName;
    }

    /**
     * The result is cached in meteorPackageName. A failed decryption is logged and returns "".
     */
    public final String getMeteorPackageName() {
        if (this.meteorPackageName == null) {
            String decrypted;
            try {
                decrypted = cryptor.decrypt("pf0jhNQg6y2b2FSGxKknMwOxhO5W0THJngWA2wV6Jbvd7BBCzAR4zEpOXtjL9zMh9DZtpF0qPDDke9p0MFcCHA]==");
            } catch (Exception e) {
                AppLog.e("ProcessChecker", e, "Error decrypting string.");
                decrypted = null;
            }
            this.meteorPackageName = decrypted;
        }

        String meteorName = this.meteorPackageName;

        return meteorName == null ? "" : meteorName;
    }

    public final String getOsPackageName() {
        if (this.osPackageName == null) {
            String decrypted;
            try {
                decrypted = cryptor.decrypt("GBq68DV9BcS+xs28Zn6R2mJTbY9UBU2Rg9O+ilI4e8K69mxk/QUQyFzfz6vJiFlL");
            } catch (Exception e) {
                AppLog.e("ProcessChecker", e, "Error decrypting string.");
                decrypted = null;
            }
            this.osPackageName = decrypted;
        }

        String osName = this.osPackageName;

        return osName == null ? "" : osName;
    }

    /**
     * Scans the running processes for the entry whose pid equals this process's pid and returns
     * its name. Returns null when the list is unavailable or no entry matches.
     */
    public final String getCurrentProcessName() {
        List runningAppProcessInfos = activityManager.getRunningAppProcesses();
        if (runningAppProcessInfos == null) {
            return null;
        } else {
            Iterator iterator = runningAppProcessInfos.iterator();

            ActivityManager.RunningAppProcessInfo processInfo;
            int pid;

            do {
                if (!iterator.hasNext()) {
                    return null;
                }

                processInfo = (ActivityManager.RunningAppProcessInfo) iterator.next();
                pid = processInfo.pid;
            } while (pid != android.os.Process.myPid());

            return processInfo.processName;
        }
    }

    /**
     * True only when a running id is stored, that id is not "16", and more than 86400000 ms (24 h)
     * have passed since the last init time. For example, an init at time T counts as timed out at
     * T + 86400001.
     */
    public final boolean hasOtherSdkTimedOut() {
        String runningSdkId = sdkPreferences.getRunningSdkId();

        return !(runningSdkId == null || runningSdkId.length() == 0)
                && !Intrinsics.areEqual(sdkPreferences.getRunningSdkId(), "16")
                && System.currentTimeMillis() > sdkPreferences.getLastInitTime() + 24 * 60 * 60 * 1000;
    }

    /**
     * Used both when yielding to a higher-priority id and before taking over from a stale one.
     */
    public final void resetSdkRunState() {
        sdkPreferences.setRunningSdkId(null);
        sdkPreferences.setLastInitTime(0L);
    }

    /**
     * Adds "16" to the stored id list, creating the list when none exists. It saves only when the
     * id was missing, so repeated calls write once. The list contents are logged first when
     * present.
     */
    public final void registerSdkIdInApp() {
        List<String> sdkIdList = sdkPreferences.getSdkIdListInTheApp();

        if (sdkIdList != null) {
            AppLog.d(
                    "ProcessChecker",
                    "sdkIdListInTheApp: " +
                            CollectionUtils.joinToString(
                                    sdkIdList,
                                    null,
                                    null,
                                    null,
                                    0,
                                    null,
                                    SdkIdFormatter.FORMATTER,
                                    31,
                                    null
                            )
            );
        }

        if (sdkIdList == null) {
            sdkIdList = new ArrayList<>();
        }

        if (!sdkIdList.contains("16")) {
            sdkIdList.add("16");
            sdkPreferences.setSdkIdListInTheApp(sdkIdList);
        }
    }
}
