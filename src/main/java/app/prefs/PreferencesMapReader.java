package app.prefs;

import androidx.datastore.preferences.protobuf.z_2;

import java.io.InputStream;

public abstract class PreferencesMapReader {
    public static final PreferencesMapReader.Parser PARSER = new PreferencesMapReader.Parser();
    public static final class Parser {

        public final l0.f_2 parseFrom(InputStream input) throws j0.a_2 {

            try {
                l0.f_2 map = l0.f_2.N(input);
                return map;
            } catch (z_2 e) {
                throw new j0.a_2("Unable to parse preferences proto.", e);
            }
        }

        private Parser() {
        }
    }
}
