package app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.d0_2;
import androidx.preference.CheckBoxPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.TwoStatePreference;

import app.datetime.AppUtils;
import app.datetime.LocationUtils;
import app.datetime.SingleLiveEvent;

import app.dialog.LocationPermissionDialog;

import com.google.android.material.snackbar.Snackbar;

import app.collections.g_2;

import java.util.List;

import model.Locality;

import sk.lorlevia.shmuapp.R;
import sk.lorlevia.shmuapp.viewmodel.RequestLocationPermissionViewModel;
import sk.lorlevia.shmuapp.viewmodel.WarningConfigurationViewModel;

import ua.h_2;
import ua.i_2;
import ua.x_2;

import warnings.RegionRegistry;

/**
 * Warning settings screen. It shows, hides and enables preferences according to the fine-location,
 * background-location and notification permissions.
 */
public final class WarningSettingsFragment extends Hilt_WarningSettingsFragment {
    public static final Companion Companion = new Companion((g_2)null);
    private Preference locationPermissionPref;
    private Preference backgroundLocationPref;
    private CheckBoxPreference closestRegionPref;
    private Preference regionPref;
    private Preference notificationPermissionPref;
    private Preference notificationPref;
    private Preference ignoreLevelOnePref;
    public View rootView;
    private final h_2 warningViewModel$delegate;
    private final h_2 permissionViewModel$delegate;
    private final e.c_2 permissionLauncher;

    public WarningSettingsFragment() {
        FragmentProducer ownerProducer = new FragmentProducer(this);
        // The warning view model is scoped to this fragment through owner$delegate. The permission
        // view model below uses the hosting activity's store, so other fragments in that activity
        // share it.
        h_2 owner$delegate = i_2.b(ua.l_2.NONE, new ParentStoreProducer(ownerProducer));
        this.warningViewModel$delegate = androidx.fragment.app.a1_2.b(this, ib.z_2.b(WarningConfigurationViewModel.class),
                new OwnerViewModelStoreProducer(owner$delegate),
                new OwnerCreationExtrasProducer(null, owner$delegate),
                new OwnerViewModelFactoryProducer(this, owner$delegate));
        this.permissionViewModel$delegate = androidx.fragment.app.a1_2.b(this, ib.z_2.b(RequestLocationPermissionViewModel.class),
                new ActivityViewModelStoreProducer(this),
                new ActivityCreationExtrasProducer(null, this),
                new ActivityViewModelFactoryProducer(this));
        // Result launchers must be registered before the fragment is created, which is why this
        // happens in the constructor.
        e.c_2 launcher = this.registerForActivityResult(new f.c_2(),
                granted -> onNotificationPermissionResult(this, ((Boolean) granted).booleanValue()));
        ib.l_2.e(launcher, "registerForActivityResult(...)");
        this.permissionLauncher = launcher;
    }

    public static final void refreshPermissionStateFromCallback(WarningSettingsFragment fragment) {
        fragment.refreshPermissionState();
    }

    /**
     * Fills the region list from RegionRegistry. The ids and names arrays are parallel: entry i of
     * each describes the same locality. An empty registry gives two empty arrays.
     */
    private final void populateRegionList() {
        List localities = RegionRegistry.instance.getRegions();
        ListPreference region = (ListPreference)this.b(this.getString(R.string.settings_warn_region_key));
        String[] ids = new String[localities.size()];
        String[] names = new String[localities.size()];

        int index = 0;

        for(int count = localities.size(); index < count; ++index) {
            ids[index] = ((Locality)localities.get(index)).getId();
            names[index] = ((Locality)localities.get(index)).getDisplayName();
        }

        // If no preference matches the key, both arrays are dropped.
        if (region != null) {
            region.W0((CharSequence[])names);
        }

        if (region != null) {
            region.X0((CharSequence[])ids);
        }

    }

    private final WarningConfigurationViewModel getWarningViewModel() {
        return (WarningConfigurationViewModel)this.warningViewModel$delegate.getValue();
    }

    private final RequestLocationPermissionViewModel getPermissionViewModel() {
        return (RequestLocationPermissionViewModel)this.permissionViewModel$delegate.getValue();
    }

    /**
     * The location-permission preference calls requestPermission(false). The background-location
     * preference calls it with true.
     */
    private static final boolean disableWarningsClicked(WarningSettingsFragment this$0, Preference it) {
        ib.l_2.f(this$0, "this$0");
        ib.l_2.f(it, "it");
        this$0.getWarningViewModel().requestPermission(false);
        return true;
    }

    private static final boolean enableWarningsClicked(WarningSettingsFragment this$0, Preference it) {
        ib.l_2.f(this$0, "this$0");
        ib.l_2.f(it, "it");
        this$0.getWarningViewModel().requestPermission(true);
        return true;
    }

    private static final boolean openAppSettingsClicked(WarningSettingsFragment this$0, Preference it) {
        ib.l_2.f(this$0, "this$0");
        ib.l_2.f(it, "it");
        AppUtils.INSTANCE.requestNotificationPermissionWithRationale(this$0, this$0.getRootView(), this$0.permissionLauncher);
        return true;
    }

    /**
     * newValue is ignored. The preference states are recomputed from current permissions and the
     * checkbox.
     */
    private static final boolean onClosestRegionChanged(WarningSettingsFragment this$0, Preference preference, Object newValue) {
        ib.l_2.f(this$0, "this$0");
        ib.l_2.f(preference, "<anonymous parameter 0>");
        this$0.refreshPermissionState();
        return true;
    }

    /**
     * Reads every permission fresh on each call. A check result of 0 means PERMISSION_GRANTED.
     * requireContext throws if the fragment is unattached.
     */
    private final void refreshPermissionState() {
        LocationUtils locationUtils = LocationUtils.INSTANCE;
        Context context = this.requireContext();
        ib.l_2.e(context, "requireContext(...)");
        boolean hasBackgroundLocation = locationUtils.hasBackgroundLocation(context);
        context = this.requireContext();
        ib.l_2.e(context, "requireContext(...)");
        boolean hasFineLocation = locationUtils.hasFineLocation(context);
        boolean hasNotification = androidx.core.content.a_2.a(this.requireContext(), "android.permission.POST_NOTIFICATIONS") == 0;
        this.updatePreferenceStates(hasFineLocation, hasBackgroundLocation, hasNotification);
    }

    /**
     * A denial shows its message on rootView, so this requires onViewCreated to have run.
     */
    private static final void onNotificationPermissionResult(WarningSettingsFragment this$0, boolean granted) {
        ib.l_2.f(this$0, "this$0");
        if (granted) {
            this$0.refreshPermissionState();
        } else {
            AppUtils.INSTANCE.showNotificationDeniedMessage(this$0.getRootView());
        }

    }

    /**
     * Each preference is null-checked, so missing keys are skipped. Example: fine location
     * granted, background denied, notifications granted gives E0(true) on the background-location
     * preference, and E0(false) on the location-permission preference.
     */
    private final void updatePreferenceStates(boolean hasFineLocation, boolean hasBackgroundLocation, boolean hasNotificationPermission) {
        Preference preference = this.locationPermissionPref;
        if (preference != null) {
            preference.E0(!hasFineLocation);
        }

        preference = this.backgroundLocationPref;
        if (preference != null) {
            // Offered only when fine location is granted, background location is not, and
            // notifications are allowed.
            preference.E0(hasFineLocation && !hasBackgroundLocation && hasNotificationPermission);
        }

        preference = (Preference)this.closestRegionPref;
        if (preference != null) {
            preference.E0(hasFineLocation);
        }

        Preference target;
        if (hasFineLocation) {
            target = this.regionPref;
            if (target != null) {
                // With fine location granted, the region preference gets q0 set to the inverse of
                // the closest-region checkbox. The checkbox must exist here, because a null
                // Boolean cannot be unboxed.
                TwoStatePreference closestRegion = (TwoStatePreference)this.closestRegionPref;
                Boolean useClosestRegion;
                if (closestRegion != null) {
                    useClosestRegion = closestRegion.K0();
                } else {
                    useClosestRegion = null;
                }

                ib.l_2.c(useClosestRegion);
                target.q0(!useClosestRegion);
            }
        } else {
            target = this.regionPref;
            if (target != null) {
                // Without fine location, q0 is always set to true on the region preference.
                target.q0(true);
            }
        }

        // The notification-permission preference gets the inverse flag; the notification and
        // ignore-level-one preferences follow the permission.
        if (hasNotificationPermission) {
            target = this.notificationPermissionPref;
            if (target != null) {
                target.E0(false);
            }

            target = this.ignoreLevelOnePref;
            if (target != null) {
                target.E0(true);
            }

            target = this.notificationPref;
            if (target != null) {
                target.E0(true);
            }
        } else {
            target = this.notificationPermissionPref;
            if (target != null) {
                target.E0(true);
            }

            target = this.ignoreLevelOnePref;
            if (target != null) {
                target.E0(false);
            }

            target = this.notificationPref;
            if (target != null) {
                target.E0(false);
            }
        }

    }

    /**
     * Loads warn_settings, then fills the region list, which must come after loading because it
     * looks its preference up by key. It then binds preferences and listeners.
     */
    @Override
    public void A(Bundle savedInstanceState, String rootKey) {
        this.r(R.xml.warn_settings);
        this.populateRegionList();
        this.locationPermissionPref = this.b(this.getString(R.string.settings_warning_grant_location_permission_key));
        this.backgroundLocationPref = this.b(this.getString(R.string.settings_warning_grant_background_location_permission_key));
        this.closestRegionPref = (CheckBoxPreference)this.b(this.getString(R.string.settings_warning_closest_region_key));
        this.regionPref = this.b(this.getString(R.string.settings_warn_region_key));
        this.notificationPermissionPref = this.b(this.getString(R.string.settings_warning_grant_notification_permission_key));
        this.notificationPref = this.b(this.getString(R.string.settings_warn_notification_key));
        this.ignoreLevelOnePref = this.b(this.getString(R.string.settings_warning_ignore_level_one_notifications_key));
        Preference preference = this.locationPermissionPref;
        if (preference != null) {
            preference.y0(pref -> disableWarningsClicked(this, pref));
        }

        preference = this.backgroundLocationPref;
        if (preference != null) {
            preference.y0(pref -> enableWarningsClicked(this, pref));
        }

        preference = this.notificationPermissionPref;
        if (preference != null) {
            preference.y0(pref -> openAppSettingsClicked(this, pref));
        }

        preference = (Preference)this.closestRegionPref;
        if (preference != null) {
            preference.x0((pref, newValue) -> onClosestRegionChanged(this, pref, newValue));
        }

        // Runs last, so every preference field is already assigned.
        this.refreshPermissionState();
    }

    /**
     * Before onViewCreated sets rootView, this goes through ib.l_2.t, and it returns null if that
     * call returns.
     */
    public final View getRootView() {
        View view = this.rootView;
        if (view != null) {
            return view;
        } else {
            ib.l_2.t("rootView");
            return null;
        }
    }

    public final void setRootView(View view) {
        ib.l_2.f(view, "<set-?>");
        this.rootView = view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // All three observers are bound to the view lifecycle, so they detach when the view is
        // destroyed.
        d0_2 preferenceChanged = this.getWarningViewModel().getPreferenceChanged();
        androidx.lifecycle.y_2 owner = this.getViewLifecycleOwner();
        // Reports the change to the hosting activity and refreshes the permission state.
        final class PreferenceChangedCallback extends ib.m_2 implements hb.l_2 {
            PreferenceChangedCallback() {
                super(1);
            }

            public final void handle(Boolean changed) {
                // Only TRUE means RESULT_OK (-1) plus a refresh. False or null gives
                // RESULT_CANCELED (0).
                if (ib.l_2.a(changed, Boolean.TRUE)) {
                    Activity activity = WarningSettingsFragment.this.getActivity();
                    if (activity != null) {
                        activity.setResult(-1);
                    }

                    WarningSettingsFragment.refreshPermissionStateFromCallback(WarningSettingsFragment.this);
                } else {
                    Activity activity = WarningSettingsFragment.this.getActivity();
                    if (activity != null) {
                        activity.setResult(0);
                    }
                }
            }

            @Override
            public Object invoke(Object value) {
                handle((Boolean) value);
                return x_2.a;
            }
        }
        PreferenceChangedCallback preferenceChangedCallback = new PreferenceChangedCallback();
        preferenceChanged.j(owner, new FunctionObserver(preferenceChangedCallback));
        d0_2 permissionRequest = this.getWarningViewModel().getPermissionRequest();
        androidx.lifecycle.y_2 dialogOwner = this.getViewLifecycleOwner();
        // Shows the permission dialog for the requested permission.
        final class PermissionDialogCallback extends ib.m_2 implements hb.l_2 {
            PermissionDialogCallback() {
                super(1);
            }

            public final void handle(String permission) {
                LocationPermissionDialog.Companion companion = LocationPermissionDialog.companion;
                ib.l_2.c(permission);
                androidx.fragment.app.m_2 dialog = companion.newInstance(R.style.AppTheme_Dialog_Warnings, permission);
                // The dialog is added to the child fragment manager under the tag
                // "request_permission".
                WarningSettingsFragment.this.getChildFragmentManager().n().e(dialog, "request_permission").k();
            }

            @Override
            public Object invoke(Object value) {
                handle((String) value);
                return x_2.a;
            }
        }
        PermissionDialogCallback permissionDialogCallback = new PermissionDialogCallback();
        permissionRequest.j(dialogOwner, new FunctionObserver(permissionDialogCallback));
        SingleLiveEvent locationPermissionRequest = this.getPermissionViewModel().getPermissionRequest();
        androidx.lifecycle.y_2 requestOwner = this.getViewLifecycleOwner();
        ib.l_2.e(requestOwner, "getViewLifecycleOwner(...)");
        // Asks the system for the requested permission.
        final class PermissionRequestCallback extends ib.m_2 implements hb.l_2 {
            PermissionRequestCallback() {
                super(1);
            }

            public final void handle(String permissions) {
                ib.l_2.f(permissions, "permissions");
                // Request code 2 must match the check in onRequestPermissionsResult, or the result
                // is ignored.
                WarningSettingsFragment.this.requestPermissions(new String[]{permissions}, 2);
            }

            @Override
            public Object invoke(Object value) {
                handle((String) value);
                return x_2.a;
            }
        }
        PermissionRequestCallback permissionRequestCallback = new PermissionRequestCallback();
        locationPermissionRequest.j(requestOwner, new FunctionObserver(permissionRequestCallback));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ib.l_2.f(permissions, "permissions");
        ib.l_2.f(grantResults, "grantResults");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every permission state is recomputed, whatever was requested. The loop sets
        // hasDeniedPermission only if some result is not 0 (granted). An empty grantResults, as
        // after a cancelled request, shows no snackbar.
        if (requestCode == 2) {
            boolean hasDeniedPermission = true;
            boolean hasNotificationPermission = androidx.core.content.a_2.a(this.requireContext(), "android.permission.POST_NOTIFICATIONS") == 0;
            LocationUtils locationUtils = LocationUtils.INSTANCE;
            Context context = this.requireContext();
            ib.l_2.e(context, "requireContext(...)");
            boolean hasFineLocation = locationUtils.hasFineLocation(context);
            context = this.requireContext();
            ib.l_2.e(context, "requireContext(...)");
            boolean hasBackgroundLocation = locationUtils.hasBackgroundLocation(context);
            this.updatePreferenceStates(hasFineLocation, hasBackgroundLocation, hasNotificationPermission);
            int length = grantResults.length;
            int index = 0;

            while(true) {
                if (index >= length) {
                    hasDeniedPermission = false;
                    break;
                }

                int grantResult = grantResults[index];
                if (!(grantResult == 0)) {
                    break;
                }

                ++index;
            }

            if (hasDeniedPermission) {
                Snackbar.n0(this.requireView(), R.string.warnings_permission_denied_grant_in_settings, 0).Y();
            }

        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ib.l_2.f(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Stored here because message display and the notification prompt read it through
        // getRootView.
        this.setRootView(view);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(g_2 constructorMarker) {
            this();
        }
    }
}
