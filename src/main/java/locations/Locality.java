package locations;

import app.geo.model.GeoPoint;

/**
 * A warning region: two-letter id (e.g. "BA"), display name and a point inside it
 * (warnings.RegionRegistry).
 */
public final class Locality {
    private final String id;
    private final String name;
    private final GeoPoint point;

    public Locality(String id, String name, GeoPoint point) {
        this.id = id;
        this.name = name;
        this.point = point;
    }

    public final String getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    public final GeoPoint getPoint() {
        return this.point;
    }

    @Override
    public String toString() {
        return "Locality(id=" + this.id + ", name=" + this.name + ", point=" + this.point + ")";
    }
}
