/*
 * Checks that the bitmap is 600 × 923, resolves the chart type from the data's type id, and asks
 * CalbevexRenderer for the section geometry. It then runs the CalbevexCurves readers over bands 0
 * to 5 and packs their lists into a CalbevexResult. The OcrEngine given to the constructor is
 * shared by every parse call, and close() hands it to release().
 */
package calbevex;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.List;

import chart.MeteogramSection;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import logging.AppLog;
import model.MeteogramData;
import recognition.OcrEngine;
import app.datetime.CalbevexRenderer;

/**
 * Main class for parsing calbevex with OCR.
 */
public final class CalbevexExtractor {
    private final OcrEngine ocr;

    public CalbevexExtractor(OcrEngine ocr) {
        super();
        Intrinsics.checkNotNullParameter(ocr, "ocr");
        this.ocr = ocr;
    }

    /**
     * Reads all six chart rows of one rendered calbevex. An unknown type or a missing section
     * gives a result of empty lists rather than an error. An axis label that does not parse as a
     * number throws NumberFormatException from the helpers.
     */
    public CalbevexResult parse(Bitmap bitmap, MeteogramData calbevexData) {
        Intrinsics.checkNotNullParameter(bitmap, "bitmap");
        Intrinsics.checkNotNullParameter(calbevexData, "calbevexData");
        // Size is checked before any lookup, and a wrong size throws IllegalArgumentException
        // naming the actual value.
        if (!(bitmap.getWidth() == 600)) {
            throw new IllegalArgumentException(("bitmap.width must be 600, is " + bitmap.getWidth()).toString());
        }

        if (!(bitmap.getHeight() == 923)) {
            throw new IllegalArgumentException(("bitmap.height must be 923, is " + bitmap.getHeight()).toString());
        }

        CalbevexType.Companion companion = CalbevexType.companion;
        String typeId = calbevexData.getTypeId();
        // A null type id throws here instead of producing the empty result below.
        Intrinsics.checkNotNull(typeId);
        CalbevexType calbevexType = companion.findByDbId(typeId);
        if (calbevexType == null) {
            AppLog.logger.warn("CalbevexType null for " + calbevexData.getTypeId());
            return new CalbevexResult(
                    CollectionsKt.emptyList(),
                    CollectionsKt.emptyList(),
                    CollectionsKt.emptyList(),
                    CollectionsKt.emptyList(),
                    new PrecipitationSeries(CollectionsKt.emptyList(), CollectionsKt.emptyList()),
                    CollectionsKt.emptyList());
        }

        MeteogramSection section = CalbevexRenderer.INSTANCE.createSection(calbevexType, calbevexData);
        if (section == null) {
            AppLog.logger.warn("SectionType null for " + calbevexType);
            return new CalbevexResult(
                    CollectionsKt.emptyList(),
                    CollectionsKt.emptyList(),
                    CollectionsKt.emptyList(),
                    CollectionsKt.emptyList(),
                    new PrecipitationSeries(CollectionsKt.emptyList(), CollectionsKt.emptyList()),
                    CollectionsKt.emptyList());
        }

        // Band 0 is matched with Color.BLACK and band 3 with -16751361. Band 1 reads its extra
        // curves only for CALBEVEX_ALADIN_3_DAYS.
        List temperature = CalbevexCurves.extractRowSeries(ocr, section, bitmap, 0, Color.BLACK);
        List cloudiness = CalbevexCurves.extractWindSpeeds(section, bitmap, calbevexType == CalbevexType.CALBEVEX_ALADIN_3_DAYS);
        List temperatureRanges = CalbevexCurves.extractTemperatureRanges(ocr, section, bitmap);
        List pressure = CalbevexCurves.extractRowSeries(ocr, section, bitmap, 3, -16751361);
        PrecipitationSeries precipitations = CalbevexCurves.extractPrecipitation(ocr, section, bitmap);
        List windDirection = CalbevexCurves.extractWindDirections(section, bitmap);
        // The constructor takes pressure before temperatureRanges, which is not the order they are
        // read in above.
        return new CalbevexResult(temperature, cloudiness, pressure, temperatureRanges, precipitations, windDirection);
    }

    public final void close() {
        ocr.release();
    }
}
