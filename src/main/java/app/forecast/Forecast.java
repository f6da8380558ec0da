/*
 * Holds one forecast entry: title, summary, description, date, and alert and read flags. Only the
 * read flag can change after construction.
 */
package app.forecast;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.Date;

public final class Forecast {
    private final String description;
    private final Date forecastDate;
    /**
     * isAlert is not final, but no setter for it is shown, so it is fixed once built.
     */
    private boolean isAlert;
    private boolean read;
    private final String summary;
    private final String title;

    public Forecast(String title, String summary, boolean isAlert, String description, Date forecastDate, boolean read) {
        // forecastDate is the only argument checked for null. Title, summary and description may
        // be null.
        Intrinsics.checkNotNullParameter(forecastDate, "forecastDate");
        this.title = title;
        this.summary = summary;
        this.isAlert = isAlert;
        this.description = description;
        this.forecastDate = forecastDate;
        this.read = read;
    }

    public final String getDescription() {
        return this.description;
    }

    public final boolean isRead() {
        return this.read;
    }

    public final String getSummary() {
        return this.summary;
    }

    public final Date getForecastDate() {
        return this.forecastDate;
    }

    public final boolean isAlert() {
        return this.isAlert;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setRead(boolean read) {
        this.read = read;
    }

    // Bits of mask mark the arguments that take their default values.
    public Forecast(String title, String summary, boolean isAlert, String description, Date forecastDate, boolean read, int mask, DefaultConstructorMarker marker) {
        // Bit 16, for forecastDate, is never tested, so the date is always passed through.
        // Example: mask 36, which is 4 plus 32, makes isAlert and read false and keeps the other
        // arguments. The marker is ignored.
        this((mask & 1) != 0 ? null : title, (mask & 2) != 0 ? null : summary, (mask & 4) != 0 ? false : isAlert, (mask & 8) != 0 ? null : description, forecastDate, (mask & 32) != 0 ? false : read);
    }
}
