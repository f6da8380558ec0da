/*
 * Static helpers that take a Metadata.Entry. getFormat and getData return null for every entry,
 * and setOutputFormat leaves the passed MediaMetadata.Builder unchanged.
 */
package metadata;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.metadata.Metadata;

public abstract class MetadataUtil {
    public static Format getFormat(Metadata.Entry metadataSample) {
        return null;
    }

    public static void setOutputFormat(Metadata.Entry metadataSample,
                                       MediaMetadata.Builder outputFormat) {
    }

    public static byte[] getData(Metadata.Entry metadataSample) {
        return null;
    }
}
