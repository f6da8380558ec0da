/*
 * Shows the warning settings screen and keeps it in step with the location and notification
 * permissions. onCreatePreferences loads the preferences, fills the region list, keeps references
 * and attaches listeners, then updatePreferenceStates shows, hides or enables items from the
 * current grants. Later events call that method again: the checkbox change, the notification
 * launcher result, the system permission result and a true preference-changed event. A
 * WarningConfigurationViewModel kept in this fragment and a RequestLocationPermissionViewModel
 * kept in the activity emit events, observed in onActivityCreated, that open a permission dialog,
 * call requestPermissions or set the activity result.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.preference.CheckBoxPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.TwoStatePreference;

import app.datetime.AppUtils;
import app.datetime.LocationUtils;
import app.datetime.SingleLiveEvent;

import app.dialog.LocationPermissionDialog;

import com.google.android.material.snackbar.Snackbar;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.functions.Function1;

import java.util.List;

import locations.Locality;

import sk.lorlevia.shmuapp.R;
import sk.lorlevia.shmuapp.viewmodel.RequestLocationPermissionViewModel;
import sk.lorlevia.shmuapp.viewmodel.WarningConfigurationViewModel;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Unit;

import warnings.RegionRegistry;

public final class WarningSettingsFragment extends Hilt_WarningSettingsFragment {
    public static final Companion Companion = new Companion((DefaultConstructorMarker)null);
    /**
     * These preference references stay null until onCreatePreferences looks them up, and remain
     * null if warn_settings lacks the key; most uses skip a missing one.
     */
    private Preference locationPermissionPref;
    private Preference backgroundLocationPref;
    private CheckBoxPreference closestRegionPref;
    private Preference regionPref;
    private Preference notificationPermissionPref;
    private Preference notificationPref;
    private Preference ignoreLevelOnePref;
    /**
     * Set in onViewCreated and read through getRootView by the notification message and rationale
     * calls.
     */
    public View rootView;
    /**
     * Both view models are created on the first getValue, not in the constructor.
     */
    private final Lazy warningViewModel$delegate;
    private final Lazy permissionViewModel$delegate;
    /**
     * Requests the notification permission; each result goes to onNotificationPermissionResult.
     */
    private final ActivityResultLauncher permissionLauncher;

    public WarningSettingsFragment() {
        // owner$delegate resolves to this fragment. LazyThreadSafetyMode.NONE leaves it
        // unsynchronized, so it must be read from a single thread.
        FragmentProducer ownerProducer = new FragmentProducer(this);
        Lazy owner$delegate = LazyKt.lazy(LazyThreadSafetyMode.NONE, new ParentStoreProducer(ownerProducer));
        // The store, extras and factory producers share owner$delegate, so the warning view model
        // lives in this fragment's own ViewModelStore and uses this fragment's default extras and
        // factory.
        this.warningViewModel$delegate = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(WarningConfigurationViewModel.class),
                new OwnerViewModelStoreProducer(owner$delegate),
                new OwnerCreationExtrasProducer(null, owner$delegate),
                new OwnerViewModelFactoryProducer(this, owner$delegate));
        // The permission view model comes from the activity's store, so it outlives this fragment
        // and is the same instance for anything else that asks that store for this class.
        this.permissionViewModel$delegate = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(RequestLocationPermissionViewModel.class),
                new ActivityViewModelStoreProducer(this),
                new ActivityCreationExtrasProducer(null, this),
                new ActivityViewModelFactoryProducer(this));
        // Registered in the constructor because the Activity Result API requires registration
        // before the fragment reaches CREATED; the boxed Boolean result is unwrapped for the
        // handler.
        ActivityResultLauncher launcher = this.registerForActivityResult(new ActivityResultContracts.RequestPermission(),
                granted -> onNotificationPermissionResult(this, ((Boolean) granted).booleanValue()));
        Intrinsics.checkNotNullExpressionValue(launcher, "registerForActivityResult(...)");
        this.permissionLauncher = launcher;
    }

    /**
     * Lets PreferenceChangedCallback trigger refreshPermissionState; it does nothing else.
     */
    public static final void refreshPermissionStateFromCallback(WarningSettingsFragment fragment) {
        fragment.refreshPermissionState();
    }

    /**
     * Builds two parallel arrays in registry order, so entry i shows names[i] and stores ids[i].
     * For example, regions with ids r1 and r2 and names N1 and N2 give entries [N1, N2] and values
     * [r1, r2]. An empty registry yields empty arrays, and a missing preference is left untouched.
     */
    private final void populateRegionList() {
        List localities = RegionRegistry.INSTANCE.getRegions();
        ListPreference region = (ListPreference)this.findPreference(this.getString(R.string.settings_warn_region_key));
        String[] ids = new String[localities.size()];
        String[] names = new String[localities.size()];

        int index = 0;

        for(int count = localities.size(); index < count; ++index) {
            ids[index] = ((Locality)localities.get(index)).getId();
            names[index] = ((Locality)localities.get(index)).getName();
        }

        if (region != null) {
            region.setEntries((CharSequence[])names);
        }

        if (region != null) {
            region.setEntryValues((CharSequence[])ids);
        }

    }

    /**
     * The first call creates or fetches the view model through its lazy. This needs an attached
     * fragment, because the fragment's and the activity's stores both throw IllegalStateException
     * when detached.
     */
    private final WarningConfigurationViewModel getWarningViewModel() {
        return (WarningConfigurationViewModel)this.warningViewModel$delegate.getValue();
    }

    private final RequestLocationPermissionViewModel getPermissionViewModel() {
        return (RequestLocationPermissionViewModel)this.permissionViewModel$delegate.getValue();
    }

    /**
     * Click handler of locationPermissionPref: calls requestPermission(false) on the warning view
     * model and returns true to mark the click as handled.
     */
    private static final boolean disableWarningsClicked(WarningSettingsFragment fragment, Preference it) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(it, "it");
        fragment.getWarningViewModel().requestPermission(false);
        return true;
    }

    /**
     * Click handler of backgroundLocationPref: calls requestPermission(true) on the warning view
     * model and returns true.
     */
    private static final boolean enableWarningsClicked(WarningSettingsFragment fragment, Preference it) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(it, "it");
        fragment.getWarningViewModel().requestPermission(true);
        return true;
    }

    /**
     * Click handler of notificationPermissionPref. It needs rootView, so it only works after
     * onViewCreated, and it passes on permissionLauncher, whose results go to
     * onNotificationPermissionResult.
     */
    private static final boolean openAppSettingsClicked(WarningSettingsFragment fragment, Preference it) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(it, "it");
        AppUtils.INSTANCE.requestNotificationPermissionWithRationale(fragment, fragment.getRootView(), fragment.permissionLauncher);
        return true;
    }

    /**
     * newValue is applied to the checkbox first. The preference states are then recomputed from
     * current permissions and the checkbox.
     */
    private static final boolean onClosestRegionChanged(WarningSettingsFragment fragment, Preference preference, Object newValue) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(preference, "<anonymous parameter 0>");
        ((TwoStatePreference)preference).setChecked((Boolean)newValue);
        fragment.refreshPermissionState();
        // Returning true accepts the change, so the preference also keeps newValue.
        return true;
    }

    /**
     * Reads all three grants fresh from the system on each call and passes them on. requireContext
     * makes this throw IllegalStateException while the fragment is not attached, and a
     * checkSelfPermission result of 0 is PackageManager.PERMISSION_GRANTED.
     */
    private final void refreshPermissionState() {
        LocationUtils locationUtils = LocationUtils.INSTANCE;
        Context context = this.requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
        boolean hasBackgroundLocation = locationUtils.hasBackgroundLocation(context);
        context = this.requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
        boolean hasFineLocation = locationUtils.hasFineLocation(context);
        boolean hasNotification = ContextCompat.checkSelfPermission(this.requireContext(), "android.permission.POST_NOTIFICATIONS") == 0;
        this.updatePreferenceStates(hasFineLocation, hasBackgroundLocation, hasNotification);
    }

    /**
     * A grant recomputes which preferences are shown. A denial only shows the message on rootView
     * and leaves the preferences as they were.
     */
    private static final void onNotificationPermissionResult(WarningSettingsFragment fragment, boolean granted) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        if (granted) {
            fragment.refreshPermissionState();
        } else {
            AppUtils.INSTANCE.showNotificationDeniedMessage(fragment.getRootView());
        }

    }

    /**
     * Maps the three grants to visibility. For example, fine=true, background=false and
     * notification=true hides the location-permission item, shows the background-location and
     * closest-region items, hides the notification-permission item and shows the notification and
     * level-one items. regionPref is then enabled only while the closest-region box is unchecked.
     */
    private final void updatePreferenceStates(boolean hasFineLocation, boolean hasBackgroundLocation, boolean hasNotificationPermission) {
        Preference preference = this.locationPermissionPref;
        if (preference != null) {
            preference.setVisible(!hasFineLocation);
        }

        preference = this.backgroundLocationPref;
        if (preference != null) {
            // The background item is offered only once fine location and notification permission
            // are both held and background location is still missing.
            preference.setVisible(hasFineLocation && !hasBackgroundLocation && hasNotificationPermission);
        }

        preference = (Preference)this.closestRegionPref;
        if (preference != null) {
            preference.setVisible(hasFineLocation);
        }

        Preference target;
        // Without fine location the closest-region box is hidden, so the region choice is left
        // enabled in the else branch.
        if (hasFineLocation) {
            target = this.regionPref;
            if (target != null) {
                TwoStatePreference closestRegion = (TwoStatePreference)this.closestRegionPref;
                Boolean useClosestRegion;
                if (closestRegion != null) {
                    useClosestRegion = closestRegion.isChecked();
                } else {
                    useClosestRegion = null;
                }

                // When fine location is held and regionPref exists, a missing closestRegionPref
                // makes this check throw NullPointerException.
                Intrinsics.checkNotNull(useClosestRegion);
                target.setEnabled(!useClosestRegion);
            }
        } else {
            target = this.regionPref;
            if (target != null) {
                target.setEnabled(true);
            }
        }

        // A notification grant replaces the grant-permission item with the two notification
        // settings; the else branch does the reverse.
        if (hasNotificationPermission) {
            target = this.notificationPermissionPref;
            if (target != null) {
                target.setVisible(false);
            }

            target = this.ignoreLevelOnePref;
            if (target != null) {
                target.setVisible(true);
            }

            target = this.notificationPref;
            if (target != null) {
                target.setVisible(true);
            }
        } else {
            target = this.notificationPermissionPref;
            if (target != null) {
                target.setVisible(true);
            }

            target = this.ignoreLevelOnePref;
            if (target != null) {
                target.setVisible(false);
            }

            target = this.notificationPref;
            if (target != null) {
                target.setVisible(false);
            }
        }

    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // The preferences must be inflated before populateRegionList and the findPreference
        // lookups, which return null for keys that are not in warn_settings.
        this.addPreferencesFromResource(R.xml.warn_settings);
        this.populateRegionList();
        this.locationPermissionPref = this.findPreference(this.getString(R.string.settings_warning_grant_location_permission_key));
        this.backgroundLocationPref = this.findPreference(this.getString(R.string.settings_warning_grant_background_location_permission_key));
        this.closestRegionPref = (CheckBoxPreference)this.findPreference(this.getString(R.string.settings_warning_closest_region_key));
        this.regionPref = this.findPreference(this.getString(R.string.settings_warn_region_key));
        this.notificationPermissionPref = this.findPreference(this.getString(R.string.settings_warning_grant_notification_permission_key));
        this.notificationPref = this.findPreference(this.getString(R.string.settings_warn_notification_key));
        this.ignoreLevelOnePref = this.findPreference(this.getString(R.string.settings_warning_ignore_level_one_notifications_key));
        Preference preference = this.locationPermissionPref;
        if (preference != null) {
            preference.setOnPreferenceClickListener(pref -> disableWarningsClicked(this, pref));
        }

        preference = this.backgroundLocationPref;
        if (preference != null) {
            preference.setOnPreferenceClickListener(pref -> enableWarningsClicked(this, pref));
        }

        preference = this.notificationPermissionPref;
        if (preference != null) {
            preference.setOnPreferenceClickListener(pref -> openAppSettingsClicked(this, pref));
        }

        preference = (Preference)this.closestRegionPref;
        if (preference != null) {
            preference.setOnPreferenceChangeListener((pref, newValue) -> onClosestRegionChanged(this, pref, newValue));
        }

        // Sets the initial visibility once all references and listeners are in place.
        this.refreshPermissionState();
    }

    /**
     * Before onViewCreated sets rootView, this goes through
     * Intrinsics.throwUninitializedPropertyAccessException, and it returns null if that call returns.
     */
    public final View getRootView() {
        View view = this.rootView;
        if (view != null) {
            return view;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("rootView");
            return null;
        }
    }

    public final void setRootView(View view) {
        Intrinsics.checkNotNullParameter(view, "<set-?>");
        this.rootView = view;
    }

    /**
     * Observers are tied to the view lifecycle owner, so each one stops when the view is destroyed
     * and a re-created view registers new ones. getViewLifecycleOwner throws if there is no view.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LiveData preferenceChanged = this.getWarningViewModel().getPreferenceChanged();
        LifecycleOwner owner = this.getViewLifecycleOwner();
        // Reports the change to the hosting activity and refreshes the permission state.
        final class PreferenceChangedCallback extends Lambda implements Function1 {
            PreferenceChangedCallback() {
                super(1);
            }

            public final void handle(Boolean changed) {
                // Only Boolean.TRUE counts; false and null both lead to RESULT_CANCELED. No result
                // is set while no activity is attached.
                if (Intrinsics.areEqual(changed, Boolean.TRUE)) {
                    Activity activity = WarningSettingsFragment.this.getActivity();
                    if (activity != null) {
                        activity.setResult(Activity.RESULT_OK);
                    }

                    WarningSettingsFragment.refreshPermissionStateFromCallback(WarningSettingsFragment.this);
                } else {
                    Activity activity = WarningSettingsFragment.this.getActivity();
                    if (activity != null) {
                        activity.setResult(Activity.RESULT_CANCELED);
                    }
                }
            }

            @Override
            public Object invoke(Object value) {
                handle((Boolean) value);
                return Unit.INSTANCE;
            }
        }
        PreferenceChangedCallback preferenceChangedCallback = new PreferenceChangedCallback();
        preferenceChanged.observe(owner, new FunctionObserver(preferenceChangedCallback));
        LiveData permissionRequest = this.getWarningViewModel().getPermissionRequest();
        LifecycleOwner dialogOwner = this.getViewLifecycleOwner();
        // Shows the permission dialog for the requested permission.
        final class PermissionDialogCallback extends Lambda implements Function1 {
            PermissionDialogCallback() {
                super(1);
            }

            public final void handle(String permission) {
                LocationPermissionDialog.Companion companion = LocationPermissionDialog.Companion;
                // A null permission string fails here, before any dialog is built.
                Intrinsics.checkNotNull(permission);
                DialogFragment dialog = companion.newInstance(R.style.AppTheme_Dialog_Warnings, permission);
                // The dialog is added through the child fragment manager under the tag
                // request_permission.
                WarningSettingsFragment.this.getChildFragmentManager().beginTransaction().add(dialog, "request_permission").commit();
            }

            @Override
            public Object invoke(Object value) {
                handle((String) value);
                return Unit.INSTANCE;
            }
        }
        PermissionDialogCallback permissionDialogCallback = new PermissionDialogCallback();
        permissionRequest.observe(dialogOwner, new FunctionObserver(permissionDialogCallback));
        SingleLiveEvent locationPermissionRequest = this.getPermissionViewModel().getPermissionRequest();
        LifecycleOwner requestOwner = this.getViewLifecycleOwner();
        Intrinsics.checkNotNullExpressionValue(requestOwner, "getViewLifecycleOwner(...)");
        // Asks the system for the requested permission.
        final class PermissionRequestCallback extends Lambda implements Function1 {
            PermissionRequestCallback() {
                super(1);
            }

            public final void handle(String permissions) {
                Intrinsics.checkNotNullParameter(permissions, "permissions");
                // Request code 2 is the code that onRequestPermissionsResult matches, so changing
                // one requires changing the other.
                WarningSettingsFragment.this.requestPermissions(new String[]{permissions}, 2);
            }

            @Override
            public Object invoke(Object value) {
                handle((String) value);
                return Unit.INSTANCE;
            }
        }
        PermissionRequestCallback permissionRequestCallback = new PermissionRequestCallback();
        locationPermissionRequest.observe(requestOwner, new FunctionObserver(permissionRequestCallback));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        Intrinsics.checkNotNullParameter(grantResults, "grantResults");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For any other request code, nothing happens beyond the super call.
        if (requestCode == 2) {
            boolean hasDeniedPermission = true;
            boolean hasNotificationPermission = ContextCompat.checkSelfPermission(this.requireContext(), "android.permission.POST_NOTIFICATIONS") == 0;
            LocationUtils locationUtils = LocationUtils.INSTANCE;
            Context context = this.requireContext();
            Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
            boolean hasFineLocation = locationUtils.hasFineLocation(context);
            context = this.requireContext();
            Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
            boolean hasBackgroundLocation = locationUtils.hasBackgroundLocation(context);
            // The preferences are refreshed first, whatever the outcome, and only then are the
            // results checked for a denial.
            this.updatePreferenceStates(hasFineLocation, hasBackgroundLocation, hasNotificationPermission);
            int length = grantResults.length;
            int index = 0;

            // Stops at the first non-zero result, which means not granted, and clears
            // hasDeniedPermission only if the scan reaches the end. For example, [0, -1] breaks at
            // index 1 and shows the snackbar, while an empty array counts as no denial.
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
                Snackbar.make(this.requireView(), R.string.warnings_permission_denied_grant_in_settings, Snackbar.LENGTH_LONG).show();
            }

        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Stores the view so getRootView works for the notification messages.
        this.setRootView(view);
    }

    /**
     * Has no members. The marker overload only forwards to the private constructor and is used by
     * the static Companion field.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
