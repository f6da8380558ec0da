/*
 * Builds the preference screen for one widget and keeps it in step with stored values through
 * LiveData. onCreatePreferences loads the XML, reads the widget id, fills the widget type list and
 * hooks the locality preference to a dialog. onActivityCreated waits on the application's
 * collectionEnabled flag, and whenever it reports true it registers three observers. The first
 * rebinds every preference from the stored settings, the second turns the stored locality name
 * into the locality summary, and the third forwards a position picked in the shared locality view
 * model to the configuration view model. The constructor sets up lazy delegates, so neither view
 * model exists until first use.
 */
package app.ui;

import android.os.Bundle;

import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.CheckBoxPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;

import app.dialog.SelectLocalityDialog;
import logging.AppLog;
import calbevex.CalbevexType;
import app.model.AladinSettings;
import app.widget.config.CalbevexWidgetConfigurationViewModel;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import sk.lorlevia.shmuapp.IstrocodeApplication;
import sk.lorlevia.shmuapp.R;
import sk.lorlevia.shmuapp.viewmodel.AladinSelectLocalityViewModel;

/**
 * Settings screen for one calbevex widget, chosen by the "appWidgetId" argument. Stored values
 * come from CalbevexWidgetConfigurationViewModel. The chosen locality comes from
 * AladinSelectLocalityViewModel, which lives in the activity's store.
 */
public final class AladinWidgetSettingsFragment extends Hilt_AladinWidgetSettingsFragment {
    /**
     * Boxed so that null can mean the argument has not been read; it stays null until
     * onCreatePreferences finds "appWidgetId".
     */
    private Integer appWidgetId;
    /**
     * Must be set before the calbevex view model is first read, because FactoryProvider passes it
     * to provideFactory.
     */
    public CalbevexWidgetConfigurationViewModel.AssistedFactory calbevexViewModelFactory;
    /**
     * Fragment tag under which the locality dialog is added to the child fragment manager.
     */
    private final String localityTag;
    /**
     * Lazy holders from createViewModelLazy: each view model is created on the first getValue, not
     * in the constructor.
     */
    private final Lazy calbevexViewModelHolder;
    private final Lazy localityViewModelHolder;

    /**
     * Both arrays are filled in CalbevexType.values() order. Index i of titles and ids must
     * describe the same type, so they can never be filled separately.
     */
    private void populateWidgetTypes() {
        String[] types = new String[CalbevexType.values().length];
        String[] ids = new String[CalbevexType.values().length];

        for(int i = 0; i < CalbevexType.values().length; ++i) {
            // Example: with three types, types[1] is the localized title of the second type and
            // ids[1] is its database id.
            types[i] = this.getString(CalbevexType.values()[i].getTitleRes());
            ids[i] = CalbevexType.values()[i].getDbId();
        }

        // If the XML lacks the widget type preference, the lists are skipped without any error.
        ListPreference widgetTypePref = (ListPreference)this.findPreference(this.getString(R.string.aladin_widget_type_key));
        if (widgetTypePref != null) {
            // Entries are the text the user sees, while entry values are what the preference
            // stores. A stored value therefore has to equal one of the database ids for the list
            // to show it as selected.
            widgetTypePref.setEntries((CharSequence[])types);
            widgetTypePref.setEntryValues((CharSequence[])ids);
        }

    }

    /**
     * Null settings means nothing is stored for this widget yet, so every preference gets its
     * resource default and the locality summary is cleared; otherwise each preference shows the
     * stored value. Preferences missing from the XML are skipped one at a time.
     */
    private void bindSettings(final AladinSettings settings) {

        ListPreference widgetTypePref = (ListPreference)this.findPreference(this.getString(R.string.aladin_widget_type_key));
        CheckBoxPreference closestLocalityPref = (CheckBoxPreference)this.findPreference(this.getString(R.string.aladin_widget_closest_locality_key));
        Preference localityPref = this.findPreference(this.getString(R.string.aladin_widget_locality_key));
        CheckBoxPreference temperaturePref = (CheckBoxPreference)this.findPreference(this.getString(R.string.aladin_temperature_key));
        CheckBoxPreference cloudinessPref = (CheckBoxPreference)this.findPreference(this.getString(R.string.aladin_cloudiness_key));
        CheckBoxPreference precipitationPref = (CheckBoxPreference)this.findPreference(this.getString(R.string.aladin_precipitation_key));
        CheckBoxPreference pressurePref = (CheckBoxPreference)this.findPreference(this.getString(R.string.aladin_pressure_key));
        CheckBoxPreference windSpeedPref = (CheckBoxPreference)this.findPreference(this.getString(R.string.aladin_wind_speed_key));
        CheckBoxPreference windDirectionPref = (CheckBoxPreference)this.findPreference(this.getString(R.string.aladin_wind_direction_key));
        if (settings != null) {
            AppLog.INSTANCE.info("Loading db values for aladin widget: " + this.appWidgetId + ", calbevex=" + settings.getWidgetType());
            if (widgetTypePref != null) {
                widgetTypePref.setValue(settings.getWidgetType());
            }

            if (closestLocalityPref != null) {
                closestLocalityPref.setChecked(settings.isClosestLocality());
            }

            if (localityPref != null) {
                localityPref.setSummary(settings.getLocalityName());
            }

            if (temperaturePref != null) {
                temperaturePref.setChecked(settings.isTemperature());
            }

            if (cloudinessPref != null) {
                cloudinessPref.setChecked(settings.isCloudiness());
            }

            if (precipitationPref != null) {
                precipitationPref.setChecked(settings.isPrecipitation());
            }

            if (pressurePref != null) {
                pressurePref.setChecked(settings.isPressure());
            }

            if (windSpeedPref != null) {
                windSpeedPref.setChecked(settings.isWindSpeed());
            }

            if (windDirectionPref != null) {
                windDirectionPref.setChecked(settings.isWindDirection());
            }
        } else {
            AppLog.INSTANCE.info("Loading defaults for aladin widget: %s", this.appWidgetId);
            if (widgetTypePref != null) {
                // The default comes from a string resource; the list shows it as selected only
                // when it equals one of the database ids.
                widgetTypePref.setValue(this.getString(R.string.default_aladin_type_widget_preference));
            }

            if (closestLocalityPref != null) {
                closestLocalityPref.setChecked(this.getResources().getBoolean(R.bool.default_widget_aladin_closest_location_preference));
            }

            // With no stored settings the summary starts empty. LocalityNameObserver fills it in
            // later, and only if a non-null name arrives.
            if (localityPref != null) {
                localityPref.setSummary("");
            }

            if (temperaturePref != null) {
                temperaturePref.setChecked(this.getResources().getBoolean(R.bool.default_widget_aladin_temperature_preference));
            }

            if (cloudinessPref != null) {
                cloudinessPref.setChecked(this.getResources().getBoolean(R.bool.default_widget_aladin_cloudiness_preference));
            }

            if (precipitationPref != null) {
                precipitationPref.setChecked(this.getResources().getBoolean(R.bool.default_widget_aladin_precipitation_preference));
            }

            if (pressurePref != null) {
                pressurePref.setChecked(this.getResources().getBoolean(R.bool.default_widget_aladin_pressure_preference));
            }

            if (windSpeedPref != null) {
                windSpeedPref.setChecked(this.getResources().getBoolean(R.bool.default_widget_aladin_wind_speed_preference));
            }

            if (windDirectionPref != null) {
                windDirectionPref.setChecked(this.getResources().getBoolean(R.bool.default_widget_aladin_wind_direction_preference));
            }
        }

    }

    /**
     * The first call creates the view model in the activity's store, or returns the instance the
     * activity already holds.
     */
    private AladinSelectLocalityViewModel getLocalityViewModel() {
        return (AladinSelectLocalityViewModel)this.localityViewModelHolder.getValue();
    }

    /**
     * Reading this creates the view model through FactoryProvider, which needs both
     * calbevexViewModelFactory and appWidgetId to be set.
     */
    private CalbevexWidgetConfigurationViewModel getCalbevexViewModel() {
        return (CalbevexWidgetConfigurationViewModel)this.calbevexViewModelHolder.getValue();
    }

    /**
     * Opens the locality picker as a child dialog tagged with localityTag. Returning true marks
     * the click as handled, so the preference performs no default action.
     */
    private static final boolean showLocalityDialog(AladinWidgetSettingsFragment fragment, Preference it) {
        SelectLocalityDialog.Companion.newInstance(R.style.AppTheme_Dialog).show(fragment.getChildFragmentManager(), fragment.localityTag);
        return true;
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        this.addPreferencesFromResource(R.xml.aladin_widget_settings);
        // appWidgetId must be in place before the calbevex view model is touched, because
        // FactoryProvider requires it. A missing argument fails here first.
        if (this.getArguments() != null && this.requireArguments().containsKey("appWidgetId")) {
            // getInt returns 0 for an absent key, which is why containsKey is checked before
            // reading.
            this.appWidgetId = this.requireArguments().getInt("appWidgetId");
        }

        // Reached both when the key is missing and when there are no arguments at all.
        if (this.appWidgetId == null) {
            throw new IllegalArgumentException("Must provide appWidgetId");
        } else {
            this.populateWidgetTypes();
            Preference localityPreference = this.findPreference(this.getString(R.string.aladin_widget_locality_key));
            if (localityPreference != null) {
                AladinWidgetSettingsFragment fragment = this;
                localityPreference.setOnPreferenceClickListener((clicked) -> showLocalityDialog(fragment, clicked));
            }

        }
    }

    /**
     * Read by FactoryProvider when the calbevex view model is first created.
     */
    public final CalbevexWidgetConfigurationViewModel.AssistedFactory getCalbevexViewModelFactory() {
        return this.calbevexViewModelFactory;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // collectionEnabled gates the binding: observers on the view models are registered only
        // once it reports true, so nothing is bound while it is false.
        LiveData collectionEnabled = IstrocodeApplication.Companion.get().getCollectionEnabled();
        LifecycleOwner viewLifecycleOwner = this.getViewLifecycleOwner();
        final class CollectionEnabledHandler extends Lambda implements Function1 {
            CollectionEnabledHandler() {
                super(1);
            }

            public final void onCollectionEnabledChanged(Boolean enabled) {
                // A null value throws here, so the LiveData must post only non-null booleans.
                Intrinsics.checkNotNull(enabled);
                if (enabled) {
                    // All three observers use the view lifecycle owner, so they are removed when
                    // the fragment's view is destroyed.
                    LiveData liveData = AladinWidgetSettingsFragment.calbevexViewModelOf(AladinWidgetSettingsFragment.this).getConfiguration();
                    LifecycleOwner owner = AladinWidgetSettingsFragment.this.getViewLifecycleOwner();
                    SettingsSourceObserver settingsObserver = new SettingsSourceObserver(AladinWidgetSettingsFragment.this);
                    liveData.observe(owner, new FunctionObserverAdapter(settingsObserver));
                    liveData = AladinWidgetSettingsFragment.calbevexViewModelOf(AladinWidgetSettingsFragment.this).getLocationName();
                    owner = AladinWidgetSettingsFragment.this.getViewLifecycleOwner();
                    LocalityNameObserver localityObserver = new LocalityNameObserver(AladinWidgetSettingsFragment.this);
                    liveData.observe(owner, new FunctionObserverAdapter(localityObserver));
                    // The selected position is read from the activity-scoped view model, so a
                    // position set anywhere in the same activity reaches this fragment and is
                    // passed on to selectLocation.
                    liveData = AladinWidgetSettingsFragment.localityViewModelOf(AladinWidgetSettingsFragment.this).getSelectedPosition();
                    owner = AladinWidgetSettingsFragment.this.getViewLifecycleOwner();
                    WidgetIdObserver widgetIdObserver = new WidgetIdObserver(AladinWidgetSettingsFragment.this);
                    liveData.observe(owner, new FunctionObserverAdapter(widgetIdObserver));
                }

            }

            @Override
            public Object invoke(Object value) {
                this.onCollectionEnabledChanged((Boolean)value);
                return Unit.INSTANCE;
            }
        }

        CollectionEnabledHandler handler = new CollectionEnabledHandler();
        collectionEnabled.observe(viewLifecycleOwner, new FunctionObserverAdapter(handler));
    }

    /**
     * These static accessors let the observer classes in this package reach the fragment's private
     * members and getters.
     */
    public static final void applySettings(AladinWidgetSettingsFragment fragment, AladinSettings settings) {
        fragment.bindSettings(settings);
    }

    public static final AladinSelectLocalityViewModel localityViewModelOf(AladinWidgetSettingsFragment fragment) {
        return fragment.getLocalityViewModel();
    }

    public static final Integer appWidgetIdOf(AladinWidgetSettingsFragment fragment) {
        return fragment.appWidgetId;
    }

    public static final CalbevexWidgetConfigurationViewModel calbevexViewModelOf(AladinWidgetSettingsFragment fragment) {
        return fragment.getCalbevexViewModel();
    }

    /**
     * Builds only lazy delegates, so arguments and injected fields can be set after construction,
     * before first access.
     */
    public AladinWidgetSettingsFragment() {
        this.localityTag = "select_location_tag";
        final class FactoryProvider extends Lambda implements Function0 {
            FactoryProvider() {
                super(0);
            }

            @Override
            public final ViewModelProvider.Factory invoke() {
                CalbevexWidgetConfigurationViewModel.Companion companion = CalbevexWidgetConfigurationViewModel.Companion;
                CalbevexWidgetConfigurationViewModel.AssistedFactory factory = AladinWidgetSettingsFragment.this.getCalbevexViewModelFactory();
                Integer widgetId = AladinWidgetSettingsFragment.appWidgetIdOf(AladinWidgetSettingsFragment.this);
                // Fails if the view model is read before onCreatePreferences has stored
                // appWidgetId.
                Intrinsics.checkNotNull(widgetId);
                return companion.provideFactory(factory, widgetId);
            }
        }

        FactoryProvider factoryProvider = new FactoryProvider();
        // OwnerProvider returns this fragment, so the owner Lazy resolves to the fragment's own
        // store and its default extras.
        OwnerProvider ownerProvider = new OwnerProvider(this);
        // The widget configuration view model is scoped to this fragment
        Lazy ownerLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, new ViewModelStoreOwnerProvider(ownerProvider));
        // Passing null as extrasProducer makes CreationExtrasProvider fall back to the fragment's
        // default extras.
        this.calbevexViewModelHolder = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(CalbevexWidgetConfigurationViewModel.class), new ViewModelStoreProvider(ownerLazy), new CreationExtrasProvider(null, ownerLazy), factoryProvider);
        // The locality view model is shared with the activity
        this.localityViewModelHolder = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(AladinSelectLocalityViewModel.class), new ActivityViewModelStoreProvider(this), new ActivityCreationExtrasProvider(null, this), new ActivityFactoryProvider(this));
    }


}
