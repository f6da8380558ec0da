/*
 * Manages image files in the app cache: createImageFile names a new file in the imageCache
 * subfolder after the current time in milliseconds, moveToCache renames a file into the cache root
 * as name.png and returns its file URI, and deleteImageFile and getFile turn such a URI string
 * back into a path.
 */
package app.datetime;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;
import logging.AppLog;

/**
 * Handles cached image creation, retrieval, and cleanup.
 */
public final class ImageCache {

    private ImageCache() {
    }

    public static final ImageCache INSTANCE = new ImageCache();

    public File createImageFile(Context context) throws IOException {
        String imageFileName = String.valueOf(System.currentTimeMillis());
        File storageDir = new File(context.getCacheDir(), "imageCache");
        File image = new File(storageDir, imageFileName);
        image.createNewFile();
        return image;
    }

    public void deleteImageFile(String imageUriString) {
        Uri imageUri = Uri.parse(imageUriString);
        String imagePath = imageUri.getPath();
        if (imagePath != null) {
            File imageFile = new File(imagePath);
            // Deletion failures are only logged, never thrown.
            if (!imageFile.delete())
                AppLog.info("Failed to delete file: " + imagePath);
        } else
            AppLog.info("Failed to getImagePath: " + imageUriString);
    }

    public String moveToCache(Context context, @NonNull String fileName, File pictureFile) {
        File outCacheDirectory = new File(context.getCacheDir(), fileName + ".png");
        // The renamed file lands in the cache root, not in the imageCache subfolder.
        pictureFile.renameTo(outCacheDirectory);
        return outCacheDirectory.toURI().toString();
    }

    public File getFile(@NonNull String imageUer) {
        Uri imageUri = Uri.parse(imageUer);
        String path = imageUri.getPath();
        // A URI string without a path fails here with an exception.
        Intrinsics.checkNotNull(path);
        return new File(path);
    }

    public File getImageCacheDir(@NonNull Context context) {
        return new File(context.getCacheDir(), "imageCache");
    }

}
