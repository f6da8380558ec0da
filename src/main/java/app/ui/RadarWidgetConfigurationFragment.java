/*
 * Settings screen for a radar widget that is identified by the appWidgetId argument.
 * onCreatePreferences loads the preference XML, fills the product type list from RadarProductInfo
 * and stores appWidgetId. onViewCreated then reads the view model, which resolves a lazy built
 * from owner, store and extras producers. Its factory combines the injected assisted factory with
 * the widget id, so the view model must not be read before onCreatePreferences has run.
 */
package app.ui;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.preference.ListPreference;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import app.radar.RadarProductInfo;
import app.widget.config.RadarWidgetConfigurationViewModel;

import java.util.ArrayList;
import java.util.Collection;

import sk.lorlevia.shmuapp.R;

public final class RadarWidgetConfigurationFragment extends Hilt_RadarWidgetConfigurationFragment {

  /**
   * Resolved on the first getViewModel call, which onViewCreated triggers.
   */
  private final Lazy viewModel;

  /**
   * Public so that RadarWidgetConfigurationInjection can assign it. getViewModelFactory throws
   * while it is still null.
   */
  public RadarWidgetConfigurationViewModel.AssistedFactory radarWidgetConfigurationViewModelFactory;
  /**
   * Boxed, so that null means the argument was missing. It is set in onCreatePreferences.
   */
  private Integer appWidgetId;

  public RadarWidgetConfigurationFragment() {
    FactoryProvider factoryProvider = new FactoryProvider();
    OwnerProducer ownerProducer = new OwnerProducer(this);
    // the store owner is resolved lazily and shared by the store and extras producers
    Lazy owner = LazyKt.lazy(LazyThreadSafetyMode.NONE, new StoreOwnerProducer(ownerProducer));
    // Scopes the view model to this fragment's ViewModelStore. FactoryProvider is only asked for a
    // factory when the view model is first read.
    viewModel = FragmentViewModelLazyKt.createViewModelLazy(
      this,
      Reflection.getOrCreateKotlinClass(RadarWidgetConfigurationViewModel.class),
      new ViewModelStoreProducer(owner),
      new CreationExtrasProducer(null, owner),
      factoryProvider
    );
  }

  private RadarWidgetConfigurationViewModel getViewModel() {
    return (RadarWidgetConfigurationViewModel)viewModel.getValue();
  }

  /**
   * Throws UninitializedPropertyAccessException until injection has set the factory.
   */
  public final RadarWidgetConfigurationViewModel.AssistedFactory getViewModelFactory() {
    RadarWidgetConfigurationViewModel.AssistedFactory factory = this.radarWidgetConfigurationViewModelFactory;
    if (factory == null) {
      Intrinsics.throwUninitializedPropertyAccessException("radarWidgetConfigurationViewModelFactory");
    }

    return factory;
  }

  public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    this.addPreferencesFromResource(R.xml.radar_widget_settings);
    ListPreference productTypePreference = (ListPreference)this.findPreference(this.getString(R.string.radar_widget_product_type_key));
    // Skipped when the XML has no preference with this key, and then the list keeps its XML
    // values.
    if (productTypePreference != null) {
      // Both lists walk values() in the same order, so the title at index i labels the data key at
      // index i, and the chosen entry stores that data key.
      RadarProductInfo[] products = RadarProductInfo.values();
      Collection<Object> entryValues = new ArrayList<>(products.length);
      for (RadarProductInfo product : products) {
        entryValues.add(product.getType().getDataKey());
      }

      // toArray(new String[0]) yields a String[], which the CharSequence[] parameter accepts.
      productTypePreference.setEntryValues((CharSequence[])entryValues.toArray(new String[0]));
      RadarProductInfo[] titledProducts = RadarProductInfo.values();
      Collection<Object> entries = new ArrayList<>(titledProducts.length);
      for (RadarProductInfo product : titledProducts) {
        entries.add(this.getString(product.getTitleRes()));
      }

      productTypePreference.setEntries((CharSequence[])entries.toArray(new String[0]));
    }

    // The containsKey check is needed because getInt returns 0 for a missing key, which would look
    // like a real widget id.
    if (this.getArguments() != null && this.requireArguments().containsKey("appWidgetId")) {
      this.appWidgetId = this.requireArguments().getInt("appWidgetId");
    }

    // Also fails when arguments exist but lack the key.
    if (this.appWidgetId == null) {
      throw new IllegalArgumentException("Must provide appWidgetId");
    }
  }

  public void onViewCreated(View view, Bundle savedInstanceState) {
    Intrinsics.checkNotNullParameter(view, "view");
    super.onViewCreated(view, savedInstanceState);
    // Reading the view model resolves the lazy, so the factory runs here, when appWidgetId has to
    // be set already. noOp is then called on the result.
    this.getViewModel().noOp();
  }


  /**
   * An inner class because it reads the injected factory and appWidgetId when the view model is
   * first created.
   */
  private final class FactoryProvider extends Lambda implements Function0 {
    FactoryProvider() {
      super(0);
    }

    @Override
    public final ViewModelProvider.Factory invoke() {
      RadarWidgetConfigurationViewModel.Companion companion = RadarWidgetConfigurationViewModel.Companion;
      RadarWidgetConfigurationViewModel.AssistedFactory factory = getViewModelFactory();
      Integer widgetId = appWidgetId;
      // Throws if the view model is read before appWidgetId has been stored.
      Intrinsics.checkNotNull(widgetId);
      return companion.provideFactory(factory, widgetId);
    }
  }

  /**
   * Supplies this fragment as the owner for the view model's store and extras.
   */
  static final class OwnerProducer extends Lambda implements Function0 {
    final Fragment fragment;

    OwnerProducer(Fragment fragment) {
      super(0);
      this.fragment = fragment;
    }

    @Override
    public final Fragment invoke() {
      return fragment;
    }
  }

  /**
   * Casts the produced fragment to ViewModelStoreOwner. The Lazy in the constructor caches it.
   */
  static final class StoreOwnerProducer extends Lambda implements Function0 {
    final Function0 ownerProducer;

    StoreOwnerProducer(Function0 ownerProducer) {
      super(0);
      this.ownerProducer = ownerProducer;
    }

    @Override
    public final ViewModelStoreOwner invoke() {
      return (ViewModelStoreOwner)ownerProducer.invoke();
    }
  }

  /**
   * Uses the owner's store, so the view model lives as long as this fragment's store does.
   */
  static final class ViewModelStoreProducer extends Lambda implements Function0 {
    final Lazy owner;

    ViewModelStoreProducer(Lazy owner) {
      super(0);
      this.owner = owner;
    }

    @Override
    public final ViewModelStore invoke() {
      return ((ViewModelStoreOwner) owner.getValue()).getViewModelStore();
    }
  }

  /**
   * Given a null extrasProducer by the constructor, this returns the owner's default extras, or
   * Empty if the owner has no default factory.
   */
  static final class CreationExtrasProducer extends Lambda implements Function0 {
    final Function0 extrasProducer;
    final Lazy owner;

    CreationExtrasProducer(Function0 extrasProducer, Lazy owner) {
      super(0);
      this.extrasProducer = extrasProducer;
      this.owner = owner;
    }

    @Override
    public final CreationExtras invoke() {
      Function0 producer = extrasProducer;
      CreationExtras extras;
      if (producer != null) {
        extras = (CreationExtras)producer.invoke();
        if (extras != null) {
          return extras;
        }
      }
      ViewModelStoreOwner storeOwner = ((ViewModelStoreOwner) owner.getValue());
      HasDefaultViewModelProviderFactory factoryOwner;
      if (storeOwner instanceof HasDefaultViewModelProviderFactory) {
        factoryOwner = (HasDefaultViewModelProviderFactory)storeOwner;
      } else {
        factoryOwner = null;
      }
      if (factoryOwner != null) {
        extras = factoryOwner.getDefaultViewModelCreationExtras();
      } else {
        extras = CreationExtras.Empty.INSTANCE;
      }
      return extras;
    }
  }
}
