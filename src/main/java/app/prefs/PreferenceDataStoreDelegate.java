package app.prefs;

import android.content.Context;

import hb.l_2;

import app.collections.m_2;

import ob.i_2;

import sb.h0_2;

import java.io.File;
import java.util.List;

public final class PreferenceDataStoreDelegate implements kotlin.properties.c_2 {
    private final String name;
    private final l_2 produceMigrations;
    private final h0_2 scope;
    private final Object lock;
    private volatile j0.f_2 cachedStore;

    public PreferenceDataStoreDelegate(String name, k0.b_2 corruptionHandler, l_2 produceMigrations,
                                       h0_2 scope) {
        super();
        this.name = name;
        this.produceMigrations = produceMigrations;
        this.scope = scope;
        this.lock = new Object();
    }

    public j0.f_2 loadStore(Context thisRef, i_2 property) {
        j0.f_2 store = this.cachedStore;
        if (store == null) {
            synchronized (this.lock) {
                if (this.cachedStore == null) {
                    Context applicationContext = thisRef.getApplicationContext();
                    m0.c_2 factory = m0.c_2.a;
                    List migrations = (List)this.produceMigrations.invoke(applicationContext);
                    StoreFileProvider fileProvider = new StoreFileProvider(applicationContext, this);
                    // the corruption handler is not passed on to the store
                    this.cachedStore = factory.a(null, migrations, this.scope, fileProvider);
                }

                store = this.cachedStore;
            }
        }

        return store;
    }

    @Override
    public Object getValue(Object thisRef, i_2 property) {
        return loadStore((Context) thisRef, property);
    }

    static final class StoreFileProvider extends m_2 implements hb.a_2 {
        final Context context;

        final PreferenceDataStoreDelegate delegate;

        StoreFileProvider(Context context, PreferenceDataStoreDelegate delegate) {
            super(0);
            this.context = context;
            this.delegate = delegate;
        }

        @Override
        public final File invoke() {
            return PreferencesFileKt.preferencesFile(context, PreferenceDataStoreDelegate.getName(delegate));
        }
    }

    public static final String getName(PreferenceDataStoreDelegate delegate) {
        return delegate.name;
    }
}
