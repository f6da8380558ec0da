/*
 * Entry points that build a PreferenceDataStoreDelegate. One takes every argument; the other
 * substitutes defaults chosen by a bit mask. The defaults are no corruption handler, an empty
 * migration list, and a new IO scope with a supervisor job.
 */
package app.prefs;

import android.content.Context;

import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.properties.ReadOnlyProperty;

import java.util.List;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

public abstract class PreferencesDataStoreKt {
    public static final ReadOnlyProperty preferencesDataStore(String name,
                                                                   ReplaceFileCorruptionHandler corruptionHandler,
                                                                   Function1 produceMigrations,
                                                                   CoroutineScope scope) {
        return new PreferenceDataStoreDelegate(name, corruptionHandler, produceMigrations, scope);
    }

    // Fills in the arguments whose bit is set in mask with their default values.
    public static ReadOnlyProperty preferencesDataStore(String name, ReplaceFileCorruptionHandler corruptionHandler, Function1 produceMigrations, CoroutineScope scope,
                                                                                 int mask, Object marker) {
        // Bits 2, 4 and 8 select the second, third and fourth arguments. Bit 1 is not checked, so
        // name is always used as given, and marker is ignored. For example, mask 14 replaces all
        // three, while mask 12 keeps the handler that was passed.
        if ((mask & 2) != 0) {
            corruptionHandler = null;
        }
        if ((mask & 4) != 0) {
            produceMigrations = PreferencesDataStoreKt.NoMigrations.INSTANCE;
        }
        if ((mask & 8) != 0) {
            // Each call with bit 8 set builds a new scope, so delegates given this default never
            // share one; the SupervisorJob keeps one failed child from cancelling the rest of the
            // scope.
            CoroutineScope defaultScope = CoroutineScopeKt.CoroutineScope(Dispatchers.getIO().plus(SupervisorKt.SupervisorJob(null)));
            scope = defaultScope;
        }
        return PreferencesDataStoreKt.preferencesDataStore(name, corruptionHandler, produceMigrations, scope);
    }
    /**
     * Default migration producer: it returns an empty list whatever context it gets, so no
     * migrations run.
     */
    static final class NoMigrations extends Lambda implements Function1 {
        public static final NoMigrations INSTANCE = new NoMigrations();

        NoMigrations() {
            super(1);
        }

        public final List createMigrations(Context context) {
            return CollectionsKt.emptyList();
        }

        @Override
        public Object invoke(Object context) {
            return createMigrations((Context) context);
        }
    }
}
