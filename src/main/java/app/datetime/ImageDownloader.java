package app.datetime;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import kotlin.jvm.internal.Intrinsics;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

/**
 * Minimal downloader for streaming remote image content into a target output stream
 * or local file.
 * <p>
 * Ownership:
 * - Uses the provided {@link OkHttpClient} and does not manage its lifecycle.
 * - Writes to caller-provided {@link OutputStream} or {@link File}.
 * <p>
 * Policy:
 * - Uses a direct source-to-sink copy without retries.
 */
public final class ImageDownloader {

    private ImageDownloader() {
    }

    public static final ImageDownloader INSTANCE = new ImageDownloader();

    /**
     * The file is opened and truncated before the request is sent. A non-2xx response still writes
     * its body there and returns false.
     */
    public boolean downloadToFile(OkHttpClient httpClient, String imageUrl, File destFile) throws IOException {
        return download(httpClient, imageUrl, new FileOutputStream(destFile));
    }

    /**
     * Streams the body whatever the HTTP status and closes the caller's stream. The return value
     * is the only success signal.
     */
    public boolean download(OkHttpClient httpClient, String imageUrl, OutputStream outputStream) throws IOException {
        Request imageRequest = new Request.Builder().url(imageUrl).build();
        // execute() blocks, so this must run off the main thread.
        Response imageResponse;
        try {
            imageResponse = httpClient.newCall(imageRequest).execute();
        } catch (IOException | RuntimeException e) {
            outputStream.close();
            throw e;
        }

        // Buffered sink wrapping the writable stream
        BufferedSink bufferedSink = Okio.buffer(Okio.sink(outputStream));

        try {
            ResponseBody body = imageResponse.body();
            Intrinsics.checkNotNull(body);
            BufferedSource bufferedSource = body.source();

            // Copies until the response source is exhausted.
            bufferedSink.writeAll(bufferedSource);
        } finally {
            // Close the streams
            try {
                bufferedSink.close();
            } finally {
                ResponseBody body1 = imageResponse.body();
                Intrinsics.checkNotNull(body1);
                body1.close();
            }
        }

        // True only for status codes 200 to 299.
        return imageResponse.isSuccessful();
    }


}
