package app.prefs;

import android.content.Context;

import java.io.File;

public abstract class PreferencesFileKt {
    public static final File preferencesFile(Context context, String name) {
        return i0.a_2.a(context, name + ".preferences_pb");
    }
}
