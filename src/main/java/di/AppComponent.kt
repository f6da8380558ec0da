package di

import analytics.Analytics
import android.app.Application
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import app.datetime.FileLogger
import app.di.AppModule
import app.repository.RadarRepository
import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.builders.FragmentComponentBuilder
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponent
import sk.lorlevia.shmuapp.IstrocodeApplication
import sk.lorlevia.shmuapp.viewmodel.AladinTabViewModel
import storage.DiskCache
import trial.TrialManager
import viewmodel.DefaultViewModelFactories

/**
 * The app's component, the one Hilt would have generated from AppModule. It keeps one instance of
 * each thing AppModule provides, made on first use, sets the fields of the application, services,
 * widget providers and screens through their injector interfaces, and builds the ViewModels.
 * Activities and fragments get this same object as their component (ActivityComponentManager,
 * FragmentComponentManager), so it also stands for the fragment component: a class whose fields
 * are set here adds its injector interface and one method.
 */
class AppComponent(private val application: Application) :
    GeneratedComponent,
    FragmentComponent,
    FragmentComponentBuilder,
    FragmentComponentManager.FragmentComponentBuilderEntryPoint,
    FragmentGetContextFix.FragmentGetContextFixEntryPoint,
    DefaultViewModelFactories.ViewModelFactoryEntryPoint,
    IstrocodeApplicationInjector {

    private val module = AppModule()

    private val preferenceStore by lazy { module.providePreferences(application) }
    private val httpCache by lazy { module.provideHttpCache(application) }
    private val securityProviderInstaller by lazy { module.provideSecurityProviderInstaller(application) }
    private val okHttpClient by lazy { module.provideHttpClient(application, httpCache, securityProviderInstaller) }
    private val stationApi by lazy { module.provideWebService(application, okHttpClient) }
    private val runtimeDatabase by lazy { module.provideRuntimeDatabase(application) }
    private val calbevexDatabase by lazy { module.provideCalbevexDatabase(application) }
    private val userStoreDatabase by lazy { module.provideUserStoreDatabase(application) }
    private val widgetDatabase by lazy { module.provideWidgetDatabase(application) }
    private val stationRepository by lazy { module.provideRepository(stationApi, preferenceStore, runtimeDatabase) }
    private val aladinRepository by lazy {
        module.provideCalbevexRepository(application, stationApi, okHttpClient, preferenceStore, runtimeDatabase, calbevexDatabase)
    }
    private val billingRepository by lazy { module.provideConfig(application) }
    private val networkMonitor by lazy { module.provideNetworkMonitor(application) }
    private val cacheStore by lazy { module.provideCacheStore(preferenceStore) }
    private val settingsStore by lazy { module.provideSettingsStore(preferenceStore) }
    private val locationStore by lazy { module.provideLocationStore(application) }
    private val radarRepository by lazy {
        RadarRepository(application, stationApi, okHttpClient, runtimeDatabase, preferenceStore)
    }
    private val analytics by lazy { Analytics() }
    private val fileLogger by lazy { FileLogger(application) }
    private val trialManager by lazy { TrialManager(preferenceStore) }
    private val diskCache by lazy { DiskCache(application) }

    override fun injectIstrocodeApplication(application: IstrocodeApplication) {
        application.analytics = analytics
        application.prefs = preferenceStore
        application.fileLoggingTree = fileLogger
        application.userStoreDatabase = userStoreDatabase
        application.calbevexDatabase = calbevexDatabase
        application.trialManager = trialManager
        application.cache = diskCache
    }

    override fun fragmentComponentBuilder(): FragmentComponentBuilder = this

    override fun fragment(fragment: Fragment): FragmentComponentBuilder = this

    override fun build(): FragmentComponent = this

    override fun getDisableFragmentGetContextFix(): Set<Boolean> = emptySet()

    override fun viewModelFactory(delegateFactory: ViewModelProvider.Factory): ViewModelProvider.Factory =
        object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T =
                createViewModel(modelClass)?.let(modelClass::cast) ?: delegateFactory.create(modelClass, extras)
        }

    /** The app's ViewModels with their dependencies; null for a class this component doesn't build. */
    private fun createViewModel(modelClass: Class<*>): ViewModel? = when (modelClass) {
        AladinTabViewModel::class.java -> AladinTabViewModel(application)
        else -> null
    }
}
