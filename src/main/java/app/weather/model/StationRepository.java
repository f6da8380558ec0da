/*
 * Singleton table of nine station positions, each with an id, plus a linear lookup by id.
 */
package app.weather.model;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class StationRepository {
    public static final StationRepository instance;

    static {
        instance = new StationRepository();
    }

    private StationRepository() {
    }

    public final StationPosition findStation(String id) {
        Intrinsics.checkNotNullParameter(id, "id");
        // Each call builds a fresh list and returns the first match. For example,
        // findStation("11903") yields x 0.39 and y 0.5, and an unknown id yields null.
        for (StationPosition it : (List<StationPosition>) getStations()) {
            if (Intrinsics.areEqual(it.getStationId(), id)) {
                return it;
            }
        }
        return null;
    }

    public final List getStations() {
        // A new ArrayList is built on each call, so changing a returned list does not affect later
        // results. All the coordinates listed lie between 0 and 1.
        List result = new ArrayList();
        result.add(new StationPosition("11816", 0.03f, 0.8f));
        result.add(new StationPosition("11826", 0.17f, 0.5f));
        result.add(new StationPosition("11934", 0.6f, 0.22f));
        result.add(new StationPosition("11858", 0.2f, 0.95f));
        result.add(new StationPosition("11903", 0.39f, 0.5f));
        result.add(new StationPosition("11927", 0.48f, 0.75f));
        result.add(new StationPosition("11841", 0.35f, 0.2f));
        result.add(new StationPosition("11968", 0.78f, 0.55f));
        result.add(new StationPosition("11976", 0.85f, 0.2f));
        return result;
    }
}
