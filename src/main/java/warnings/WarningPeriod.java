/*
 * Models one warning as an ID, a level, a title, a text, and a start and end instant in epoch
 * milliseconds, and formats it for display. Status methods take the current time from the caller
 * and classify it as before start, active, or past. getStatusPrefix and getStatusTime share that
 * split, so the label and the time come from the same tests. The object is immutable and
 * Serializable, and equals and hashCode both cover all six fields.
 */
package warnings;

import android.content.Context;

import app.datetime.AppUtils;
import app.datetime.DateUtils;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import sk.lorlevia.shmuapp.R;

public final class WarningPeriod implements Serializable {
    private final long end;
    private final int level;
    private final long start;
    private final String text;
    private final String title;
    private final String warningId;

    public WarningPeriod(String id, int level, String title, String text, long start, long end) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(text, "text");
        this.warningId = id;
        this.level = level;
        this.title = title;
        this.text = text;
        this.start = start;
        this.end = end;
    }

    public final int getLevel() {
        return this.level;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getText() {
        return this.text;
    }

    public final String getDurationText(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Passes the span end minus start to the shared duration formatter. An end earlier than
        // start yields a negative span.
        return DateUtils.INSTANCE.formatDuration(context, this.end - this.start);
    }

    /**
     * Before start it measures to start, while active it measures to end, and otherwise it returns
     * null. With start 1000 and end 5000: now 400 gives reference 1000 and offset 600; now 3000
     * gives reference 5000 and offset 2000. Now 1000 or now 5000 passes neither test and returns
     * null.
     */
    public final String getStatusTime(Context context, long now) {
        long reference;
        Intrinsics.checkNotNullParameter(context, "context");
        if (isBeforeStart(now)) {
            reference = this.start;
        } else if (isActive(now)) {
            reference = this.end;
        } else {
            return null;
        }
        return DateUtils.INSTANCE.formatDurationBetween(context, reference, reference - now);
    }

    private final boolean isBeforeStart(long now) {
        return now < this.start;
    }

    // True only strictly between start and end.
    public final boolean isActive(long now) {
        return this.start + 1 <= now && now <= this.end - 1;
    }

    public final int getDuration() {
        // Narrows the millisecond span to int, so the result is exact only while the span fits in
        // an int, about 24.8 days.
        return (int) (this.end - this.start);
    }

    public final int getOffsetFromStart(long now) {
        // The result is negative before start and is also narrowed to int.
        return (int) (now - this.start);
    }

    /**
     * Runs the same tests in the same order as getStatusTime, but its last branch also covers now
     * equal to start or end. At those instants this returns the ended prefix, while getStatusTime
     * returns null.
     */
    public final String getStatusPrefix(Context context, long now) {
        Intrinsics.checkNotNullParameter(context, "context");
        if (isBeforeStart(now)) {
            String string = context.getString(R.string.warn_duration_prefix_begins_in);
            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
            return string;
        }
        if (isActive(now)) {
            String string2 = context.getString(R.string.warn_duration_prefix_ends_in);
            Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
            return string2;
        }
        String string3 = context.getString(R.string.warn_duration_prefix_ended);
        Intrinsics.checkNotNullExpressionValue(string3, "getString(...)");
        return string3;
    }

    public final String getWarningId() {
        return this.warningId;
    }

    public final String formatStart() {
        // A new formatter on each call means no SimpleDateFormat instance is shared between
        // threads. It prints day, month, hour and minute with no year, in the default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd.MM. HH:mm", Locale.US);
        String format = simpleDateFormat.format(Long.valueOf(this.start));
        Intrinsics.checkNotNullExpressionValue(format, "format(...)");
        return format;
    }

    public final String formatEnd() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd.MM. HH:mm", Locale.US);
        String format = simpleDateFormat.format(Long.valueOf(this.end));
        Intrinsics.checkNotNullExpressionValue(format, "format(...)");
        return format;
    }

    /**
     * Renders each endpoint on its own terms: time only if it falls today, the tomorrow label plus
     * time if tomorrow, and a full date and time otherwise. The two are then joined between the
     * from and to labels. Because each end is judged separately, a range running from today into
     * tomorrow shows a bare time, then the tomorrow label with a time.
     */
    public final String describeRange(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        String string = context.getString(R.string.warnings_from);
        String string2 = context.getString(R.string.warnings_to);
        String formatDateTime = DateUtils.INSTANCE.isToday(new Date(this.start))
                ? AppUtils.INSTANCE.formatTimeMillis(this.start)
                : DateUtils.INSTANCE.isTomorrow(new Date(this.start))
                ? context.getString(R.string.date_tomorrow) + " " + AppUtils.INSTANCE.formatTimeMillis(this.start)
                : AppUtils.INSTANCE.formatDateTime(new Date(this.start));

        String formatDateTime2 = DateUtils.INSTANCE.isToday(new Date(this.end))
                ? AppUtils.INSTANCE.formatTimeMillis(this.end)
                : DateUtils.INSTANCE.isTomorrow(new Date(this.end))
                ? context.getString(R.string.date_tomorrow) + " " + AppUtils.INSTANCE.formatTimeMillis(this.end)
                : AppUtils.INSTANCE.formatDateTime(new Date(this.end));

        return string + " " + formatDateTime + " " + string2 + " " + formatDateTime2;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof WarningPeriod)) {
            return false;
        }
        WarningPeriod warningPeriod = (WarningPeriod) other;
        return Intrinsics.areEqual(this.warningId, warningPeriod.warningId)
                && this.level == warningPeriod.level
                && Intrinsics.areEqual(this.title, warningPeriod.title)
                && Intrinsics.areEqual(this.text, warningPeriod.text)
                && this.start == warningPeriod.start
                && this.end == warningPeriod.end;
    }

    public int hashCode() {
        // Folds the same six fields that equals compares, each with factor 31, so equal periods
        // always hash the same.
        return (((((((((this.warningId.hashCode() * 31) + this.level) * 31) + this.title.hashCode()) * 31) + this.text.hashCode()) * 31) + Long.hashCode(this.start)) * 31) + Long.hashCode(this.end);
    }
}
