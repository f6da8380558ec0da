package metadata;

import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.MetadataDecoder;
import com.google.android.exoplayer2.metadata.MetadataInputBuffer;
import com.google.android.exoplayer2.util.Assertions;

import java.nio.ByteBuffer;

/**
 * A base class for {@link MetadataDecoder} implementations that decode the whole {@link ByteBuffer}
 * of a {@link MetadataInputBuffer} in one call.
 */
public abstract class SimpleMetadataDecoder implements MetadataDecoder {

    @Override
    @SuppressWarnings("ByteBufferBackingArray") // The backing array is checked by the assertion below.
    public final Metadata decode(MetadataInputBuffer inputBuffer) {
        // The buffer must start at position 0 and be array-backed with offset 0, so subclasses can
        // read data.array() from index 0.
        ByteBuffer buffer = Assertions.checkNotNull(inputBuffer.data);
        Assertions.checkArgument(
                buffer.position() == 0 && buffer.hasArray() && buffer.arrayOffset() == 0);
        // When isDecodeOnly() is true, null is returned and decodeBuffer is never called.
        return inputBuffer.isDecodeOnly() ? null : decodeBuffer(inputBuffer, buffer);
    }

    /**
     * Decodes the buffer within a {@link MetadataInputBuffer}.
     *
     * @param buffer The input buffer.
     * @param data A {@link ByteBuffer} holding the input buffer data.
     * @return The decoded metadata object.
     */
    protected abstract Metadata decodeBuffer(MetadataInputBuffer buffer, ByteBuffer data);
}
