/*
 * Maps a store name to its file by appending ".preferences_pb" and letting DataStoreFile place it
 * in the app's DataStore directory.
 */
package app.prefs;

import android.content.Context;

import androidx.datastore.DataStoreFile;

import java.io.File;

public abstract class PreferencesFileKt {
    public static final File preferencesFile(Context context, String name) {
        return DataStoreFile.dataStoreFile(context, name + ".preferences_pb");
    }
}
