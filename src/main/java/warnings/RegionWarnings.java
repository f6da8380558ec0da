/*
 * Groups the warning periods for one locality and turns a chosen subset of them into shareable
 * text. The constructor keeps the passed list itself, so the count, the titles and the share text
 * all reflect that list's current contents. buildShareText picks warnings by their index in that
 * list and lays them out with localized labels taken from app resources.
 */
package warnings;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import locations.Locality;

import sk.lorlevia.shmuapp.R;

import kotlin.collections.CollectionsKt;

public final class RegionWarnings {
    private final Locality region;
    private final List<WarningPeriod> warnings;

    public RegionWarnings(Locality region, List<WarningPeriod> warnObjects) {
        Intrinsics.checkNotNullParameter(region, "region");
        Intrinsics.checkNotNullParameter(warnObjects, "warnObjects");
        this.region = region;
        this.warnings = warnObjects;
    }

    public final Locality getRegion() {
        return this.region;
    }

    public final List<WarningPeriod> getWarnings() {
        return this.warnings;
    }

    public final int getWarningCount() {
        return this.warnings.size();
    }

    /**
     * Titles come out in the order of the warnings list, one per warning, with duplicates kept.
     */
    public final List<String> getWarningTitles() {
        List<WarningPeriod> list = this.warnings;
        ArrayList arrayList = new ArrayList();
        for (WarningPeriod warningPeriod : list) {
            arrayList.add(warningPeriod.getTitle());
        }
        return arrayList;
    }

    /**
     * Starts with a localized header naming the region. It then appends a block for each warning
     * whose zero-based index appears in positions, following the warnings list's order rather than
     * the order of positions. Out-of-range indexes are ignored and repeated indexes add nothing.
     * For warnings A, B, C and positions [2, 0], the text holds A then C. An empty positions list
     * yields just the header and the closing stamp.
     */
    public final String buildShareText(Context context, List<Integer> positions) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(positions, "positions");
        String str = context.getString(R.string.warnings_for_region, this.region.getName()) + '\n';
        int i = 0;
        for (WarningPeriod warningPeriod : this.warnings) {
            int i2 = i + 1;
            // If the running index ever wraps past Integer.MAX_VALUE and turns negative, this
            // throws instead of matching positions with a negative index.
            if (i < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            if (positions.contains(Integer.valueOf(i))) {
                String title = warningPeriod.getTitle();
                String string2 = context.getString(R.string.warning_level, Integer.valueOf(warningPeriod.getLevel()));
                String string3 = context.getString(R.string.warnings_from);
                String formatStart = warningPeriod.formatStart();
                String string4 = context.getString(R.string.warnings_to);
                // Each block has the title and level on one line, the from and to times on the
                // next, then the warning text and a blank line.
                str = str + title + " " + string2 + '\n' + string3 + " " + formatStart + " " + string4 + " " + warningPeriod.formatEnd() + '\n' + warningPeriod.getText() + "\n\n";
            }
            i = i2;
        }
        return str + context.getResources().getString(R.string.shareStamp);
    }
}
