/*
 * Timber tree that appends each log call as one UTF-8 line to logs/shmuapp_debug_log.txt under the
 * app's files directory, creating the folder and file on first use. Each call opens, writes and
 * closes its own stream, and any exception is caught so logging never throws into the caller.
 */
package app.datetime;

import android.content.Context;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import timber.log.Timber;

public final class FileLogger extends Timber.Tree {
    public static final Companion Companion = new Companion();
    private final Context context;
    private static final String TAG = FileLogger.class.getSimpleName();

    public FileLogger(@NonNull Context context) {
        this.context = context;
    }

    @Override
    protected void log(int priority, String tag, String msg, Throwable t) {
        try {
            File logDirectory = new File(context.getFilesDir(), "logs");
            if (!logDirectory.exists())
                logDirectory.mkdirs();
            File logFile = new File(logDirectory, "shmuapp_debug_log.txt");
            if (!logFile.exists()) {
                logFile.createNewFile();
            }
            // Only WARN and ERROR get their own letters; every other priority, including DEBUG and
            // VERBOSE, is written as I.
            String tagPriority = "I";
            switch (priority) {
                case android.util.Log.WARN:
                    tagPriority = "W";
                    break;
                case android.util.Log.ERROR:
                    tagPriority = "E";
                    break;
            }
            // Locale.US keeps the timestamp digits ASCII, and a new formatter per call means no
            // formatter instance is shared between threads.
            SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.US);
            String timeStamp = dateFormatter.format(new Date());
            FileOutputStream outputStream = new FileOutputStream(logFile, true);
            try {
                // The line reads timestamp, letter, slash, tag, colon and message; the Throwable
                // argument is not written.
                outputStream.write((timeStamp + " " + tagPriority + "/" + tag + ": " + msg + "\n").getBytes(StandardCharsets.UTF_8));
            } finally {
                outputStream.close();
            }
        } catch (Exception e) {
            // the failure message is built but not written anywhere
            new StringBuilder().append("Error while logging into file : ").append(e);
        }
    }


    public static final class Companion {
        private Companion() {
        }
    }
}
