/*
 * Turns a rendered chart bitmap into numeric series by walking pixel columns. Each public extract
 * method hands off to a private collector that builds one band rectangle (band 1 for wind speeds,
 * 2 for temperature ranges, 4 for precipitation, 5 for directions, caller-chosen for row series)
 * and trims the side insets. It then scans each of the nPoints + 1 columns from top to bottom for
 * exact ARGB values. A hit's row is mapped linearly onto a fixed 0–100 or 0–360 scale, or onto the
 * range between axis labels read by the OcrEngine, and passed through roundFloatToPlaces with 1.
 * Only temperature ranges carry state from one column to the next.
 */
package calbevex;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import chart.MeteogramSection;
import kotlin.collections.CollectionsKt;
import math.NumberRounding;
import recognition.OcrEngine;

/**
 * Reads curve values from a rendered calbevex by scanning pixel columns. Band i starts at y =
 * section.getY() + i * (height + spacing). Each reader spans nPoints + 1 columns, where nPoints =
 * duration hours / step hours; 72 h at 3 h steps gives 24 steps and 25 columns. Timestamps are
 * seconds from the first column, so column 5 at 3 h steps is 54000 s.
 */
public abstract class CalbevexCurves {
    /**
     * Returns one CalbevexRow per column, always nPoints + 1 of them, read from band 1. When
     * isTripleWind is false, only the timestamp and the first value are read from pixels and the
     * other three values are 0.
     */
    public static final List extractWindSpeeds(MeteogramSection section, Bitmap bitmap, boolean isTripleWind) {
        return collectWindSpeeds(section, bitmap, isTripleWind);
    }

    /**
     * rowIndex picks the band and pixelMatch is the exact ARGB int searched for. A column with no
     * matching pixel adds no point, so the list can be shorter than nPoints + 1 and timestamps can
     * skip.
     */
    public static final List extractRowSeries(OcrEngine ocr, MeteogramSection section, Bitmap bitmap, int rowIndex, int pixelMatch) {
        return collectRowSeries(ocr, section, bitmap, rowIndex, pixelMatch);
    }

    /**
     * Reads band 2, using OCR on its axis labels, and returns TemperatureRange points, about one
     * per column.
     */
    public static final List extractTemperatureRanges(OcrEngine ocr, MeteogramSection section, Bitmap bitmap) {
        return collectTemperatureRanges(ocr, section, bitmap);
    }

    /**
     * Reads band 4 twice, once per colour set. Each of the two series gets exactly nPoints + 1
     * points, with 0.0 where a column has no hit.
     */
    public static final PrecipitationSeries extractPrecipitation(OcrEngine ocr, MeteogramSection section, Bitmap bitmap) {
        return collectPrecipitation(ocr, section, bitmap);
    }

    /**
     * Reads band 5 on a fixed 0–360 scale with no OCR. A column without a matching pixel adds no
     * point.
     */
    public static final List extractWindDirections(MeteogramSection section, Bitmap bitmap) {
        return collectWindDirections(section, bitmap);
    }

    private static final List collectWindSpeeds(MeteogramSection section, Bitmap bitmap, boolean tripleWind) {
        int row = 0;
        ArrayList result = new ArrayList();
        Rect rect = new Rect();
        // Band 1 lies one band-plus-spacing below section.getY(). With y 10, height 100 and
        // spacing 20 it spans y 130 to 230.
        rect.set(
                section.getX(),
                section.getY() + (section.getHeight() + section.getSpacing()),
                section.getX() + section.getWidth(),
                section.getY() + (section.getHeight() + section.getSpacing()) + section.getHeight()
        );
        Rect contentRect = new Rect();
        // Only the sides are trimmed, so contentRect.height() equals section.getHeight(), and both
        // are used for the value scale below.
        contentRect.set(
                rect.left + section.getLeftInset(),
                rect.top,
                rect.right - section.getRightInset(),
                rect.bottom
        );
        // The division is on longs and truncates, so 70 h at 3 h steps gives 23. A step of 0
        // throws ArithmeticException. If nPoints is 0, scaleX becomes infinite, and 0 times
        // infinity casts to 0, so the single column read is x 0.
        long nPoints = TimeUnit.MILLISECONDS.toHours(section.getDurationMillis()) / section.getStepHours();
        // Column step in pixels over the content width, applied from the inset left edge. A
        // width of 540 and 24 steps give 22.5 px, so column 3 is 67 px in.
        float scaleX = (float) contentRect.width() / nPoints;
        for (long pointIdx = 0; pointIdx <= nPoints; pointIdx++) {
            int pxX = (int) (pointIdx * scaleX);
            long unixTime = TimeUnit.HOURS.toSeconds(pointIdx * section.getStepHours());
            // gust and avg start at 0, so a column without hits reports 0. The four -1 values mark
            // "not found", since every real reading below is at least 0.
            float gust = 0.0F;
            float avg = 0.0F;
            int h = contentRect.height();

            float maxT = -1.0f;
            float minL = -1.0f;
            float minR = -1.0f;
            float avgT = -1.0f;
            float avgL = -1.0f;
            float avgR = -1.0f;

            for (int pxY = 0; pxY < h; pxY++) {
                // A pixel in any of these five colours counts toward the first value. Rows are
                // read top down and only a larger value replaces the stored one, so the highest
                // such pixel in the column decides.
                if (
                        bitmap.getPixel(contentRect.left + pxX, contentRect.top + pxY) == -205 ||
                        bitmap.getPixel(contentRect.left + pxX, contentRect.top + pxY) == -16777216 ||
                        bitmap.getPixel(contentRect.left + pxX, contentRect.top + pxY) == -52686 ||
                        bitmap.getPixel(contentRect.left + pxX, contentRect.top + pxY) == -16711936 ||
                        bitmap.getPixel(contentRect.left + pxX, contentRect.top + pxY) == -16751361
                    ) {
                    // This uses pxY without the +1 offset used by the other curves. With height
                    // 100 and pxY 25 it gives 75.0, where the other curves give 74.0, and the top
                    // row gives 100.0.
                    float currentVal = 0.0f + (section.getHeight() - (pxY + 0.0f)) / section.getHeight() * 100;
                    currentVal = (float) NumberRounding.roundFloatToPlaces(currentVal, 1);
                    if (currentVal > gust) {
                        gust = currentVal;
                    }
                }
                // Each of the three colours keeps the value of its own highest pixel in the exact
                // column. The side searches below only feed the fallback for maxT and avgT.
                if (tripleWind) {
                    if (bitmap.getPixel(contentRect.left + pxX, contentRect.top + pxY) == -52686) {
                        float currentVal = 0.0f + (contentRect.height() - (pxY + 1.0f)) / contentRect.height() * 100;
                        currentVal = (float) NumberRounding.roundFloatToPlaces(currentVal, 1);
                        if (currentVal > avg) {
                            avg = currentVal;
                        }
                    }
                    if (bitmap.getPixel(contentRect.left + pxX, contentRect.top + pxY) == -16711936) {
                        float currentVal = 0.0f + (contentRect.height() - (pxY + 1.0f)) / contentRect.height() * 100;
                        currentVal = (float) NumberRounding.roundFloatToPlaces(currentVal, 1);
                        if (currentVal > maxT) {
                            maxT = currentVal;
                        }
                    }
                    if (bitmap.getPixel(contentRect.left + pxX, contentRect.top + pxY) == -16751361) {
                        float currentVal = 0.0f + (contentRect.height() - (pxY + 1.0f)) / contentRect.height() * 100;
                        currentVal = (float) NumberRounding.roundFloatToPlaces(currentVal, 1);
                        if (currentVal > avgT) {
                            avgT = currentVal;
                        }
                    }

                    // search up to 8 px to the left and right of the column
                    for (row = 0; row < 9; row++) {
                        if (bitmap.getPixel(contentRect.left + pxX - row, contentRect.top + pxY) == -16711936) {
                            float currentValL = 0.0f + (contentRect.height() - (pxY + 1.0f)) / contentRect.height() * 100;
                            currentValL = (float) NumberRounding.roundFloatToPlaces(currentValL, 1);
                            if (currentValL > minL) {
                                minL = currentValL;
                                break;
                            }
                        }

                        if (bitmap.getPixel(contentRect.left + pxX + row, contentRect.top + pxY) == -16711936) {
                            float currentValR = 0.0f + (contentRect.height() - (pxY + 1.0f)) / contentRect.height() * 100;
                            currentValR = (float) NumberRounding.roundFloatToPlaces(currentValR, 1);
                            if (currentValR > minR) {
                                minR = currentValR;
                                break;
                            }
                        }
                    }

                    // Same side search as above, for the -16751361 curve, filling avgL and avgR.
                    for (row = 0; row < 9; row++) {
                        if (bitmap.getPixel(contentRect.left + pxX - row, contentRect.top + pxY) == -16751361) {
                            float currentValL = 0.0f + (contentRect.height() - (pxY + 1.0f)) / contentRect.height() * 100;
                            currentValL = (float) NumberRounding.roundFloatToPlaces(currentValL, 1);
                            if (currentValL > avgL) {
                                avgL = currentValL;
                                break;
                            }
                        }

                        if (bitmap.getPixel(contentRect.left + pxX + row, contentRect.top + pxY) == -16751361) {
                            float currentValR = 0.0f + (contentRect.height() - (pxY + 1.0f)) / contentRect.height() * 100;
                            currentValR = (float) NumberRounding.roundFloatToPlaces(currentValR, 1);
                            if (currentValR > avgR) {
                                avgR = currentValR;
                                break;
                            }
                        }
                    }
                }
            }

            if (tripleWind) {
                // The fallback applies only when the exact column had no pixel of this colour. If
                // the previous row's getGreen() is below 10, the value is 0. If neither side found
                // the colour, a previous value above 90 is carried over, otherwise the value is 0.
                // Otherwise the larger side value is taken: left 42.0 and right 40.0 give 42.0. On
                // the first column the result list is empty, so the value is the side maximum or
                // 0.
                if (maxT == -1.0f) {
                    if (!result.isEmpty() && ((CalbevexRow) CollectionsKt.last(result)).getGreen() < 10.0f) {
                        maxT = 0.0f;
                    } else if (minL == -1.0f && minR == -1.0f) {
                        if (!result.isEmpty() && ((CalbevexRow) CollectionsKt.last(result)).getGreen() > 90.0f) {
                            maxT = ((CalbevexRow) CollectionsKt.last(result)).getGreen();
                        } else {
                            maxT = 0.0f;
                        }
                    } else {
                        maxT = Math.max(minL, minR);
                    }
                }

                // Same fallback for avgT, keyed on the previous row's getBlue() and on avgL and
                // avgR.
                if (avgT == -1.0f) {
                    if (!result.isEmpty() && ((CalbevexRow) CollectionsKt.last(result)).getBlue() < 10.0f) {
                        avgT = 0.0f;
                    } else if (avgL == -1.0f && avgR == -1.0f) {
                        if (!result.isEmpty() && ((CalbevexRow) CollectionsKt.last(result)).getBlue() > 90.0f) {
                            avgT = ((CalbevexRow) CollectionsKt.last(result)).getBlue();
                        } else {
                            avgT = 0.0f;
                        }
                    } else {
                        avgT = Math.max(avgL, avgR);
                    }
                }
            } else {
                maxT = 0.0f;
                avgT = 0.0f;
            }

            // Every column adds exactly one row, even when nothing was found in it.
            result.add(new CalbevexRow(unixTime, gust, avg, maxT, avgT));

            if (pointIdx == nPoints) {
                break;
            }
        }

        return result;
    }

    private static final List collectRowSeries(OcrEngine ocr, MeteogramSection section, Bitmap bitmap, int row_index, int pixelMatch) {
        ArrayList result = new ArrayList();
        Rect rect = new Rect();
        // With rowIndex 3, y 10, height 100 and spacing 20, the band top is 10 + 120 × 3 = 370.
        rect.set(
                section.getX(),
                section.getY() + (section.getHeight() + section.getSpacing()) * row_index,
                section.getX() + section.getWidth(),
                section.getY() + (section.getHeight() + section.getSpacing()) * row_index + section.getHeight()
        );
        Rect contentRect = new Rect();
        contentRect.set(
                rect.left + section.getLeftInset(),
                rect.top,
                rect.right - section.getRightInset(),
                rect.bottom
        );
        long nPoints = TimeUnit.MILLISECONDS.toHours(section.getDurationMillis()) / section.getStepHours();
        float scaleX = (float) contentRect.width() / nPoints;
        // Both labels are read left of the band at the section offsets, and the bottom label is
        // height - 1 rows lower. Integer.parseInt throws NumberFormatException on non-integer
        // text, and that exception reaches the caller of parse.
        int topValue = Integer.parseInt(ocr.recognize(new Point(rect.left - section.getOffsetX(), rect.top - section.getOffsetY()), bitmap, true));
        int bottomValue = Integer.parseInt(ocr.recognize(new Point(rect.left - section.getOffsetX(), rect.top - section.getOffsetY() + section.getHeight() - 1), bitmap, true));
        for (long pointIdx = 0; pointIdx <= nPoints; pointIdx++) {
            int pxX = (int) (pointIdx * scaleX);
            long unixTime = TimeUnit.HOURS.toSeconds(pointIdx * section.getStepHours());
            int h = contentRect.height();
            // The first match from the top wins, and the break keeps this to at most one point per
            // column.
            for (int pxY = 0; pxY < h; pxY++) {
                if (bitmap.getPixel(contentRect.left + pxX, contentRect.top + pxY) == pixelMatch) {
                    // Linear mapping between the labels. With top 30, bottom -10, height 100 and
                    // pxY 24, the value is -10 + (100 - 25) / 100 × 40 = 20.0.
                    float currentVal = (float) bottomValue + (contentRect.height() - (pxY + 1.0f)) / contentRect.height() * (topValue - bottomValue);
                    currentVal = (float) NumberRounding.roundFloatToPlaces(currentVal, 1);
                    result.add(new ValuePoint(unixTime, currentVal));
                    break;
                }
            }
            if (pointIdx == nPoints) {
                break;
            }
        }
        return result;
    }

    private static final List collectTemperatureRanges(OcrEngine ocr, MeteogramSection section, Bitmap bitmap) {
        ArrayList result = new ArrayList();
        Rect rect = new Rect();
        rect.set(section.getX(), section.getY() + (section.getHeight() + section.getSpacing()) * 2, section.getX() + section.getWidth(),
                section.getY() + (section.getHeight() + section.getSpacing()) * 2 + section.getHeight());
        Rect contentRect = new Rect();
        contentRect.set(rect.left + section.getLeftInset(), rect.top, rect.right - section.getRightInset(), rect.bottom);
        long nPoints = TimeUnit.MILLISECONDS.toHours(section.getDurationMillis()) / section.getStepHours();
        float scaleX = (float) contentRect.width() / (float) nPoints;
        // These four values live across columns. An open range, with a partial minimum or average,
        // carries into the next column unless a closing black pixel reset them.
        float averageValue = 0.0f;
        boolean rangeOpen = false;
        boolean xAxisFound = false;
        float minValue = 0.0f;

        float topValue = 0.0f;
        float currentVal;
        int currentValInt;
        try {
            // The parsed top label is raised by a tenth, so 20 becomes 22.0 as the top of the
            // scale. If the second read fails, its NumberFormatException propagates.
            float parsedTop = Float.parseFloat(ocr.recognize(new Point(rect.left - section.getOffsetX(), rect.top + 5), bitmap, true));
            topValue = parsedTop + (parsedTop / 10);
        } catch (NumberFormatException ignored) {
            // read the top label again 8 px higher
            float fallbackTop = Float.parseFloat(ocr.recognize(new Point(rect.left - section.getOffsetX(), rect.top + 5 - 8), bitmap, true));
            topValue = fallbackTop + (fallbackTop / 10);
        }

        // The bottom label is read 4 px above the band bottom and truncated to int, so 5.7 becomes
        // 5.
        currentValInt = (int) Float.parseFloat(ocr.recognize(new Point(rect.left - section.getOffsetX(), rect.bottom - 4), bitmap, true));
        for (long pointIdx = 0; pointIdx <= nPoints; pointIdx++) {
            int pxX = (int) (pointIdx * scaleX);
            long unixTime = TimeUnit.HOURS.toSeconds(pointIdx * section.getStepHours());
            int h = contentRect.height();
            // add a point for this column unless a closed range was already added
            boolean addToResult = true;
            for (int pxY = 0; pxY < h; pxY++) {
                // A -6908266 pixel in row 0 with -16751361 just below sets xAxisFound. While it is
                // set, rows 0 to 24 skip the range logic.
                if (pxY == 0) {
                    if (bitmap.getPixel(contentRect.left + pxX, contentRect.top + pxY) == -6908266 &&
                            bitmap.getPixel(contentRect.left + pxX, contentRect.top + pxY + 1) == -16751361) {
                        xAxisFound = true;
                    }
                }

                // At row 25, this pixel, or a -6908266 pixel with either colour below it, opens a
                // range. Clearing the flag lets row 25 itself be processed just below.
                if (pxY == 25 && xAxisFound) {
                    if (bitmap.getPixel(contentRect.left + pxX, contentRect.top + pxY) == -16751361 ||
                            (bitmap.getPixel(contentRect.left + pxX, contentRect.top + pxY) == -6908266 &&
                                    (bitmap.getPixel(contentRect.left + pxX, contentRect.top + pxY + 1) == -6908266 ||
                                            bitmap.getPixel(contentRect.left + pxX, contentRect.top + pxY + 1) == -16751361))) {
                        rangeOpen = true;
                    }

                    xAxisFound = false;
                }

                if (!xAxisFound) {
                    // Black pixels toggle the range. The first one opens it. The next one closes
                    // it, adds the point, resets the values, and ends this column so no second
                    // point is added.
                    if (bitmap.getPixel(contentRect.left + pxX, contentRect.top + pxY) == -16777216) {
                        if (rangeOpen) {
                            if (minValue == 0.0f && averageValue == 0.0f) {
                                // If nothing was read inside the range, the minimum comes from the
                                // closing black row. The fraction is (height - pxY) / height, with
                                // no +1 offset. With bottom -5, top 22, height 100 and pxY 60,
                                // this gives -5 + 0.4 × 27 = 5.8.
                                currentVal = ((float) contentRect.height() - pxY) / contentRect.height();
                                minValue = (float) (currentValInt + currentVal * ((float) topValue - (float) currentValInt));
                                minValue = (float) NumberRounding.roundFloatToPlaces(minValue, 1);
                            }

                            result.add(new TemperatureRange(unixTime, minValue, averageValue));
                            rangeOpen = false;
                            minValue = 0.0f;
                            averageValue = 0.0f;
                            addToResult = false;
                            break;
                        } else {
                            rangeOpen = true;
                        }
                    }

                    if (rangeOpen) {
                        // min value
                        if (bitmap.getPixel(contentRect.left + pxX, contentRect.top + pxY) == -16751361 &&
                                minValue == 0.0f) {
                            currentVal = ((float) contentRect.height() - pxY) / contentRect.height();
                            minValue = (float) (currentValInt + currentVal * ((float) topValue - (float) currentValInt));
                            minValue = (float) NumberRounding.roundFloatToPlaces(minValue, 1);
                            // When the average was read first, it becomes its distance above the
                            // minimum. An average of 12.0 with a minimum of 5.8 gives 6.2.
                            if (averageValue != 0.0f) {
                                averageValue = averageValue - minValue;
                            }
                        }

                        // average value
                        if (bitmap.getPixel(contentRect.left + pxX, contentRect.top + pxY) == -6908266
                                && averageValue == 0.0f) {
                            currentVal = ((float) contentRect.height() - pxY) / contentRect.height();
                            averageValue = (float) (currentValInt + currentVal * ((float) topValue - (float) currentValInt));
                            averageValue = (float) NumberRounding.roundFloatToPlaces(averageValue, 1);
                            // Read after the minimum, it is kept as its distance above it too.
                            if (minValue != 0.0f) {
                                averageValue = averageValue - minValue;
                            }
                        }
                    }
                }

            }

            // Here the values are not reset, so an open range's partial minimum and average repeat
            // in later columns until a black pixel closes it.
            if (addToResult) {
                result.add(new TemperatureRange(unixTime, minValue, averageValue));
            }

            if (pointIdx == nPoints) {
                break;
            }
        }
        return result;
    }

    private static final PrecipitationSeries collectPrecipitation(OcrEngine ocr, MeteogramSection section, Bitmap bitmap) {
        ArrayList series1 = new ArrayList();
        ArrayList series2 = new ArrayList();
        Rect rect = new Rect();
        // Band 4 starts four band-plus-spacing steps down. With y 10, height 100 and spacing 20 it
        // starts at 490.
        rect.set(
                section.getX(),
                section.getY() + (section.getHeight() + section.getSpacing()) * 4,
                section.getX() + section.getWidth(),
                section.getY() + (section.getHeight() + section.getSpacing()) * 4 + section.getHeight()
        );
        Rect contentRect = new Rect();
        contentRect.set(
                rect.left + section.getLeftInset(),
                rect.top,
                rect.right - section.getRightInset(),
                rect.bottom
        );
        long nPoints = TimeUnit.MILLISECONDS.toHours(section.getDurationMillis()) / section.getStepHours();
        float scaleX = (float) contentRect.width() / nPoints;

        // The labels are read the same way as in collectRowSeries, and a non-integer label throws
        // there too.
        int topValue = Integer.parseInt(ocr.recognize(new Point(rect.left - section.getOffsetX(), rect.top - section.getOffsetY()), bitmap, true));
        int bottomValue = Integer.parseInt(ocr.recognize(new Point(rect.left - section.getOffsetX(), rect.top  - section.getOffsetY() + section.getHeight() - 1), bitmap, true));

        for (long pointIdx = 0; pointIdx <= nPoints; pointIdx++) {
            int pxX = (int) (pointIdx * scaleX);
            long unixTime = TimeUnit.HOURS.toSeconds(pointIdx * section.getStepHours());

            boolean found = false;
            int h = contentRect.height();
            // The first -16777096 pixel from the top gives the value. If none is found, 0.0 is
            // added, so series1 keeps one point per column.
            for (int pxY = 0; pxY < h; pxY++) {
                if (bitmap.getPixel(contentRect.left + pxX, contentRect.top + pxY) == -16777096) {
                    float currentVal = (float) bottomValue + (contentRect.height() - (pxY + 1.0f)) / contentRect.height() * (topValue - bottomValue);
                    currentVal = (float) NumberRounding.roundFloatToPlaces(currentVal, 1);
                    series1.add(new ValuePoint(unixTime, currentVal));
                    found = true;
                    break;
                }
            }

            if (!found) {
                series1.add(new ValuePoint(unixTime, 0.0f));
            }

            if (pointIdx == nPoints) {
                break;
            }
        }

        // This second pass uses the same columns and scale, matching either of two colours, and
        // fills series2 the same way.
        for (long pointIdx = 0; pointIdx <= nPoints; pointIdx++) {
            int pxX = (int) (pointIdx * scaleX);
            long unixTime = TimeUnit.HOURS.toSeconds(pointIdx * section.getStepHours());

            boolean found = false;
            int h = contentRect.height();
            for (int pxY = 0; pxY < h; pxY++) {
                if (bitmap.getPixel(contentRect.left + pxX, contentRect.top + pxY) == -6684775 ||
                        bitmap.getPixel(contentRect.left + pxX, contentRect.top + pxY) == -16777216) {

                    float currentVal = (float) bottomValue + (contentRect.height() - (pxY + 1.0f)) / contentRect.height() * (topValue - bottomValue);
                    currentVal = (float) NumberRounding.roundFloatToPlaces(currentVal, 1);
                    series2.add(new ValuePoint(unixTime, currentVal));
                    found = true;
                    break;
                }
            }

            if (!found) {
                series2.add(new ValuePoint(unixTime, 0.0f));
            }

            if (pointIdx == nPoints) {
                break;
            }
        }

        return new PrecipitationSeries(series1, series2);
    }

    private static final List collectWindDirections(MeteogramSection section, Bitmap bitmap) {
        ArrayList result = new ArrayList();
        Rect rect = new Rect();
        rect.set(
                section.getX(),
                section.getY() + (section.getHeight() + section.getSpacing()) * 5,
                section.getX() + section.getWidth(),
                section.getY() + (section.getHeight() + section.getSpacing()) * 5 + section.getHeight()
        );
        Rect contentRect = new Rect();
        contentRect.set(rect.left + section.getLeftInset(), rect.top, rect.right - section.getRightInset(), rect.bottom);
        long nPoints = TimeUnit.MILLISECONDS.toHours(section.getDurationMillis()) / section.getStepHours();
        float scaleX = (float) contentRect.width() / (float) nPoints;
        for (long pointIdx = 0; pointIdx <= nPoints; pointIdx++) {
            int pxX = (int) ((float) pointIdx * scaleX);
            long unixTime = TimeUnit.HOURS.toSeconds(pointIdx * section.getStepHours());
            int h = contentRect.height();
            for (int pxY = 0; pxY < h; pxY++) {
                if (bitmap.getPixel(contentRect.left + pxX, contentRect.top + pxY) == -52686) {
                    // This uses a +2 row offset on a 0–360 scale. With height 100, pxY 48 gives
                    // (100 - 50) / 100 × 360 = 180.0. The top row gives 352.8 and the bottom row
                    // gives -3.6 before rounding.
                    float currentVal = 0.0f + (contentRect.height() - ((float) pxY + 2.0f)) / contentRect.height() * 360.0f;
                    currentVal = (float) NumberRounding.roundFloatToPlaces(currentVal, 1);
                    result.add(new ValuePoint(unixTime, currentVal));
                    break;
                }
            }
            if (pointIdx == nPoints) {
                return result;
            }
        }
        return result;
    }
}
