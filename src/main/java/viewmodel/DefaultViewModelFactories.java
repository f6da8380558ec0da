package viewmodel;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.EntryPoints;

/**
 * The default ViewModel factory of the injected activities and fragments: the component builds
 * the app's ViewModels with their dependencies and leaves other classes to the given factory.
 */
public final class DefaultViewModelFactories {

  /** Implemented by the component that the application creates. */
  public interface ViewModelFactoryEntryPoint {
    /** A factory for the app's ViewModels; classes it does not know go to {@code delegateFactory}. */
    ViewModelProvider.Factory viewModelFactory(ViewModelProvider.Factory delegateFactory);
  }

  private DefaultViewModelFactories() {}

  public static ViewModelProvider.Factory getActivityFactory(
      ComponentActivity activity, ViewModelProvider.Factory delegateFactory) {
    return EntryPoints.get(activity, ViewModelFactoryEntryPoint.class).viewModelFactory(delegateFactory);
  }

  public static ViewModelProvider.Factory getFragmentFactory(
      Fragment fragment, ViewModelProvider.Factory delegateFactory) {
    return EntryPoints.get(fragment, ViewModelFactoryEntryPoint.class).viewModelFactory(delegateFactory);
  }
}
