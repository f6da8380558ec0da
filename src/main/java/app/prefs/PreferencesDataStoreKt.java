package app.prefs;

import android.content.Context;

import hb.l_2;

import app.collections.m_2;

import java.util.List;

import sb.h0_2;
import sb.i0_2;
import sb.l2_2;
import sb.v0_2;

public abstract class PreferencesDataStoreKt {
    public static final kotlin.properties.c_2 preferencesDataStore(String name,
                                                                   k0.b_2 corruptionHandler,
                                                                   l_2 produceMigrations,
                                                                   h0_2 scope) {
        return new PreferenceDataStoreDelegate(name, corruptionHandler, produceMigrations, scope);
    }

    // Fills in the arguments whose bit is set in mask with their default values.
    public static kotlin.properties.c_2 preferencesDataStore(String name, k0.b_2 corruptionHandler, l_2 produceMigrations, h0_2 scope,
                                                                                 int mask, Object marker) {
        if ((mask & 2) != 0) {
            corruptionHandler = null;
        }
        if ((mask & 4) != 0) {
            produceMigrations = PreferencesDataStoreKt.NoMigrations.INSTANCE;
        }
        if ((mask & 8) != 0) {
            h0_2 defaultScope = i0_2.a(v0_2.b().N(l2_2.b(null, 1, null)));
            scope = defaultScope;
        }
        return PreferencesDataStoreKt.preferencesDataStore(name, corruptionHandler, produceMigrations, scope);
    }
    static final class NoMigrations extends m_2 implements l_2 {
        public static final NoMigrations INSTANCE = new NoMigrations();

        NoMigrations() {
            super(1);
        }

        public final List createMigrations(Context context) {
            return va.o_2.i();
        }

        @Override
        public Object invoke(Object context) {
            return createMigrations((Context) context);
        }
    }
}
