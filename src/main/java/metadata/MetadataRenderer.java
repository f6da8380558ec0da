/*
 * ExoPlayer renderer that reads metadata samples from its stream, decodes them, and hands them to
 * a MetadataOutput. feedDecoder fills a single pendingMetadata slot with entries whose timestamps
 * are relative to streamOffsetUs. maybeOutputMetadata releases that slot once playback reaches its
 * time, or at once in immediate mode, and render alternates the two steps. Output goes through a
 * Handler on the given looper when one is supplied, otherwise directly on the calling thread.
 */
package metadata;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.android.exoplayer2.BaseRenderer;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.FormatHolder;
import com.google.android.exoplayer2.RendererCapabilities;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.MetadataDecoder;
import com.google.android.exoplayer2.metadata.MetadataDecoderFactory;
import com.google.android.exoplayer2.metadata.MetadataInputBuffer;
import com.google.android.exoplayer2.metadata.MetadataOutput;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public final class MetadataRenderer extends BaseRenderer implements Handler.Callback {
    private final MetadataDecoderFactory decoderFactory;
    private final MetadataOutput metadataOutput;
    private final Handler outputHandler;
    private final MetadataInputBuffer inputBuffer;
    private final boolean immediateOutput;
    private Metadata pendingMetadata;
    private long subsampleOffsetUs;
    private long streamOffsetUs;
    private MetadataDecoder decoder;
    private boolean inputStreamEnded;
    private boolean outputStreamEnded;

    /**
     * Uses the default decoder factory and timed output.
     */
    public MetadataRenderer(MetadataOutput output, Looper outputLooper) {
        this(output, outputLooper, MetadataDecoderFactory.DEFAULT);
    }

    public MetadataRenderer(MetadataOutput output, Looper outputLooper, MetadataDecoderFactory decoderFactory) {
        this(output, outputLooper, decoderFactory, false);
    }

    /**
     * A null looper is allowed and makes dispatchMetadata call the output directly. A null output
     * or factory fails the assertions. streamOffsetUs starts at the unset sentinel that
     * toRelativeTimeUs rejects.
     */
    public MetadataRenderer(MetadataOutput output, Looper outputLooper, MetadataDecoderFactory decoderFactory, boolean immediateOutput) {
        super(5);
        metadataOutput = Assertions.checkNotNull(output);
        outputHandler = outputLooper == null ? null : Util.createHandler(outputLooper, this);
        this.decoderFactory = Assertions.checkNotNull(decoderFactory);
        this.immediateOutput = immediateOutput;
        inputBuffer = new MetadataInputBuffer();
        streamOffsetUs = -9223372036854775807L;
    }

    /**
     * A pending item's time was made relative to the old offset, so it is converted back to
     * absolute and then to the new offset. For example, a pending time of 1000 with an old offset
     * of 5000 and a new offset of 3000 becomes 1000 + 5000 - 3000 = 3000.
     */
    protected void onStreamChanged(Format[] formats, long startPositionUs, long offsetUs) {
        decoder = decoderFactory.createDecoder(formats[0]);
        Metadata metadata = pendingMetadata;
        if (metadata != null) {
            pendingMetadata = metadata.copyWithPresentationTimeUs(metadata.presentationTimeUs + streamOffsetUs - offsetUs);
        }

        streamOffsetUs = offsetUs;
    }

    /**
     * Dropping the pending item and both end flags lets reading resume cleanly from the new
     * position.
     */
    protected void onPositionReset(long positionUs, boolean joining) {
        pendingMetadata = null;
        inputStreamEnded = false;
        outputStreamEnded = false;
    }

    /**
     * Loops while an item is emitted. Since feedDecoder reads only when the slot is empty, each
     * pass reads at most one sample, and the loop stops the first time nothing is due for output.
     */
    public void render(long positionUs, long elapsedRealtimeUs) {
        boolean working = true;
        while (working) {
            feedDecoder();
            working = maybeOutputMetadata(positionUs);
        }
    }

    /**
     * Formats the factory cannot decode get capability 0. Decodable formats get one capability
     * value when cryptoType is 0 and a different one otherwise.
     */
    public int supportsFormat(Format format) {
        if (decoderFactory.supportsFormat(format)) {
            return RendererCapabilities.create(format.cryptoType == 0 ? 4 : 2);
        } else {
            return RendererCapabilities.create(0);
        }
    }

    /**
     * Resets the offset to unset, so any conversion asserts until onStreamChanged sets it again.
     */
    protected void onDisabled() {
        pendingMetadata = null;
        decoder = null;
        streamOffsetUs = -9223372036854775807L;
    }

    /**
     * Becomes true only after the input has ended and the last pending item has been output.
     */
    public boolean isEnded() {
        return outputStreamEnded;
    }

    /**
     * Always reports ready, since metadata never blocks playback.
     */
    public boolean isReady() {
        return true;
    }

    public String getName() {
        return "MetadataRenderer";
    }

    /**
     * Message code 0 is the only one dispatchMetadata posts, and it carries the Metadata as obj;
     * any other code throws.
     */
    public boolean handleMessage(Message msg) {
        if (msg.what == 0) {
            invokeMetadataOutput((Metadata)msg.obj);
            return true;
        } else {
            throw new IllegalStateException();
        }
    }

    /**
     * Flattens nested metadata depth-first. An entry whose wrapped format the factory supports is
     * decoded with a fresh decoder, and its inner entries are added recursively; any other entry
     * is added unchanged. If the inner decode returns null, the wrapping entry is dropped. The
     * shared inputBuffer is reused as scratch space, and the wrapped bytes must be non-null.
     */
    private void addDecodedEntries(Metadata metadata, List<Metadata.Entry> decodedEntries) {
        for(int i = 0; i < metadata.length(); ++i) {
            Format wrappedMetadataFormat = metadata.get(i).getWrappedMetadataFormat();
            if (wrappedMetadataFormat != null && decoderFactory.supportsFormat(wrappedMetadataFormat)) {
                MetadataDecoder wrappedMetadataDecoder = decoderFactory.createDecoder(wrappedMetadataFormat);
                byte[] wrappedMetadataBytes = Assertions.checkNotNull(metadata.get(i).getWrappedMetadataBytes());
                this.inputBuffer.clear();
                this.inputBuffer.ensureSpaceForWrite(wrappedMetadataBytes.length);
                ((ByteBuffer)Util.castNonNull(this.inputBuffer.data)).put(wrappedMetadataBytes);
                this.inputBuffer.flip();
                Metadata innerMetadata = wrappedMetadataDecoder.decode(this.inputBuffer);
                if (innerMetadata != null) {
                    this.addDecodedEntries(innerMetadata, decodedEntries);
                }
            } else {
                decodedEntries.add(metadata.get(i));
            }
        }

    }

    /**
     * Does nothing while an item is pending or after end of stream, so at most one decoded item
     * waits at a time.
     */
    private void feedDecoder() {
        if (!this.inputStreamEnded && this.pendingMetadata == null) {
            this.inputBuffer.clear();
            FormatHolder formatHolder = this.getFormatHolder();
            int result = this.readSource(formatHolder, this.inputBuffer, 0);
            // On -4 inputBuffer was filled; on -5 formatHolder was, and its subsampleOffsetUs becomes the
            // subsample offset stamped on later samples.
            if (result == -4) {
                if (this.inputBuffer.isEndOfStream()) {
                    this.inputStreamEnded = true;
                } else {
                    this.inputBuffer.subsampleOffsetUs = this.subsampleOffsetUs;
                    this.inputBuffer.flip();
                    Metadata metadata = ((MetadataDecoder)Util.castNonNull(this.decoder)).decode(this.inputBuffer);
                    if (metadata != null) {
                        List<Metadata.Entry> decodedEntries = new ArrayList(metadata.length());
                        this.addDecodedEntries(metadata, decodedEntries);
                        // If every entry was dropped while unwrapping, nothing becomes pending and
                        // the sample is discarded.
                        if (!decodedEntries.isEmpty()) {
                            this.pendingMetadata = new Metadata(this.toRelativeTimeUs(this.inputBuffer.timeUs), decodedEntries);
                        }
                    }
                }
            } else if (result == -5) {
                this.subsampleOffsetUs = ((Format) Assertions.checkNotNull(formatHolder.format)).subsampleOffsetUs;
            }
        }

    }

    /**
     * Returns true only when an item was emitted, which is what keeps the render loop going.
     */
    private boolean maybeOutputMetadata(long positionUs) {
        boolean didOutput = false;
        if (this.pendingMetadata != null && (this.immediateOutput || this.pendingMetadata.presentationTimeUs <= this.toRelativeTimeUs(positionUs))) {
            this.dispatchMetadata(this.pendingMetadata);
            this.pendingMetadata = null;
            didOutput = true;
        }

        if (this.inputStreamEnded && this.pendingMetadata == null) {
            this.outputStreamEnded = true;
        }

        return didOutput;
    }

    /**
     * Both the sample time and the stream offset must be set, or an assertion fails. For example,
     * a time of 12000 with an offset of 10000 gives 2000.
     */
    private long toRelativeTimeUs(long timeUs) {
        Assertions.checkState(timeUs != -9223372036854775807L);
        Assertions.checkState(this.streamOffsetUs != -9223372036854775807L);
        return timeUs - this.streamOffsetUs;
    }

    /**
     * With a handler, the metadata is posted as message 0 and delivered on the looper's thread
     * through handleMessage. Without one, the output is called synchronously on the render thread.
     */
    private void dispatchMetadata(Metadata metadata) {
        if (this.outputHandler != null) {
            this.outputHandler.obtainMessage(0, metadata).sendToTarget();
        } else {
            this.invokeMetadataOutput(metadata);
        }

    }

    private void invokeMetadataOutput(Metadata metadata) {
        this.metadataOutput.onMetadata(metadata);
    }
}
