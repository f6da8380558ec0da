/*
 * Builds the calbevex settings screen from an XML preference resource, records on the host
 * activity whether anything changed, and gates the master calbevex checkbox and its three
 * sub-options on a premium entitlement held by a view model. The constructor wires a view model,
 * kept in this fragment's own store, through the nested supplier classes. onCreatePreferences
 * fills the preference fields and attaches listeners, and the entitlement observer registered in
 * onActivityCreated later reads the same fields. The master checkbox setup, its listener and the
 * entitlement handler all switch the sub-options, so whichever ran last decides their state.
 */
package app.ui;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;

import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import kotlin.Function;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Unit;
import app.dialog.CalbevexInfoDialogFragment;
import androidx.lifecycle.viewmodel.CreationExtras;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import billing.Premium;

import sk.lorlevia.shmuapp.R;
import sk.lorlevia.shmuapp.viewmodel.CalbevexConfigurationViewModel;

/**
 * Preference screen for the calbevex options. It reports to the host activity through result
 * codes: 0 when opened, -1 after any checkbox change, and 3 after the buy-premium tap, which also
 * finishes the activity.
 */
public final class AladinSettingsFragment extends Hilt_AladinSettingsFragment {
    /**
     * Resolves the view model on first access through getViewModel; later accesses return the same
     * instance.
     */
    private final Lazy viewModel$delegate;
    /**
     * Each preference field stays null if its key is absent from the resource, and every use
     * checks for null first.
     */
    private CheckBoxPreference cloudinessPreference;
    private CheckBoxPreference pressurePreference;
    private CheckBoxPreference windDirectionPreference;
    private CheckBoxPreference calbevexPreference;
    private Preference buyPremiumPreference;

    public AladinSettingsFragment() {
        FragmentOwnerSupplier ownerProducer = new FragmentOwnerSupplier(this);
        // NONE means the lazy takes no lock, so it should be read from one thread only; the owner
        // it yields is this fragment itself.
        Lazy ownerLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, new ViewModelStoreOwnerSupplier(ownerProducer));
        // Store, creation extras and factory all come from that owner. Extras fall back to the
        // owner's defaults because no extras supplier is passed, and the factory falls back to the
        // fragment's own default, so the view model lives in this fragment's store, not the
        // activity's.
        this.viewModel$delegate = FragmentViewModelLazyKt.createViewModelLazy(this,
                Reflection.getOrCreateKotlinClass(CalbevexConfigurationViewModel.class),
                new ViewModelStoreSupplier(ownerLazy), new CreationExtrasSupplier(null, ownerLazy),
                new ViewModelFactorySupplier(this, ownerLazy));
    }

    private final CalbevexConfigurationViewModel getViewModel() {
        return (CalbevexConfigurationViewModel) this.viewModel$delegate.getValue();
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Must run before the findPreference calls below, which return null for keys not yet
        // added.
        addPreferencesFromResource(R.xml.aladin_settings);
        // Serves as the baseline: the host sees it unless a checkbox listener or the buy-premium
        // tap overwrites it later.
        requireActivity().setResult(Activity.RESULT_CANCELED);
        // A missing key gives null, which the listeners and setSubOptionsEnabled tolerate; a key
        // bound to a preference that is not a checkbox fails the cast with ClassCastException.
        this.cloudinessPreference = (CheckBoxPreference)findPreference(getString(R.string.calbevex_interactive_calbevex_show_cloudiness_levels_key));
        this.pressurePreference = (CheckBoxPreference)findPreference(getString(R.string.calbevex_interactive_calbevex_show_pressure_key));
        this.windDirectionPreference = (CheckBoxPreference)findPreference(getString(R.string.mteogram_interactive_calbevex_show_wind_direction_key));
        Preference it;
        it = this.cloudinessPreference;
        if (it != null) {
            it.setOnPreferenceChangeListener((preference, newValue) -> AladinSettingsFragment.onCloudinessToggled(this, preference, newValue));
        }
        it = this.pressurePreference;
        if (it != null) {
            it.setOnPreferenceChangeListener((preference, newValue) -> AladinSettingsFragment.onPressureToggled(this, preference, newValue));
        }
        it = this.windDirectionPreference;
        if (it != null) {
            it.setOnPreferenceChangeListener((preference, newValue) -> AladinSettingsFragment.onWindDirectionToggled(this, preference, newValue));
        }
        it = (this.calbevexPreference = (CheckBoxPreference)findPreference(getString(R.string.calbevex_interactive_calbevex_key)));
        if (it != null) {
            it.setOnPreferenceChangeListener((preference, newValue) -> AladinSettingsFragment.onCalbevexToggled(this, preference, newValue));
        }
        it = this.calbevexPreference;
        // Sub-options follow whether the master checkbox is checked, as when it is toggled. If
        // the master is missing, the sub-options are disabled.
        setSubOptionsEnabled(it != null && ((CheckBoxPreference) it).isChecked());

        // The buy-premium preference is required: Intrinsics.checkNotNull throws if the key is not
        // in the resource.
        Preference buyPremium = this.findPreference(this.getString(R.string.buy_premium_key));
        Intrinsics.checkNotNull(buyPremium);
        this.buyPremiumPreference = buyPremium;
        if (buyPremium != null) {
            buyPremium.setOnPreferenceClickListener(preference -> AladinSettingsFragment.onBuyPremiumClicked(this, preference));
        }
    }

    /**
     * Runs before the checkbox stores its value. newValue is ignored, so checking and then
     * unchecking still leaves RESULT_OK. Returning true lets the change be kept.
     */
    private static final boolean onCloudinessToggled(AladinSettingsFragment fragment, Preference preference, Object newValue) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(preference, "<anonymous parameter 0>");
        fragment.requireActivity().setResult(Activity.RESULT_OK);
        return true;
    }

    /**
     * Same behaviour as onCloudinessToggled, for the pressure checkbox.
     */
    private static final boolean onPressureToggled(AladinSettingsFragment fragment, Preference preference, Object newValue) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(preference, "<anonymous parameter 0>");
        fragment.requireActivity().setResult(Activity.RESULT_OK);
        return true;
    }

    /**
     * Same behaviour as onCloudinessToggled, for the wind direction checkbox.
     */
    private static final boolean onWindDirectionToggled(AladinSettingsFragment fragment, Preference preference, Object newValue) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(preference, "<anonymous parameter 0>");
        fragment.requireActivity().setResult(Activity.RESULT_OK);
        return true;
    }

    /**
     * The info dialog appears only when the calbevex is switched on. Sub-options are enabled only
     * for a Boolean TRUE, so any other value disables them.
     */
    private static final boolean onCalbevexToggled(AladinSettingsFragment fragment, Preference preference, Object newValue) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(preference, "<anonymous parameter 0>");
        if (Intrinsics.areEqual(newValue, Boolean.TRUE)) {
            final CalbevexInfoDialogFragment calbevexInfoDialog = CalbevexInfoDialogFragment.companion.newInstance(R.style.AppTheme_Dialog);
            final FragmentManager parentFragmentManager = fragment.getParentFragmentManager();
            calbevexInfoDialog.show(parentFragmentManager, "calbevex-vectorization");
        }
        // newValue is used instead of isChecked because the listener runs before the checkbox
        // stores the change, so isChecked still holds the old state.
        fragment.setSubOptionsEnabled(Intrinsics.areEqual(newValue, Boolean.TRUE));
        fragment.requireActivity().setResult(Activity.RESULT_OK);
        return true;
    }

    private static final boolean onBuyPremiumClicked(AladinSettingsFragment this$0, Preference it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(it, "it");
        // 3 is a custom code, distinct from RESULT_OK and RESULT_CANCELED. It must be set before
        // finish, because the result is taken when the activity finishes.
        this$0.requireActivity().setResult(3);
        this$0.requireActivity().finish();
        return true;
    }

    /**
     * Touches only the three sub-options, never the master checkbox or the buy-premium entry, and
     * skips a null field. Example: with the master unchecked, onCreatePreferences passes false and
     * greys out all three.
     */
    private final void setSubOptionsEnabled(boolean isEnabled) {
        Preference it = this.cloudinessPreference;
        if (it != null) {
            it.setEnabled(isEnabled);
        }
        it = this.pressurePreference;
        if (it != null) {
            it.setEnabled(isEnabled);
        }
        it = this.windDirectionPreference;
        if (it != null) {
            it.setEnabled(isEnabled);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The observed value is cast to Premium before the handler runs; a null passes the cast
        // and is handled as not entitled.
        Function1 calbevexHandler = premium -> AladinSettingsFragment.onEntitlementChanged(this, (Premium) premium);
        // Bound to the view lifecycle, so updates stop when the view is destroyed.
        getViewModel().getPremiumStatus().observe(getViewLifecycleOwner(), new FunctionObserver(calbevexHandler));
    }

    /**
     * A null value counts as not entitled. When not entitled, the master checkbox stays enabled
     * only while it is checked, so the user can turn the calbevex off but not back on. The
     * sub-options are left as they are.
     */
    private static final Unit onEntitlementChanged(AladinSettingsFragment fragment, Premium premium) {
        // When entitled, the master and all sub-options are enabled even if the master is
        // unchecked, which overrides the disabled state set in onCreatePreferences.
        if (premium != null && premium.getEntitled()) {
            final Preference preference = fragment.calbevexPreference;
            if (preference != null) {
                preference.setEnabled(true);
            }
            fragment.setSubOptionsEnabled(true);
            final Preference preference2 = fragment.buyPremiumPreference;
            if (preference2 != null) {
                preference2.setVisible(false);
            }
        } else {
            final Preference preference3 = fragment.buyPremiumPreference;
            if (preference3 != null) {
                preference3.setVisible(true);
            }
            // The master's enabled state changes only when a new entitlement value arrives, so
            // after the user unchecks it, it stays enabled until the next update. Example: not
            // entitled and checked gives enabled; not entitled and unchecked gives disabled.
            final CheckBoxPreference checkBoxPreference = fragment.calbevexPreference;
            if (checkBoxPreference != null) {
                checkBoxPreference.setEnabled(checkBoxPreference.isChecked());
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * Types a supplier's result as ViewModelStoreOwner by casting; a result that is not an owner
     * throws ClassCastException. Here it wraps FragmentOwnerSupplier.
     */
    public static final class ViewModelStoreOwnerSupplier extends Lambda implements Function0 {
        final Function0 supplier;

        public ViewModelStoreOwnerSupplier(Function0 $supplier) {
            super(0);
            this.supplier = $supplier;
        }

        @Override
        public final ViewModelStoreOwner invoke() {
            return (ViewModelStoreOwner) supplier.invoke();
        }
    }

    /**
     * Prefers the owner's default factory and falls back to the fragment's own; since the owner
     * here is this fragment, both sources are the same fragment.
     */
    public static final class ViewModelFactorySupplier extends Lambda implements Function0 {
        final Fragment fragment;
        final Lazy ownerLazy;

        public ViewModelFactorySupplier(Fragment fragment, Lazy ownerLazy) {
            super(0);
            this.fragment = fragment;
            this.ownerLazy = ownerLazy;
        }

        @Override
        public final ViewModelProvider.Factory invoke() {
            Lazy ownerLazy = this.ownerLazy;
            ViewModelStoreOwner owner = ((ViewModelStoreOwner) ownerLazy.getValue());
            ViewModelProvider.Factory factory = owner instanceof HasDefaultViewModelProviderFactory ? ((HasDefaultViewModelProviderFactory) owner).getDefaultViewModelProviderFactory() : null;
            return factory != null ? factory : fragment.getDefaultViewModelProviderFactory();
        }
    }

    /**
     * Returns the same fragment on every call, serving as the owner source for the view model
     * lazy.
     */
    public static final class FragmentOwnerSupplier extends Lambda implements Function0 {
        final Fragment owner;

        public FragmentOwnerSupplier(Fragment $owner) {
            super(0);
            this.owner = $owner;
        }

        @Override
        public final Fragment invoke() {
            return this.owner;
        }
    }

    /**
     * Reading the lazy here resolves the owner on first use, so the store is looked up only when
     * the view model is created.
     */
    public static final class ViewModelStoreSupplier extends Lambda implements Function0 {
        final Lazy ownerLazy;

        public ViewModelStoreSupplier(Lazy ownerLazy) {
            super(0);
            this.ownerLazy = ownerLazy;
        }

        @Override
        public final ViewModelStore invoke() {
            Lazy ownerLazy = this.ownerLazy;
            return ((ViewModelStoreOwner) ownerLazy.getValue()).getViewModelStore();
        }
    }

    /**
     * Order: the explicit supplier's extras, then the owner's default extras, then an empty set.
     * The constructor passes a null supplier, so the owner's defaults are used whenever the owner
     * provides them.
     */
    public static final class CreationExtrasSupplier extends Lambda implements Function0 {
        final Function0 supplier;
        final Lazy ownerLazy;

        public CreationExtrasSupplier(Function0 $supplier, Lazy ownerLazy) {
            super(0);
            this.supplier = $supplier;
            this.ownerLazy = ownerLazy;
        }

        @Override
        public final CreationExtras invoke() {
            final CreationExtras localExtras;
            localExtras = supplier == null ? null : (CreationExtras)supplier.invoke();
            if (localExtras != null) {
                return localExtras;
            }
            final ViewModelStoreOwner owner = ((ViewModelStoreOwner) ownerLazy.getValue());
            return owner instanceof HasDefaultViewModelProviderFactory
                    ? ((HasDefaultViewModelProviderFactory)owner).getDefaultViewModelCreationExtras()
                    : CreationExtras.Empty.INSTANCE;
        }
    }

    /**
     * Adapts a Kotlin Function1 to an Observer so a lambda can be passed to observe; onChanged
     * forwards values unchanged, nulls included.
     */
    static final class FunctionObserver implements Observer, FunctionAdapter {
        private final Function1 function;

        FunctionObserver(Function1 function) {
            super();
            Intrinsics.checkNotNullParameter(function, "function");
            this.function = function;
        }

        @Override
        public final Function getFunctionDelegate() {
            return this.function;
        }

        @Override
        public final void onChanged(Object p0) {
            this.function.invoke(p0);
        }

        @Override
        public final boolean equals(Object other) {
            // Equal only to an object that is both an Observer and a FunctionAdapter wrapping an
            // equal function, so two wrappers of one handler compare equal; hashCode uses the same
            // function to stay consistent.
            if (!(other instanceof Observer) || !(other instanceof FunctionAdapter)) {
                return false;
            } else {
                return Intrinsics.areEqual(getFunctionDelegate(), ((FunctionAdapter) other).getFunctionDelegate());
            }
        }

        @Override
        public final int hashCode() {
            return getFunctionDelegate().hashCode();
        }
    }
}
