/*
 * Holds one radar animation frame: its timestamp, the full radar bitmap and an optional thumbnail.
 */
package app.radar;

import android.graphics.Bitmap;

import kotlin.jvm.internal.Intrinsics;

import java.util.Date;

public final class RadarFrame {
    private final Date timestamp;
    private final Bitmap radarImage;
    private final Bitmap thumbnail;

    public RadarFrame(Date timestamp, Bitmap radarImage, Bitmap thumbnail) {
        // Timestamp and radar image are required. The thumbnail is not checked, so getThumbnail
        // may return null.
        Intrinsics.checkNotNullParameter(timestamp, "timestamp");
        Intrinsics.checkNotNullParameter(radarImage, "radarImage");
        this.timestamp = timestamp;
        this.radarImage = radarImage;
        this.thumbnail = thumbnail;
    }

    public final Bitmap getThumbnail() {
        return this.thumbnail;
    }

    public final Bitmap getRadarImage() {
        return this.radarImage;
    }

    public final Date getTimestamp() {
        return this.timestamp;
    }
}
