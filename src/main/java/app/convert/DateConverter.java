/*
 * Converts between epoch-millisecond Long values and Date objects, passing null through in both
 * directions.
 */
package app.convert;

import java.util.Date;

public class DateConverter {

    public final Date toDate(final Long value) {
        return value != null ? new Date(value) : null;
    }

    public final Long toMillis(final Date date) {
        return (date != null) ? date.getTime() : null;
    }
}
