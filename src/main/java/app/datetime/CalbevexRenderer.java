/*
 * Draws overlays on forecast chart bitmaps laid out by a CalbevexSection, which supplies block
 * position, size, count and spacing. createSection picks the section layout for a CalbevexType.
 * drawIndicator turns the current time from DateUtils and the data's start date into a fraction of
 * the section's duration and, when it falls inside, draws one dashed vertical line per block at
 * that horizontal position. drawSections shifts each block's strip left and marks it with a small
 * clock symbol, and recolorCalbevex swaps or inverts colors per type. The drawing methods draw
 * onto and return the bitmap they are given.
 */
package app.datetime;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import java.util.Date;

import ad.CalbevexSection;
import ad.CalbevexSectionAladin3Days;
import ad.CalbevexSectionAladin8Days;
import ad.CalbevexSectionAlaef3Days;
import ad.CalbevexSectionEcmwf10Days;
import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;
import ld.CalbevexData;
import sk.lorlevia.shmuapp.R;
import calbevex.CalbevexType;

/**
 * Stateless helper for drawing indicators and colorizing calbevex bitmaps.
 * <p>
 * Ownership:
 * - Operates on {@link Bitmap} instances and {@link CalbevexSection} models.
 * - Reads the current time from {@link DateUtils}.
 */
public final class CalbevexRenderer {

    private CalbevexRenderer() {
    }

    public static final CalbevexRenderer INSTANCE = new CalbevexRenderer();

    /**
     * Returns the normalized progress value for the current time within the section duration,
     * or null when {@code nowMillis} lies outside the section.
     */
    private Float progressFraction(long nowMillis, long startMillis, long durationMillis) {
        // Both ends are inclusive: with start 1000 and duration 4000, now 2000 gives 0.25 and now
        // 5000 gives 1.0, while 999 or 5001 gives null. A zero duration with now equal to start
        // yields NaN.
        if (nowMillis < startMillis) {
            return null;
        }
        if (nowMillis <= startMillis + durationMillis) {
            return (float) (nowMillis - startMillis) / (float) durationMillis;
        }
        return null;
    }

    /**
     * Draws indicator lines on top of the given bitmap.
     */
    private Bitmap drawIndicatorLines(Context context, Bitmap bmp1, CalbevexSection sectionData, float indicatorFraction) {
        Paint dottedPaint = new Paint();
        dottedPaint.setColor(ContextCompat.getColor(context, R.color.CalbevexIndicator));
        dottedPaint.setStrokeWidth(2);
        dottedPaint.setAntiAlias(true);
        // Intervals of 2 on and 2 off give the dotted look.
        dottedPaint.setPathEffect(new DashPathEffect(new float[]{2, 2}, 0));

        Canvas canvas = new Canvas(bmp1);
        int stepWidth = sectionData.getWidth();
        // The fraction spans one section width from its left edge: x 10, offsetX 5, width 200 and
        // fraction 0.25 give 10 + 5 + 50 = 65, truncated to an int.
        int indicatorX = (int) (sectionData.getX() + sectionData.getOffsetX() + indicatorFraction *
                (float) stepWidth);
        for (int i = 0; i < sectionData.getCount(); i++) {
            // Blocks are stacked with a gap, so block i starts i times blockHeight plus gap below
            // top, and the line covers that block's full height.
            int topY = sectionData.getTop() + i * (sectionData.getBlockHeight() + sectionData.getGap());
            int bottomY = topY + sectionData.getBlockHeight();
            canvas.drawLine(indicatorX, topY, indicatorX, bottomY, dottedPaint);
        }

        return bmp1;
    }

    /**
     * For example 0 maps to 0xFF000000, 0xFFFFFF to 0xFFFFFFFF and 120 to 0xFF000078, the values
     * getPixels reports for opaque pixels of those colors.
     */
    private int offsetColor(int color) {
        return color - 16777216; // makes a 24-bit RGB value fully opaque
    }

    public Bitmap drawSections(@NonNull Bitmap bmp1, @NonNull CalbevexSection sectionData, int margin) {
        Paint fillPaint = new Paint();
        fillPaint.setColor(Color.WHITE);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);

        Paint strokePaint = new Paint();
        strokePaint.setColor(Color.BLACK);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(1);
        strokePaint.setAntiAlias(false);

        Canvas canvas = new Canvas(bmp1);

        float scale = sectionData.getScale();
        // The margin is scaled and later truncated to whole pixels: margin 10 at scale 1.5 shifts
        // by 15.
        float adjustedMargin = margin * scale;

        for (int i = 0; i < sectionData.getCount(); i++) {
            // Rows start one block height plus extraTop below top, then step by blockHeight plus
            // gap per block.
            int topY = sectionData.getTop() + sectionData.getBlockHeight() + sectionData.getExtraTop() + i * (sectionData.getBlockHeight() + sectionData.getGap());  // platno na velky obrazok
            int bottomY = topY + sectionData.getRectHeight();
            Rect src = new Rect(sectionData.getX() + sectionData.getOffsetX() - sectionData.getPadding(), topY, sectionData.getX() + sectionData.getOffsetX() + sectionData.getWidth() + sectionData.getPadding(), bottomY);   // vystrihnut z orig obrazka
            // The strip, widened by padding on both sides, is redrawn on the same bitmap shifted
            // left by the margin, and the margin-wide column it leaves at the right is painted
            // white.
            Rect dst = new Rect(src);
            dst.offset(-((int) adjustedMargin), 0);
            canvas.drawBitmap(bmp1, src, dst, null);
            canvas.drawRect(new Rect(dst.right, dst.top, dst.right + (int) adjustedMargin, dst.bottom), fillPaint);

            // A small clock mark at x 7 on the strip's bottom line: a white disc of radius 9
            // clears the area, a black ring of radius 7 outlines it, and two 3.5-pixel strokes
            // point up and right as hands.
            canvas.drawCircle(7, bottomY, 7 + 2, fillPaint);
            canvas.drawCircle(7, bottomY, 7, strokePaint);
            canvas.drawLine(7, bottomY, 7, bottomY - 7 / 2.f, strokePaint);
            canvas.drawLine(7, bottomY, 7 + 7 / 2.f, bottomY, strokePaint);
        }
        return bmp1;
    }

    public Bitmap drawIndicator(Context context, Bitmap calbevex, @NonNull CalbevexSection sectionData, @NonNull CalbevexData calbevexData) {
        long currentTime = DateUtils.INSTANCE.getNowMillis();
        // The lines are drawn only while the current time lies within the section's duration from
        // the data's start date; otherwise the bitmap comes back untouched.
        Float indicatorPosition = progressFraction(
                currentTime,
                calbevexData.getStartDate().getTime(),
                sectionData.getDurationMillis());
        if (indicatorPosition != null) {
            calbevex = drawIndicatorLines(context, calbevex, sectionData, indicatorPosition);
        }
        return calbevex;
    }

    public CalbevexSection createSection(CalbevexType calbevexType, CalbevexData calbevexData) {
        // Only the ALADIN 3-day layout needs the start time, so only that branch requires a
        // non-null start date; any type without a case here throws NoWhenBranchMatchedException.
        switch (calbevexType) {
            case CALBEVEX_ALADIN_3_DAYS: {
                Date startDate = calbevexData.getStartDate();
                Intrinsics.checkNotNull(startDate);
                long startDateMillis = startDate.getTime();
                return new CalbevexSectionAladin3Days(startDateMillis);
            }
            case CALBEVEX_ALADIN_8_DAYS:
                return new CalbevexSectionAladin8Days();
            case CALBEVEX_ALAEF_3_DAYS:
                return new CalbevexSectionAlaef3Days();
            case CALBEVEX_ECMWF_10_DAYS:
                return new CalbevexSectionEcmwf10Days();
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    public Bitmap recolorCalbevex(@NonNull Bitmap calbevexBitmap, CalbevexType calbevexType) {
        int w = calbevexBitmap.getWidth(), h = calbevexBitmap.getHeight();
        int[] pixels = new int[w * h];
        calbevexBitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // ALAEF charts get a full RGB inversion of every pixel with alpha kept.
        if (calbevexType == CalbevexType.CALBEVEX_ALAEF_3_DAYS) {
            for (int y = 0; y < h; ++y) {
                for (int x = 0; x < w; ++x) {
                    int pixel = pixels[y * w + x];
                    pixel ^= 0xFFFFFF;
                    pixels[y * w + x] = pixel;
                }
            }
        } else {
            for (int y = 0; y < h; ++y) {
                for (int x = 0; x < w; ++x) {
                    // Other types swap exact opaque black and white and remap opaque 0xFF000078;
                    // all other pixels stay as they are. The else-if chain tests each pixel once,
                    // so a pixel just turned white from black is not turned back in the same pass.
                    if (pixels[y * w + x] == offsetColor(0)) {
                        pixels[y * w + x] = offsetColor(0xFFFFFF);
                    } else if (pixels[y * w + x] == offsetColor(0xFFFFFF)) {
                        pixels[y * w + x] = offsetColor(0x0);
                    } else if (pixels[y * w + x] == offsetColor(120)) {
                        // The 0xFF000078 pixels become white for the 8-day ALADIN chart and opaque
                        // 0xFF0049BA for the remaining types.
                        if (calbevexType == CalbevexType.CALBEVEX_ALADIN_8_DAYS)
                            pixels[y * w + x] = offsetColor(0xFFFFFF);
                        else
                            pixels[y * w + x] = offsetColor(0x0049BA);
                    }
                }
            }
        }
        // Pixels go back into the input bitmap, which must be mutable, and that same object is
        // returned.
        calbevexBitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return calbevexBitmap;
    }

}
