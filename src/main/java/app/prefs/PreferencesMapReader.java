/*
 * Parses a stored preferences map from an input stream through the single PARSER instance, whose
 * constructor is private.
 */
package app.prefs;

import androidx.datastore.core.CorruptionException;
import androidx.datastore.preferences.PreferencesProto;
import androidx.datastore.preferences.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.io.InputStream;

public abstract class PreferencesMapReader {
    public static final PreferencesMapReader.Parser PARSER = new PreferencesMapReader.Parser();
    public static final class Parser {

        public final PreferencesProto.PreferenceMap parseFrom(InputStream input) throws IOException {

            try {
                PreferencesProto.PreferenceMap map = PreferencesProto.PreferenceMap.parseFrom(input);
                return map;
            } catch (InvalidProtocolBufferException e) {
                throw new CorruptionException("Unable to parse preferences proto.", e);
            }
        }

        private Parser() {
        }
    }
}
