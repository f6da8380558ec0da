/*
 * Builds one set of shared objects from AppModule and hands them out three ways: field setters for
 * the application, services, widget providers and screens that the platform creates, a
 * ViewModelProvider.Factory for the ViewModels, and assisted factories for ViewModels that need a
 * station or widget id at runtime. Each shared dependency is a lazy property, so it is created on
 * its first read from any of these paths and then reused by all of them. The order of the lazy
 * declarations therefore does not matter. Hilt fragment bases reach their injector through
 * FragmentComponentManager, whose builder returns this same instance, and then cast
 * generatedComponent() to that injector.
 */
package di

import analytics.Analytics
import android.app.Application
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import app.datetime.FileLogger
import app.di.AppModule
import app.dialog.AddLocationDialog
import app.dialog.BookmarkDialogFragment
import app.dialog.BookmarkDialogInjector
import app.dialog.AddLocationDialogInjector
import app.dialog.RemoveLocationDialogInjector
import app.dialog.SelectLocalityDialogInjector
import app.dialog.LocationRequestConsentDialogInjector
import app.dialog.ThemeDialogInjector
import app.dialog.RatingDialogInjector
import app.dialog.LocationRequestConsentChildDialog
import app.dialog.LocationRequestConsentChildDialogInjector
import app.dialog.LocationRequestConsentDialog
import app.dialog.RatingDialog
import app.dialog.RemoveLocationDialog
import app.dialog.SelectLocalityDialog
import app.dialog.ThemeDialog
import app.repository.RadarRepository
import app.ui.AladinSettingsFragment
import app.ui.AladinSettingsInjector
import app.ui.PrecipitationHistoryFragment
import app.ui.PrecipitationHistoryFragmentInjector
import app.ui.PrecipitationHistoryInjection
import app.ui.TextForecastFragmentInjector
import app.ui.WarningSettingsFragmentInjector
import app.ui.TextForecastFragment
import app.ui.WarningSettingsFragment
import app.ui.WeatherHistoryFragment
import app.ui.WeatherHistoryInjector
import app.widget.config.PrecipitationHistoryViewModel
import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.builders.FragmentComponentBuilder
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponent
import fendatec.AppIntroInjector
import sk.lorlevia.shmuapp.IstrocodeApplication
import sk.lorlevia.shmuapp.ui.activities.AppIntroActivity
import sk.lorlevia.shmuapp.viewmodel.AboutAppViewModel
import sk.lorlevia.shmuapp.viewmodel.AddLocationViewModel
import sk.lorlevia.shmuapp.viewmodel.AladinMapViewModel
import sk.lorlevia.shmuapp.viewmodel.AladinSelectLocalityViewModel
import sk.lorlevia.shmuapp.viewmodel.AladinTabViewModel
import sk.lorlevia.shmuapp.viewmodel.AladinViewModel
import sk.lorlevia.shmuapp.viewmodel.AppIntroViewModel
import sk.lorlevia.shmuapp.viewmodel.AppSettingsViewModel
import sk.lorlevia.shmuapp.viewmodel.BookmarkViewModel
import sk.lorlevia.shmuapp.viewmodel.CalbevexConfigurationViewModel
import sk.lorlevia.shmuapp.viewmodel.CurrentWeatherMapViewModel
import sk.lorlevia.shmuapp.viewmodel.CurrentWeatherViewModel
import sk.lorlevia.shmuapp.viewmodel.LocationRequestConsentViewModel
import sk.lorlevia.shmuapp.viewmodel.LocationViewModel
import sk.lorlevia.shmuapp.viewmodel.MainViewModel
import sk.lorlevia.shmuapp.viewmodel.PrecipitationViewModel
import sk.lorlevia.shmuapp.viewmodel.RadarViewModel
import sk.lorlevia.shmuapp.viewmodel.RemoveLocationViewModel
import sk.lorlevia.shmuapp.viewmodel.TextForecastViewModel
import sk.lorlevia.shmuapp.viewmodel.WarningConfigurationViewModel
import sk.lorlevia.shmuapp.viewmodel.WeatherHistoryViewModel
import sk.lorlevia.shmuapp.viewmodel.WebsiteViewModel
import storage.DiskCache
import trial.PurchaseManager
import trial.TrialManager
import viewmodel.DefaultViewModelFactories

/**
 * The app's component, the one Hilt would have generated from AppModule. It keeps one instance of
 * each thing AppModule provides, made on first use, sets the fields of the application, services,
 * widget providers and screens through their injector interfaces, and builds the ViewModels.
 * Activities and fragments get this same object as their component (ActivityComponentManager,
 * FragmentComponentManager), so it also stands for the fragment component: a class whose fields
 * are set here adds its injector interface and one method.
 *
 * The last part of the supertypes and of the body serves targets still on the build's exclude
 * list; it names them by their full names, so that it can be cut or brought in on its own.
 */
class AppComponent(private val application: Application) :
    GeneratedComponent,
    FragmentComponent,
    FragmentComponentBuilder,
    FragmentComponentManager.FragmentComponentBuilderEntryPoint,
    FragmentGetContextFix.FragmentGetContextFixEntryPoint,
    DefaultViewModelFactories.ViewModelFactoryEntryPoint,
    IstrocodeApplicationInjector,
    AppIntroInjector,
    AladinSettingsInjector,
    PrecipitationHistoryFragmentInjector,
    TextForecastFragmentInjector,
    WarningSettingsFragmentInjector,
    WeatherHistoryInjector,
    BookmarkDialogInjector,
    AddLocationDialogInjector,
    RemoveLocationDialogInjector,
    SelectLocalityDialogInjector,
    LocationRequestConsentDialogInjector,
    ThemeDialogInjector,
    RatingDialogInjector,
    LocationRequestConsentChildDialogInjector,
    // ---- Activities, services and screens ----
    fendatec.MainInjector,
    fendatec.AladinMapInjector,
    fendatec.AppConfigurationInjector,
    fendatec.CurrentWeatherMapInjector,
    fendatec.PrecipitationHistoryInjector,
    fendatec.WeatherHistoryInjector,
    app.configuration.AladinConfigurationCallback,
    app.configuration.WarnConfigurationCallback,
    app.configuration.CalbevexWidgetConfigurationCallback,
    app.configuration.CurrentWeatherWidgetConfigurationCallback,
    app.configuration.RadarWidgetConfigurationCallback,
    injection.WarnDownloadServiceInjector,
    injection.WidgetUpdateIntentServiceInjector,
    injection.WidgetUpdateJobIntentServiceInjector,
    widgetbase.WidgetCalbevexProviderInjector,
    widgetbase.WidgetRadarProviderInjector,
    widgetbase.WidgetCurrentWeatherProviderInjector,
    app.ui.AboutAppFragmentInjector,
    app.ui.AladinFragmentInjector,
    app.ui.AladinMapFragmentInjector,
    app.ui.AppSettingsFragmentInjector,
    app.ui.CurrentWeatherFragmentInjector,
    app.ui.CurrentWeatherMapFragmentInjector,
    app.ui.PrecipitationFragmentInjector,
    app.ui.RadarMapFragmentInjector,
    app.ui.WarningsFragmentInjector,
    app.ui.WebsiteFragmentInjector,
    app.ui.AladinTabFragmentInjector,
    app.ui.CurrentWeatherWidgetInjector,
    app.ui.RadarWidgetConfigurationFragmentInjector,
    app.ui.AladinWidgetSettingsFragmentInjector {

    // Every provide call on this module goes through one of the lazy properties below, so each
    // provider runs at most once per AppComponent; a second AppComponent would build a second,
    // separate set of instances.
    private val module = AppModule()

    // Kotlin's default lazy is synchronized, so two threads that read the same property at once,
    // such as a widget update service and the main thread, still get one instance.
    private val preferenceStore by lazy { module.providePreferences(application) }
    private val httpCache by lazy { module.provideHttpCache(application) }
    private val securityProviderInstaller by lazy { module.provideSecurityProviderInstaller(application) }
    // Reading okHttpClient first creates httpCache and securityProviderInstaller; in turn
    // stationApi creates okHttpClient, so the first caller that needs the network builds the whole
    // chain.
    private val okHttpClient by lazy { module.provideHttpClient(application, httpCache, securityProviderInstaller) }
    private val stationApi by lazy { module.provideWebService(application, okHttpClient) }
    private val runtimeDatabase by lazy { module.provideRuntimeDatabase(application) }
    private val calbevexDatabase by lazy { module.provideCalbevexDatabase(application) }
    private val userStoreDatabase by lazy { module.provideUserStoreDatabase(application) }
    private val widgetDatabase by lazy { module.provideWidgetDatabase(application) }
    // The three repositories share the same stationApi, preferenceStore and runtimeDatabase
    // instances with each other and with the ViewModels built further down.
    private val stationRepository by lazy { module.provideRepository(stationApi, preferenceStore, runtimeDatabase) }
    private val aladinRepository by lazy {
        module.provideCalbevexRepository(application, stationApi, okHttpClient, preferenceStore, runtimeDatabase, calbevexDatabase)
    }
    private val warningsRepository by lazy {
        module.provideForecastRepository(application, preferenceStore, runtimeDatabase, stationApi)
    }
    private val billingRepository by lazy { module.provideConfig(application) }
    private val networkMonitor by lazy { module.provideNetworkMonitor(application) }
    private val cacheStore by lazy { module.provideCacheStore(preferenceStore) }
    private val settingsStore by lazy { module.provideSettingsStore(preferenceStore) }
    private val locationStore by lazy { module.provideLocationStore(application) }
    // Built directly rather than through the module; the same instance goes to RadarViewModel and
    // to both widget update services.
    private val radarRepository by lazy {
        RadarRepository(application, stationApi, okHttpClient, runtimeDatabase, preferenceStore)
    }
    private val analytics by lazy { Analytics() }
    private val fileLogger by lazy { FileLogger(application) }
    // TrialManager and PurchaseManager are both built on preferenceStore, so creating either one
    // also creates the preference store if it does not exist yet.
    private val trialManager by lazy { TrialManager(preferenceStore) }
    private val purchaseManager by lazy { PurchaseManager(preferenceStore) }
    private val diskCache by lazy { DiskCache(application) }

    // Not lazy, so this object exists from construction, but it reads stationApi only inside
    // create, so the network chain is still built on first use. Each create call returns a new
    // ViewModel for the given stationId; nothing here caches it.
    private val precipitationHistoryViewModelFactory = object : PrecipitationHistoryViewModel.AssistedFactory {
        override fun create(stationId: String) = PrecipitationHistoryViewModel(application, stationApi, stationId)
    }

    // Reads seven lazy properties, so whenever this runs the preference store, the user store and
    // calbevex databases, the logger, the trial manager and the disk cache are created then, not
    // when a screen first needs them.
    override fun injectIstrocodeApplication(application: IstrocodeApplication) {
        application.analytics = analytics
        application.prefs = preferenceStore
        application.fileLoggingTree = fileLogger
        application.userStoreDatabase = userStoreDatabase
        application.calbevexDatabase = calbevexDatabase
        application.trialManager = trialManager
        application.cache = diskCache
    }

    // Hands the fragment the assisted factory rather than a ViewModel, because its create takes
    // the station id as an argument that only the caller supplies.
    override fun injectPrecipitationHistoryFragment(fragment: PrecipitationHistoryFragment) {
        PrecipitationHistoryInjection.injectViewModelFactory(fragment, precipitationHistoryViewModelFactory)
    }

    // Activities, screens and dialogs without fields: their injection only makes this the
    // component of their ViewModels and fragments.
    override fun inject(activity: AppIntroActivity) {}

    override fun inject(fragment: AladinSettingsFragment) {}

    override fun inject(fragment: TextForecastFragment) {}

    override fun injectWarningSettingsFragment(fragment: WarningSettingsFragment) {}

    override fun injectFragment(fragment: WeatherHistoryFragment) {}

    override fun injectBookmarkDialog(bookmarkDialogFragment: BookmarkDialogFragment) {}

    override fun injectFragment(fragment: AddLocationDialog) {}

    override fun injectFragment(fragment: RemoveLocationDialog) {}

    override fun injectFragment(fragment: SelectLocalityDialog) {}

    override fun injectFragment(fragment: LocationRequestConsentDialog) {}

    override fun injectFragment(fragment: ThemeDialog) {}

    override fun injectFragment(fragment: RatingDialog) {}

    override fun inject(locationRequestConsentChildDialog: LocationRequestConsentChildDialog) {}

    // FragmentComponentManager asks this entry point for a builder, then calls fragment(...) and
    // build(); all three return this, so the fragment argument is ignored and every fragment
    // shares one component and one set of instances.
    override fun fragmentComponentBuilder(): FragmentComponentBuilder = this

    override fun fragment(fragment: Fragment): FragmentComponentBuilder = this

    override fun build(): FragmentComponent = this

    // Hilt reads this set to decide whether the getContext fix is disabled; an empty set means it
    // is not, so in Hilt_WebsiteFragment hasBaseContext stays false and getContext returns null
    // once super.getContext() is null after detach.
    override fun getDisableFragmentGetContextFix(): Set<Boolean> = emptySet()

    // DefaultViewModelFactories calls this with the screen's own default factory, as
    // Hilt_WebsiteFragment does in getDefaultViewModelProviderFactory; the result tries this
    // component first and falls back to that delegate.
    override fun viewModelFactory(delegateFactory: ViewModelProvider.Factory): ViewModelProvider.Factory =
        object : ViewModelProvider.Factory {
            // cast cannot fail for a matched class, since createViewModel returns exactly
            // modelClass. A null result goes to delegateFactory with the original extras; for
            // example, asking for PrecipitationHistoryViewModel reaches the delegate, because that
            // class is built only by its assisted factory.
            override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T =
                createViewModel(modelClass)?.let(modelClass::cast) ?: delegateFactory.create(modelClass, extras)
        }

    /** The app's ViewModels with their dependencies; null for a class this component doesn't build. */
    private fun createViewModel(modelClass: Class<*>): ViewModel? = when (modelClass) {
        // Matching uses Class equality, so a subclass of a listed ViewModel is not built here and
        // falls through to the delegate. Each call makes a new instance; reuse across
        // configuration changes comes from the ViewModelStore, which calls the factory only when
        // it holds no instance.
        AboutAppViewModel::class.java ->
            AboutAppViewModel(application, preferenceStore, fileLogger, billingRepository, trialManager)
        AddLocationViewModel::class.java -> AddLocationViewModel(userStoreDatabase)
        AladinMapViewModel::class.java -> AladinMapViewModel(calbevexDatabase)
        AladinSelectLocalityViewModel::class.java -> AladinSelectLocalityViewModel(aladinRepository)
        AladinTabViewModel::class.java -> AladinTabViewModel(application)
        AladinViewModel::class.java -> AladinViewModel(application, preferenceStore, aladinRepository, trialManager)
        AppIntroViewModel::class.java -> AppIntroViewModel(preferenceStore)
        AppSettingsViewModel::class.java ->
            AppSettingsViewModel(application, analytics, preferenceStore, billingRepository)
        BookmarkViewModel::class.java -> BookmarkViewModel(userStoreDatabase)
        CalbevexConfigurationViewModel::class.java ->
            CalbevexConfigurationViewModel(billingRepository, trialManager, purchaseManager)
        CurrentWeatherMapViewModel::class.java -> CurrentWeatherMapViewModel(preferenceStore, stationRepository)
        CurrentWeatherViewModel::class.java -> CurrentWeatherViewModel(application, preferenceStore, stationRepository)
        LocationRequestConsentViewModel::class.java -> LocationRequestConsentViewModel(preferenceStore, billingRepository)
        LocationViewModel::class.java -> LocationViewModel(application)
        MainViewModel::class.java ->
            MainViewModel(application, preferenceStore, billingRepository, trialManager, purchaseManager, runtimeDatabase)
        PrecipitationViewModel::class.java ->
            PrecipitationViewModel(preferenceStore, runtimeDatabase, userStoreDatabase, stationApi)
        RadarViewModel::class.java -> RadarViewModel(application, preferenceStore, radarRepository, userStoreDatabase)
        RemoveLocationViewModel::class.java -> RemoveLocationViewModel(userStoreDatabase)
        TextForecastViewModel::class.java -> TextForecastViewModel(application, stationApi, preferenceStore, runtimeDatabase)
        WarningConfigurationViewModel::class.java -> WarningConfigurationViewModel(application, preferenceStore)
        WeatherHistoryViewModel::class.java -> WeatherHistoryViewModel(application, stationApi, runtimeDatabase, preferenceStore)
        WebsiteViewModel::class.java -> WebsiteViewModel(preferenceStore, userStoreDatabase)
        sk.lorlevia.shmuapp.viewmodel.WarningViewModel::class.java ->
            sk.lorlevia.shmuapp.viewmodel.WarningViewModel(application, preferenceStore, warningsRepository)
        else -> null
    }

    // ---- Activities, services and screens: their injectors, in the order of the supertypes above ----

    override fun inject(activity: sk.lorlevia.shmuapp.ui.activities.MainActivity) {}

    override fun inject(activity: sk.lorlevia.shmuapp.ui.activities.AladinMapActivity) {}

    override fun inject(activity: sk.lorlevia.shmuapp.ui.activities.AppConfigurationActivity) {}

    override fun inject(activity: sk.lorlevia.shmuapp.ui.activities.CurrentWeatherMapActivity) {}

    override fun inject(activity: sk.lorlevia.shmuapp.ui.activities.PrecipitationHistoryActivity) {}

    override fun inject(activity: sk.lorlevia.shmuapp.ui.activities.WeatherHistoryActivity) {}

    // configure stands in for inject on the widget configuration activities; like the activity
    // injectors above, it sets no fields.
    override fun configure(activity: sk.lorlevia.shmuapp.configuration.AladinConfigurationActivity) {}

    override fun configure(activity: sk.lorlevia.shmuapp.configuration.WarnConfigurationActivity) {}

    override fun configure(activity: sk.lorlevia.shmuapp.configuration.CalbevexWidgetConfigurationActivity) {}

    override fun configure(activity: sk.lorlevia.shmuapp.configuration.CurrentWeatherWidgetConfigurationActivity) {}

    override fun configure(activity: sk.lorlevia.shmuapp.configuration.RadarWidgetConfigurationActivity) {}

    // The service gets the same warningsRepository that WarningViewModel is built with, so both
    // use one repository instance.
    override fun injectWarnDownloadService(service: sk.lorlevia.shmuapp.service.WarnDownloadService) {
        service.warningsRepository = warningsRepository
        service.analytics = analytics
    }

    // Reads nine properties, so the first injection of this service builds the network chain, the
    // runtime, widget and calbevex databases and both repositories, if no screen has built them
    // yet.
    override fun injectWidgetUpdateIntentService(service: sk.lorlevia.shmuapp.service.WidgetUpdateIntentService) {
        service.prefs = preferenceStore
        service.db = runtimeDatabase
        service.database = widgetDatabase
        service.calbevexDb = calbevexDatabase
        service.service = stationApi
        service.okHttpClient = okHttpClient
        service.repository = radarRepository
        service.currentWeatherRepository = stationRepository
        service.analytics = analytics
    }

    // Matches injectWidgetUpdateIntentService field for field, in a slightly different order, so
    // both update services work against the same databases, client and repositories.
    override fun injectWidgetUpdateJobIntentService(service: sk.lorlevia.shmuapp.service.WidgetUpdateJobIntentService) {
        service.prefs = preferenceStore
        service.db = runtimeDatabase
        service.calbevexDb = calbevexDatabase
        service.database = widgetDatabase
        service.service = stationApi
        service.okHttpClient = okHttpClient
        service.repository = radarRepository
        service.currentWeatherRepository = stationRepository
        service.analytics = analytics
    }

    // Each of the three widget providers receives the one widgetDatabase that the update services
    // and the widget configuration ViewModels also use.
    override fun injectWidgetCalbevexProvider(provider: sk.lorlevia.shmuapp.widgets.WidgetCalbevexProvider) {
        provider.db = widgetDatabase
    }

    override fun injectWidgetRadarProvider(provider: sk.lorlevia.shmuapp.widgets.WidgetRadarProvider) {
        provider.db = widgetDatabase
    }

    override fun injectWidgetCurrentWeatherProvider(provider: sk.lorlevia.shmuapp.widgets.WidgetCurrentWeatherProvider) {
        provider.db = widgetDatabase
    }

    override fun injectTarget(fragment: app.ui.AboutAppFragment) {
        app.ui.TargetInjection.injectTargetField(fragment, analytics)
    }

    override fun injectAladinFragment(fragment: app.ui.AladinFragment) {}

    override fun injectAladinMapFragment(fragment: app.ui.AladinMapFragment) {}

    // settingsStore is built by the module on top of preferenceStore, so this injection also
    // creates the preference store if it is not there yet.
    override fun injectFragment(fragment: app.ui.AppSettingsFragment) {
        app.ui.CallbackBinder.bindCallback(fragment, settingsStore)
    }

    override fun inject(fragment: app.ui.CurrentWeatherFragment) {}

    override fun injectCurrentWeatherMapFragment(fragment: app.ui.CurrentWeatherMapFragment) {}

    override fun inject(fragment: app.ui.PrecipitationFragment) {}

    override fun inject(fragment: app.ui.RadarMapFragment) {}

    override fun inject(fragment: app.ui.WarningsFragment) {}

    // Hilt_WebsiteFragment.injectIfNeeded casts generatedComponent() to WebsiteFragmentInjector
    // and lands here, at most once per fragment instance because of its injected flag.
    override fun inject(fragment: app.ui.WebsiteFragment) {}

    override fun injectAladinTabFragment(data: app.ui.AladinTabFragment) {}

    // currentWeatherWidgetViewModelFactory is declared further down, but property initializers all
    // finish during construction, so the factory is already set by the time any injector can be
    // called.
    override fun inject(fragment: app.ui.CurrentWeatherWidgetConfigFragment) {
        app.ui.CurrentWeatherWidgetFactoryInjector.injectFactory(fragment, currentWeatherWidgetViewModelFactory)
    }

    override fun injectRadarWidgetConfigurationFragment(fragment: app.ui.RadarWidgetConfigurationFragment) {
        app.ui.RadarWidgetConfigurationInjection.injectViewModelFactory(fragment, radarWidgetViewModelFactory)
    }

    // Same pattern as the two injectors above: the fragment gets an assisted factory and supplies
    // the widget id itself when it calls create.
    override fun inject(fragment: app.ui.AladinWidgetSettingsFragment) {
        app.ui.FragmentFactoryInjector.injectFactory(fragment, calbevexWidgetViewModelFactory)
    }

    // Each create call builds a new ViewModel for one widget id, sharing the component's widget
    // database, runtime database and stationRepository with the update services.
    private val currentWeatherWidgetViewModelFactory = object : app.widget.config.WidgetConfigViewModel.AssistedFactory {
        override fun create(widgetId: Int) =
            app.widget.config.WidgetConfigViewModel(application, widgetDatabase, runtimeDatabase, stationRepository, widgetId)
    }

    // Needs only the widget database besides the application; like the other widget factories it
    // keeps no reference to the ViewModels it creates.
    private val radarWidgetViewModelFactory = object : app.widget.config.RadarWidgetConfigurationViewModel.AssistedFactory {
        override fun create(widgetId: Int) =
            app.widget.config.RadarWidgetConfigurationViewModel(application, widgetDatabase, widgetId)
    }

    // Gets both calbevexDatabase and widgetDatabase, the same instances that
    // WidgetUpdateIntentService and the calbevex widget provider receive.
    private val calbevexWidgetViewModelFactory =
        object : app.widget.config.CalbevexWidgetConfigurationViewModel.AssistedFactory {
            override fun create(widgetId: Int) = app.widget.config.CalbevexWidgetConfigurationViewModel(
                application, calbevexDatabase, widgetDatabase, widgetId
            )
        }
}
