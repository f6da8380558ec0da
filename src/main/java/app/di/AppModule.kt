/*
 * Supplies app-wide singletons to a Dagger graph: an OkHttp client with a shared 10 MiB disk
 * cache, a Retrofit StationApi built on that client, four Room databases, and repositories and
 * stores built from those pieces. Network dependencies chain Cache into OkHttpClient into
 * StationApi, so every repository given StationApi shares one client and one cache.
 * PreferenceStore is a second shared dependency, and the runtime database's destructive-migration
 * callback writes zero into its last-update values. Below Android N the client is given trust
 * managers built from a bundled root certificate.
 */
package app.di

import android.app.Application
import android.content.Context
import android.os.Build
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.api.StationApi
import app.billing.BillingRepository
import app.configuration.PreferenceStore
import app.location.LocationStore
import logging.AppLog
import app.repository.AladinRepository
import app.repository.StationRepository
import app.repository.WarningsRepository
import app.security.SecurityProviderInstaller
import app.settings.CacheStore
import app.settings.SettingsStore
import app.datetime.AppUtils
import app.util.NetworkMonitor
import app.datetime.TextUtils
import dagger.Provides
import javax.inject.Singleton
import kotlinx.coroutines.runBlocking
import okhttp3.Cache
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import converter.gson.GsonConverterFactory
import sk.lorlevia.shmuapp.R
import sk.lorlevia.shmuapp.db.CalbevexDatabase
import sk.lorlevia.shmuapp.db.RuntimeDatabase
import sk.lorlevia.shmuapp.db.UserStoreDatabase
import sk.lorlevia.shmuapp.db.WidgetDatabase
import java.io.BufferedInputStream
import java.io.File
import java.io.InputStream
import java.security.KeyStore
import java.security.SecureRandom
import java.security.cert.Certificate
import java.security.cert.CertificateFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

class AppModule {

    /**
     * One Migration1To2 instance, added only to the widget database builder.
     */
    private val migration: Migration = Migration1To2()

    /**
     * Attached only to runtime.db, so only a destructive rebuild of that database resets the
     * update timestamps.
     */
    class DatabaseCallback(val application: Application) : RoomDatabase.Callback() {

        override fun onDestructiveMigration(db: SupportSQLiteDatabase) {
            super.onDestructiveMigration(db)
            // runBlocking holds the thread Room calls this callback on until all six setters have
            // finished, so the resets are complete before the callback returns.
            runBlocking {
                // A new PreferenceStore is built from the application, because this nested class
                // is created directly and does not receive the injected singleton.
                val preferenceStore = PreferenceStore(application)
                // Values to clear all caches/updates
                preferenceStore.setCalbevexLastUpdate(0L)
                preferenceStore.setCurrentWeatherTime(0L)
                preferenceStore.setRadarLastUpdate(0L)
                preferenceStore.setTextForecastLastUpdate(0L)
                preferenceStore.setPrecipitationLastUpdate(0L)
                preferenceStore.setWarningsLastUpdate(0L)
            }
        }
    }

    @Provides
    @Singleton
    fun provideConfig(appContext: Context): BillingRepository {
        // The cast throws ClassCastException if the Context bound in the graph is not the
        // Application; the other providers that cast do the same.
        return BillingRepository.getInstance(appContext as Application)
    }

    @Provides
    @Singleton
    fun provideHttpCache(appContext: Context): Cache {
        // 10 * 1024 * 1024 = 10,485,760 bytes, kept in a "webserviceCache" subdirectory of the app
        // cache dir and shared by every client built from this provider.
        return Cache(File(appContext.cacheDir, "webserviceCache"), 10 * 1024 * 1024)
    }

    @Provides
    @Singleton
    fun provideRepository(
        webService: StationApi,
        preferenceStore: PreferenceStore,
        runtimeDb: RuntimeDatabase
    ): StationRepository {
        return StationRepository(webService, preferenceStore, runtimeDb)
    }

    @Provides
    @Singleton
    fun provideNetworkMonitor(appContext: Context): NetworkMonitor {
        return NetworkMonitor(appContext as Application)
    }

    @Provides
    @Singleton
    fun provideCacheStore(preferenceStore: PreferenceStore): CacheStore {
        return CacheStore(preferenceStore)
    }

    @Provides
    @Singleton
    fun provideCalbevexDatabase(appContext: Context): CalbevexDatabase {
        // Stored as "aladin.db" with no migrations or callback, so any schema version change drops
        // and recreates it without resetting preference timestamps, unlike runtime.db.
        return Room.databaseBuilder(
            appContext,
            CalbevexDatabase::class.java,
            "aladin.db"
        )
            .fallbackToDestructiveMigration()
            .build()
    }

    @Provides
    @Singleton
    fun provideCalbevexRepository(
        appContext: Context,
        webService: StationApi,
        httpClient: OkHttpClient,
        preferenceStore: PreferenceStore,
        runtimeDb: RuntimeDatabase,
        calbevexDb: CalbevexDatabase
    ): AladinRepository {
        // Receives the shared OkHttpClient and StationApi as well as both the runtime and
        // "aladin.db" databases.
        return AladinRepository(
            appContext as Application,
            webService,
            httpClient,
            preferenceStore,
            runtimeDb,
            calbevexDb
        )
    }

    @Provides
    @Singleton
    fun provideLocationStore(appContext: Context): LocationStore {
        return LocationStore(appContext)
    }

    @Provides
    @Singleton
    fun provideHttpClient(
        appContext: Context,
        cache: Cache,
        securityProviderInstaller: SecurityProviderInstaller
    ): OkHttpClient {
        // Each request gets a User-Agent such as "SHMUapp/<version> (Linux; Android 23; <model>)
        // ", with the model passed through removeAccents and a trailing space kept.
        val httpClientBuilder = OkHttpClient.Builder()
            .addInterceptor { chain ->
                val newRequest = chain.request().newBuilder()
                    .header("User-Agent", "SHMUapp/${AppUtils.getVersionName()} (Linux; Android ${android.os.Build.VERSION.SDK_INT}; ${TextUtils.INSTANCE.removeAccents(Build.MODEL)}) ")
                val url = chain.request().url.toString()
                // URLs not ending in ".png" get "Cache-Control: no-cache", which makes OkHttp
                // revalidate with the server before it uses a cached copy. For example,
                // ".../radar.png" keeps normal caching, but ".../radar.png?t=5" ends in "5" and is
                // sent with no-cache.
                val requestWithAgent = if(!url.endsWith(".png")) {
                    newRequest.header("Cache-Control", "no-cache")
                } else {
                    newRequest
                }
                chain.proceed(requestWithAgent.build())
            }
        httpClientBuilder.cache(cache)
        // Runs only below API 24; newer versions keep the platform's default trust setup.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            try {
                // A failure anywhere in this block, whether reading the resource, parsing the
                // certificate or the cast below, is caught and logged, and the client is built
                // without the custom socket factory.
                val trustManagers = createTrustManagers(appContext)
                val sc: SSLContext = SSLContext.getInstance("SSL")
                sc.init(null, trustManagers, SecureRandom())
                val sslSocketFactory = sc.socketFactory
                // OkHttp needs the X509TrustManager that matches the socket factory; the cast
                // assumes the first trust manager has that type.
                httpClientBuilder.sslSocketFactory(sslSocketFactory, trustManagers[0] as X509TrustManager)
            } catch (ex: Exception) {
                AppLog.warning("Failed to use custom isrg certificate")
            }
        }
        return httpClientBuilder.build()
    }

    @Provides
    @Singleton
    fun providePreferences(appContext: Context): PreferenceStore {
        return PreferenceStore(appContext as Application)
    }

    @Provides
    @Singleton
    fun provideRuntimeDatabase(appContext: Context): RuntimeDatabase {
        // Stored as "runtime.db"; it is the only database with DatabaseCallback, so the preference
        // resets follow its destructive rebuilds.
        return Room.databaseBuilder(
            appContext,
            RuntimeDatabase::class.java,
            "runtime.db"
        ).addCallback(DatabaseCallback(appContext as Application))
            .fallbackToDestructiveMigration()
            .build()
    }

    @Provides
    @Singleton
    fun provideSecurityProviderInstaller(appContext: Context): SecurityProviderInstaller {
        return SecurityProviderInstaller(appContext)
    }

    @Provides
    @Singleton
    fun provideSettingsStore(preferenceStore: PreferenceStore): SettingsStore {
        return SettingsStore(preferenceStore)
    }

    @Provides
    @Singleton
    fun provideUserStoreDatabase(appContext: Context): UserStoreDatabase {
        // "userStore.db" has no migrations, so a version change drops its contents.
        return Room.databaseBuilder(
            appContext,
            UserStoreDatabase::class.java,
            "userStore.db"
        ).fallbackToDestructiveMigration()
            .build()
    }

    @Provides
    @Singleton
    fun provideForecastRepository(
        appContext: Context,
        preferenceStore: PreferenceStore,
        runtimeDb: RuntimeDatabase,
        webService: StationApi,
    ): WarningsRepository {
        return WarningsRepository(appContext as Application, preferenceStore, runtimeDb,
            webService)
    }

    @Provides
    @Singleton
    fun provideWebService(appContext: Context, httpClient: OkHttpClient): StationApi {
        // The base URL comes from a string resource; Retrofit rejects a base URL that does not end
        // in "/" when build is called.
        val retrofit = Retrofit.Builder()
            .baseUrl(appContext.getString(R.string.base_url))
            .addConverterFactory(GsonConverterFactory.create())
            .client(httpClient)
            .build()

        return retrofit.create(StationApi::class.java)
    }

    @Provides
    @Singleton
    fun provideWidgetDatabase(appContext: Context): WidgetDatabase {
        // A 1→2 upgrade of "widget.db" runs Migration1To2 and keeps its data; any other version
        // change without a migration falls back to dropping the database.
        return Room.databaseBuilder(
            appContext,
            WidgetDatabase::class.java,
            "widget.db"
        ).addMigrations(migration)
        .fallbackToDestructiveMigration()
        .build()
    }

    /**
     * Builds trust managers whose only trusted entry is the certificate in R.raw.isrg_root_x1.
     */
    private fun createTrustManagers(appContext: Context): Array<TrustManager> {
        // Trust store holding only the bundled ISRG Root X1 certificate, used on older Android versions
        val cf = CertificateFactory.getInstance("X.509")
        val caInput: InputStream = BufferedInputStream(appContext.resources.openRawResource(R.raw.isrg_root_x1))
        val ca: Certificate
        // use closes the stream even if parsing throws, and Kotlin's contract on use lets the val
        // ca be assigned inside the lambda.
        caInput.use { makeUse -> ca = cf.generateCertificate(makeUse) }

        val keyStoreType = KeyStore.getDefaultType()
        val keyStore = KeyStore.getInstance(keyStoreType)
        // Loading with null input creates an empty key store in memory, ready for the single entry
        // below.
        keyStore.load(null, null)
        keyStore.setCertificateEntry("ca", ca)

        val tmfAlgorithm: String = TrustManagerFactory.getDefaultAlgorithm()
        val tmf = TrustManagerFactory.getInstance(tmfAlgorithm)
        tmf.init(keyStore)
        return tmf.trustManagers
    }

    class Migration1To2 : Migration(1, 2) {
        override fun migrate(db: SupportSQLiteDatabase) {
            // Existing rows take the default of 0; NOT NULL requires that default for the column
            // to be added to a table that already has rows.
            db.execSQL("ALTER TABLE widgetCurrentWeatherData  ADD COLUMN openAladin INTEGER NOT NULL DEFAULT 0")
        }
    }

}
