/*
 * Resolves a media test link to a usable URL in one of two ways: fetching the page directly, or
 * uploading a payload file to a remote service that answers with the URL. The MediaSource supplies
 * the settings at construction: user agent, cookie template, test pattern and from/to rewrite
 * pairs. resolveUrl builds a GET connection with openConnection and reads the body through
 * readPayload. decodeUrl, extractGroup, applyRewrites and isValidUrl are string helpers for
 * decoding, regex capture, rewriting and URL checks.
 */
package app.core;

import android.content.Context;
import android.os.Build;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public abstract class VideoUrlResolver {
    /**
     * Used when the media source gives no user agent; the system property itself may be unset,
     * which makes this null.
     */
    public static final String DEFAULT_USER_AGENT = System.getProperty("http.agent");
    /**
     * resolveRemotely sets this to UNABLE_TO_EXTRACT_URL on entry, before any outcome is known,
     * and leaves it at that value.
     */
    public ResolveStatus status = ResolveStatus.READ_EXCEPTION;
    public final String testPattern;
    public final ArrayList<String[]> urlRewriteValues;
    public final String urlStr;
    public final String userAgent;
    /**
     * Not final, because openConnection overwrites it with the placeholders filled in.
     */
    public String videoTestCookie;

    public VideoUrlResolver(String urlStr, MediaSource mediaSource) {
        this.urlStr = urlStr;
        this.userAgent = mediaSource.getUserAgent();
        this.urlRewriteValues = mediaSource.getUrlRewriteValues();
        this.testPattern = mediaSource.getTestPattern();
        this.videoTestCookie = mediaSource.getCookie();
    }

    /**
     * Returns null in three cases: no connection could be built, the body was unreadable or too
     * short, or any exception occurred. The connection is disconnected afterwards in every case,
     * and errors from disconnecting are ignored.
     */
    public final String resolveUrl() {
        HttpsURLConnection conn = null;
        try {
            conn = openConnection();
            if (conn == null) {
                return null;
            }
            return readPayload(conn);
        } catch (Exception exception) {
            Logger.log(LogLevel.ERROR.low, "TUMediaURLResolver", "Ex thrown while retrieving video payload.", exception);
            return null;
        } finally {
            if (conn != null) {
                try {
                    conn.disconnect();
                } catch (Exception e) {
                }
            }
        }
    }

    // Uploads the payload file together with the test settings and reads the resolved URL from the reply.
    public final String resolveRemotely(Context context, String baseUrl, String path, String resource, String fileName,
            String deployment) {
        status = ResolveStatus.UNABLE_TO_EXTRACT_URL;
        File file = null;
        FileInputStream fileStream = null;
        DataOutputStream outputStream = null;
        HttpsURLConnection connection = null;
        InputStreamReader inputReader = null;
        BufferedReader reader = null;
        try {
            // A null file name is looked up as an empty name. If FileUtils yields no file, the
            // method returns before any network work.
            file = FileUtils.getFile(fileName == null ? "" : fileName, context);
            if (file == null) {
                return null;
            }
            fileStream = new FileInputStream(file);
            // Nothing separates baseUrl from v1, so baseUrl must end with a slash. The result has
            // the form baseUrl + "v1/" + path + "/" + resource, followed by the query.
            String requestUrl = String.format(Locale.ENGLISH, "%s%s/%s/%s?os=android&osVersion=%s&sdkVersion=%s",
                    baseUrl, "v1", path, resource, Build.VERSION.RELEASE, "12.3.3");
            connection = (HttpsURLConnection) new URL(requestUrl).openConnection();
            MultipartUtils.prepareConnection(connection);
            outputStream = new DataOutputStream(connection.getOutputStream());
            MultipartUtils.writeFilePart(outputStream, fileStream, "payload", "payload", file);
            MultipartUtils.writeFormField(outputStream, "deployment", deployment);
            MultipartUtils.writeFormField(outputStream, "deviceid", "_NOT_APPLICABLE_");
            // PayloadHasher takes the same fixed device id that the deviceid field sends, so the
            // two values must stay in step.
            MultipartUtils.writeFormField(outputStream, "hash", PayloadHasher.hash(file, deployment, "_NOT_APPLICABLE_"));
            MultipartUtils.writeFormField(outputStream, "videoTestLink", this.urlStr);
            if (this.userAgent != null) {
                MultipartUtils.writeFormField(outputStream, "videoTestUserAgent", this.userAgent);
            }
            if (this.testPattern != null) {
                MultipartUtils.writeFormField(outputStream, "videoTestPattern", this.testPattern);
            }
            if (this.urlRewriteValues.size() > 0) {
                // Serialized as [[from,to],[from,to]]
                StringBuilder builder = new StringBuilder("[");
                for (String[] rw : this.urlRewriteValues) {
                    builder.append("[");
                    builder.append(rw[0]);
                    builder.append(",");
                    builder.append(rw[1]);
                    builder.append("],");
                }
                // Turns the trailing comma into the closing bracket, so the single pair (a, b)
                // gives [[a,b]]. Only the first two elements of each pair are written, and they
                // are not escaped, so commas or brackets inside them reach the server unchanged.
                int lastComma = builder.lastIndexOf(",");
                builder.replace(lastComma, lastComma + 1, "]");
                MultipartUtils.writeFormField(outputStream, "videoURLDecoderValues", builder.toString());
            }
            MultipartUtils.writeFormField(outputStream, "latitude", String.valueOf(LastKnownLocation.latitude));
            MultipartUtils.writeFormField(outputStream, "longitude", String.valueOf(LastKnownLocation.longitude));
            // Writes the closing multipart boundary after the last field.
            outputStream.writeBytes("--*****--\r\n");
            // Reading the response code completes the request, and any status other than 200 gives
            // null.
            if (connection.getResponseCode() != 200) {
                return null;
            }
            InputStream inputStream = connection.getInputStream();
            inputReader = new InputStreamReader(inputStream, "UTF-8");
            reader = new BufferedReader(inputReader);
            StringBuilder response = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                response.append(line);
            }
            String body = response.toString();
            JSONObject object;
            // The substring test skips JSON parsing for bodies that cannot hold the key. Invalid
            // JSON throws JSONException, which the generic catch turns into null.
            if (!body.contains("url") || !(object = new JSONObject(body)).has("url")) {
                return null;
            }
            return object.getString("url");
        } catch (IOException exception) {
            Logger.log(LogLevel.DEBUG.low, "TUMediaURLResolver", "IO Ex thrown while resolving link remotely1.", exception);
            return null;
        } catch (Exception exception) {
            Logger.log(LogLevel.ERROR.low, "TUMediaURLResolver", "Ex thrown while resolving link remotely2.", exception);
            return null;
        } finally {
            try {
                // Closing the BufferedReader also closes the reader it wraps, so only one of the
                // two needs closing.
                if (reader != null) {
                    reader.close();
                } else if (inputReader != null) {
                    inputReader.close();
                }
            } catch (Exception e) {
            }
            FileUtils.closeQuietly(fileStream);
            FileUtils.closeQuietly(outputStream);
            if (connection != null) {
                try {
                    // The error stream is closed too, because a non-200 reply leaves its body
                    // there instead of on the input stream.
                    FileUtils.closeQuietly(connection.getErrorStream());
                    connection.disconnect();
                } catch (Exception e) {
                }
            }
            try {
                // The payload file is deleted whether or not the upload succeeded, and any failure
                // to delete is ignored.
                if (file != null && file.exists()) {
                    file.delete();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns null instead of throwing when decoding fails, for example on a malformed escape such
     * as %zz or on null input.
     */
    public final String decodeUrl(String encUrlStr) {
        String headerValue;
        try {
            headerValue = URLDecoder.decode(encUrlStr, "UTF-8");
        } catch (Exception exception) {
            Logger.log(LogLevel.WARNING.high, "TUMediaURLResolver", "Ex while decoding URL", exception);
            headerValue = null;
        }
        return headerValue;
    }

    /**
     * Returns null for a null target, no match, an invalid regex, or a pattern with no capture
     * group; the last case is caught when group(1) throws.
     */
    public final String extractGroup(String target, String pattern) {
        if (target == null) {
            return null;
        }
        try {
            Matcher matcher = Pattern.compile(pattern).matcher(target);
            if (matcher.find()) {
                String headerValue = matcher.group(1);
                return headerValue;
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    // Returns the response body, or null when it is shorter than 100 characters.
    public final String readPayload(HttpsURLConnection connection) {
        // Lines are joined without their line breaks, so the 100-character threshold counts only
        // the other characters.
        StringBuffer content = new StringBuffer();
        BufferedReader bufferedReader = null;
        String body;
        try {
            BufferedInputStream inputStream = new BufferedInputStream(connection.getInputStream());
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            String newLine;
            while ((newLine = bufferedReader.readLine()) != null) {
                content.append(newLine);
            }
            body = content.toString();
        } catch (Exception exception) {
            Logger.log(LogLevel.WARNING.low, "TUMediaURLResolver", "Ex while retrieving payload for media.", exception);
            body = null;
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception e) {
                    Logger.log(LogLevel.WARNING.low, "TUMediaURLResolver", "Ex while closing inputStream.", e);
                }
            }
        }
        if (body != null && body.length() >= 100) {
            return body;
        }
        return null;
    }

    public String applyRewrites(String url) {
        if (this.urlRewriteValues.size() > 0) {
            for (String[] rw : this.urlRewriteValues) {
                url = url.replace(rw[0], rw[1]);
            }
            return url;
        }
        return url.replace("\\u0026", "&");
    }

    public final HttpsURLConnection openConnection() {
        HttpsURLConnection connection;
        try {
            String agent = this.userAgent == null ? DEFAULT_USER_AGENT : this.userAgent;
            URL url = new URL(this.urlStr);
            connection = (HttpsURLConnection) url.openConnection();
            connection.setRequestProperty("User-Agent", agent);
            if (this.videoTestCookie != null) {
                // The date is formatted as yyyyMMdd and the random value falls in 0 to 999.
                // Because the field is overwritten, a second call on the same object finds no
                // placeholders and resends the first call's values.
                int randomValue = new Random().nextInt(1000);
                // Fills the \date\ and \rand\ placeholders of the cookie template.
                this.videoTestCookie = this.videoTestCookie.replaceAll("\\\\date\\\\", new SimpleDateFormat("yyyyMMdd").format(new Date()));
                this.videoTestCookie = this.videoTestCookie.replaceAll("\\\\rand\\\\", String.valueOf(randomValue));
                connection.setRequestProperty("Cookie", this.videoTestCookie);
            }
            // This only configures the request; no traffic flows until readPayload asks for the
            // input stream.
            connection.setRequestMethod("GET");
            connection.setUseCaches(false);
        } catch (Exception exception) {
            Logger.log(LogLevel.WARNING.high, "TUMediaURLResolver", "Ex thrown while constructing connection - Video.", exception);
            connection = null;
        }
        return connection;
    }

    /**
     * Checks only that java.net.URL can parse the string with a known protocol, without contacting
     * the host. A null string gives FALSE.
     */
    public final Boolean isValidUrl(String url) {
        try {
            new URL(url);
            return Boolean.TRUE;
        } catch (Exception e) {
            return Boolean.FALSE;
        }
    }
}
