/*
 * Stores strings in a private SharedPreferences file named "TUCPPSharedPreferences".
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

public final class SharedPrefsStore implements PreferenceStore {
    public final SharedPreferences prefs;

    public SharedPrefsStore(Context context) {
        // A null context fails at construction rather than on first read or write.
        if (context != null) {
            SharedPreferences prefs = context.getSharedPreferences("TUCPPSharedPreferences", Context.MODE_PRIVATE);
            this.prefs = prefs;
        } else {
            throw new RuntimeException("TUCPPSharedPreferences requires valid context to initialize.");
        }
    }

    @Override
    public final String getString(String key) {
        // A missing key reads as an empty string, never null.
        return prefs.getString(key, "");
    }

    @Override
    public final void putString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        // commit writes synchronously and blocks the calling thread until the write finishes.
        editor.commit();
    }
}
