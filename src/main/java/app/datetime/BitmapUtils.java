/*
 * Bitmap helpers used through the single INSTANCE: turning drawable resources into bitmaps,
 * stacking, layering, rotating and recoloring bitmaps, and writing them out as PNG. loadDrawable
 * feeds toBitmap, which either hands back a drawable's own bitmap or paints the drawable onto a
 * fresh ARGB_8888 canvas. appendBelow, overlay, removeColors and rotate build a new bitmap, while
 * invertColors rewrites the pixels of the bitmap passed in.
 */
package app.datetime;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class BitmapUtils {

    private BitmapUtils() {
    }

    public static final BitmapUtils INSTANCE = new BitmapUtils();

    private Bitmap toBitmap(Drawable drawable) {
        Bitmap bitmap = null;

        Intrinsics.checkNotNull(drawable);
        // Drawables without a natural size report zero or a negative value here, so a minimal
        // canvas is used instead of an invalid size.
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888); // Single color bitmap will be created of 1x1 pixel
        } else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        }

        // A BitmapDrawable that holds a bitmap returns that bitmap directly, and the one allocated
        // above is then left unused.
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() != null) {
                return bitmapDrawable.getBitmap();
            }
        }

        Intrinsics.checkNotNull(bitmap);
        Canvas canvas = new Canvas(bitmap);
        // Bounds must match the canvas or the drawable paints at whatever bounds it already has,
        // which may be empty.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public Bitmap appendBelow(@NonNull Bitmap c, @NonNull Bitmap s) {
        int width, height;
        // Result width is the wider input and height is the sum: for c 100x40 and s 80x30 the
        // result is 100x70 with s starting at y 40, and the strip right of s stays transparent.
        if (c.getWidth() > s.getWidth()) {
            width = c.getWidth();
            height = c.getHeight() + s.getHeight();
        } else {
            width = s.getWidth();
            height = c.getHeight() + s.getHeight();
        }

        Bitmap cs = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Intrinsics.checkNotNull(cs);
        Canvas comboImage = new Canvas(cs);

        comboImage.drawBitmap(c, 0f, 0f, null);
        comboImage.drawBitmap(s, 0f, c.getHeight(), null);
        return cs;
    }

    public Bitmap loadDrawable(Context context, int resId) {
        return toBitmap(ContextCompat.getDrawable(context, resId));
    }

    public void invertColors(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; ++y) {
            for (int x = 0; x < w; ++x) {
                int pixel = pixels[y * w + x];
                // XOR with 0xFFFFFF flips the three color channels and leaves alpha alone, e.g.
                // 0xFF102030 becomes 0xFFEFDFCF.
                pixel ^= 0xFFFFFF;
                pixels[y * w + x] = pixel;
            }
        }
        // Writes back into the same bitmap, so the caller's bitmap must be mutable.
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    public Bitmap overlay(@NonNull Bitmap bmp1, @NonNull Bitmap bmp2) {
        // The result takes bmp1's size and config; bmp2 is drawn over it from the top-left corner,
        // and any part of bmp2 outside bmp1's bounds is cut off.
        Bitmap bmOverlay = Bitmap.createBitmap(bmp1.getWidth(), bmp1.getHeight(), bmp1.getConfig());
        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(bmp1, new Matrix(), null);
        canvas.drawBitmap(bmp2, new Matrix(), null);
        return bmOverlay;
    }

    public Bitmap removeColors(Bitmap bitmap, List<Integer> colors) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; ++y) {
            for (int x = 0; x < w; ++x) {
                // Matching is on the full ARGB value, so a listed color must include its alpha;
                // each match becomes 0, fully transparent. Every pixel searches the list, so cost
                // grows with pixel count times list size.
                if (colors.contains(pixels[y * w + x])) {
                    pixels[y * w + x] = 0;
                }
            }
        }
        // The source bitmap is left unchanged; a new bitmap is built from the edited array.
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    public Bitmap rotate(@NonNull Bitmap src, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // With a rotation the output is the bounding box of the rotated image, so 90 degrees turns
        // 100x40 into 40x100; true enables bilinear filtering.
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

    public void saveAsPng(@NonNull File imageFile, Bitmap bitmap) throws IOException {
        FileOutputStream fos = new FileOutputStream(imageFile);
        // PNG is lossless, so the quality value 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        fos.close();
        fos.flush();
    }
}
