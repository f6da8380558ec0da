/*
 * Holds a station id with its x and y position as floats. All three are final and are set only in
 * the constructor.
 */
package app.weather.model;

import kotlin.jvm.internal.Intrinsics;

public final class StationPosition {
    private final String stationId;
    private final float xPosition;
    private final float yPosition;

    public StationPosition(String stationId, float xPosition, float yPosition) {
        // A null id throws with the parameter label "id" instead of the field name.
        Intrinsics.checkNotNullParameter(stationId, "id");
        this.stationId = stationId;
        this.xPosition = xPosition;
        this.yPosition = yPosition;
    }

    public final String getStationId() {
        return this.stationId;
    }

    public final float getXPosition() {
        return this.xPosition;
    }

    public final float getYPosition() {
        return this.yPosition;
    }
}
