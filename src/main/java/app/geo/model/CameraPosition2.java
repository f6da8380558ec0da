/*
 * Immutable camera value made of a target point plus bearing, tilt and zoom, with value equality
 * so two positions built from the same four values compare equal and hash alike. Only target and
 * zoom have getters; bearing and tilt are visible only through equals, hashCode and toString.
 */
package app.geo.model;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class CameraPosition2 implements Serializable {
    private final GeoPoint target;
    private final float bearing;
    private final float tilt;
    private final float zoom;

    public CameraPosition2(GeoPoint target, float bearing, float tilt, float zoom) {
        Intrinsics.checkNotNullParameter(target, "target");
        this.target = target;
        this.bearing = bearing;
        this.tilt = tilt;
        this.zoom = zoom;
    }

    public final GeoPoint getTarget() {
        return this.target;
    }

    public final float getZoom() {
        return this.zoom;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CameraPosition2)) {
            return false;
        }
        CameraPosition2 that = (CameraPosition2) other;
        if (!Intrinsics.areEqual(this.target, that.target)) {
            return false;
        }
        // Float.compare instead of == treats NaN as equal to NaN and tells 0.0f from -0.0f, the
        // same way floatToIntBits does in hashCode, so equal objects always get equal hashes.
        if (Float.compare(this.bearing, that.bearing) != 0) {
            return false;
        }
        if (Float.compare(this.tilt, that.tilt) != 0) {
            return false;
        }
        return Float.compare(this.zoom, that.zoom) == 0;
    }

    @Override
    public int hashCode() {
        // The target's hash comes first, then each float's bit pattern is folded in with a
        // multiply-by-31 step, in the same field order equals checks.
        int result = this.target.hashCode();
        return (((((result * 31) + Float.floatToIntBits(this.bearing)) * 31) + Float.floatToIntBits(this.tilt)) * 31) + Float.floatToIntBits(this.zoom);
    }

    @Override
    public String toString() {
        return "CameraPosition(target=" + this.target + ", bearing=" + this.bearing + ", tilt=" + this.tilt + ", zoom=" + this.zoom + ")";
    }
}
