/*
 * Property delegate that builds one Preferences DataStore on first read and returns that same
 * instance on every later read. The first read runs under a lock: it takes the application context
 * and asks produceMigrations for the migration list. It then hands the factory the corruption
 * handler, the scope and a provider that names the file after this delegate's name. Later reads
 * return the cached store without locking.
 */
package app.prefs;

import android.content.Context;

import androidx.datastore.core.DataStore;
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler;
import androidx.datastore.preferences.core.PreferenceDataStoreFactory;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;

import kotlinx.coroutines.CoroutineScope;

import java.io.File;
import java.util.List;

public final class PreferenceDataStoreDelegate implements ReadOnlyProperty {
    private final String name;
    private final ReplaceFileCorruptionHandler corruptionHandler;
    private final Function1 produceMigrations;
    private final CoroutineScope scope;
    private final Object lock;
    /**
     * Volatile, so a store published inside the lock is fully visible to threads that read it on
     * the lock-free fast path.
     */
    private volatile DataStore cachedStore;

    public PreferenceDataStoreDelegate(String name, ReplaceFileCorruptionHandler corruptionHandler, Function1 produceMigrations,
                                       CoroutineScope scope) {
        super();
        this.name = name;
        this.corruptionHandler = corruptionHandler;
        this.produceMigrations = produceMigrations;
        this.scope = scope;
        this.lock = new Object();
    }

    public DataStore loadStore(Context thisRef, KProperty property) {
        DataStore store = this.cachedStore;
        // Double-checked: the outer test skips locking once the store exists, and the inner one
        // stops two racing threads from both creating a store for the same file, which DataStore
        // does not allow within one process.
        if (store == null) {
            synchronized (this.lock) {
                if (this.cachedStore == null) {
                    // The application context is used instead of the caller's, so the store does
                    // not hold an Activity; whichever Context reads first decides the context, and
                    // later ones are ignored.
                    Context applicationContext = thisRef.getApplicationContext();
                    PreferenceDataStoreFactory factory = PreferenceDataStoreFactory.INSTANCE;
                    List migrations = (List)this.produceMigrations.invoke(applicationContext);
                    StoreFileProvider fileProvider = new StoreFileProvider(applicationContext, this);
                    this.cachedStore = factory.create(this.corruptionHandler, migrations, this.scope, fileProvider);
                }

                store = this.cachedStore;
            }
        }

        return store;
    }

    @Override
    public Object getValue(Object thisRef, KProperty property) {
        // thisRef must be a Context or the cast throws ClassCastException; the property argument
        // is not used.
        return loadStore((Context) thisRef, property);
    }

    static final class StoreFileProvider extends Lambda implements Function0 {
        final Context context;

        final PreferenceDataStoreDelegate delegate;

        StoreFileProvider(Context context, PreferenceDataStoreDelegate delegate) {
            super(0);
            this.context = context;
            this.delegate = delegate;
        }

        @Override
        public final File invoke() {
            // For the name "settings", this gives the DataStore file "settings.preferences_pb".
            return PreferencesFileKt.preferencesFile(context, PreferenceDataStoreDelegate.getName(delegate));
        }
    }

    public static final String getName(PreferenceDataStoreDelegate delegate) {
        return delegate.name;
    }
}
