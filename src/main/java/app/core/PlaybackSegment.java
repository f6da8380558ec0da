/*
 * Records one playback segment: the ExoPlayer format it used, its time span and its signal
 * readings. matchesFormat reports whether a given bitrate, frame rate, size and codec label equal
 * this segment's.
 */
package app.core;

import java.util.ArrayList;

public final class PlaybackSegment {
    public long duration;
    public long remaining;
    public long endTime, startTime;
    public int frameRate, bitrate, width, height, lastSignal;
    public int maxSignal, minSignal;
    public String label;
    public ArrayList<Integer> samples;

    public PlaybackSegment(long startTime, com.google.android.exoplayer2.Format format, long duration, long endTime) {
        // All three signal fields start at -32768, which equals Short.MIN_VALUE.
        this.lastSignal = this.maxSignal = this.minSignal = -32768;
        this.samples = new ArrayList<>();
        this.endTime = endTime;
        this.startTime = startTime;
        this.label = format.codecs;
        this.bitrate = format.bitrate;
        // The float frame rate is truncated, so 29.97 is stored as 29, and matchesFormat compares
        // the truncated value.
        this.frameRate = (int) format.frameRate;
        this.width = format.width;
        this.height = format.height;
        // Stores the difference, so duration 10000 with endTime 4000 gives 6000, and remaining
        // starts at that same value.
        this.duration = duration - endTime;
        this.remaining = this.duration;
    }

    public final boolean matchesFormat(int bitrate, int frameRate, int width, int height, String label) {
        return this.bitrate == bitrate && this.frameRate == frameRate && this.width == width
                && this.height == height && this.label.equals(label);
    }
}
