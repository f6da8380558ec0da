/*
 * Holds a fixed table of 72 localities, each with a two-letter ID, a display name and a GeoPoint,
 * and serves it through one shared instance. The table is not cached: every call to getRegions or
 * findRegion rebuilds the whole list from the hard-coded entries. Each caller therefore gets a
 * fresh list, and changing one has no effect on later calls. The class keeps no state, so its two
 * public methods can be called in any order.
 */
package warnings;

import app.geo.model.GeoPoint;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import locations.Locality;

public final class RegionRegistry {
    /**
     * This is the only instance, since the constructor is private. It carries no fields, so
     * sharing it across callers shares nothing mutable.
     */
    public static final RegionRegistry INSTANCE = new RegionRegistry();

    private RegionRegistry() {
    }

    /**
     * Builds a new list in a fixed order on each call. The IDs in the table are all distinct, so a
     * lookup by ID can match at most one entry.
     */
    private final List<Locality> createRegions() {
        ArrayList arrayList = new ArrayList();
        // Each entry pairs an ID with a name and a GeoPoint built from two coordinate values. New
        // Locality and GeoPoint objects are made on every call, so comparing results of separate
        // calls by identity never matches.
        arrayList.add(new Locality("BA", "Bratislava", new GeoPoint(48.156d, 17.105d)));
        arrayList.add(new Locality("BB", "Banská Bystrica", new GeoPoint(48.73d, 19.15d)));
        arrayList.add(new Locality("BJ", "Bardejov", new GeoPoint(49.294d, 21.276d)));
        arrayList.add(new Locality("BN", "Bánovce nad Bebravou", new GeoPoint(48.73d, 18.26d)));
        arrayList.add(new Locality("BR", "Brezno", new GeoPoint(48.79d, 19.64d)));
        arrayList.add(new Locality("BS", "Banská Štiavnica", new GeoPoint(48.45d, 18.92d)));
        arrayList.add(new Locality("BY", "Bytča", new GeoPoint(49.22d, 18.55d)));
        arrayList.add(new Locality("CA", "Čadca", new GeoPoint(49.44d, 18.78d)));
        arrayList.add(new Locality("DK", "Dolný Kubín", new GeoPoint(49.2d, 19.3d)));
        arrayList.add(new Locality("DS", "Dunajská Streda", new GeoPoint(47.992d, 17.618d)));
        arrayList.add(new Locality("DT", "Detva", new GeoPoint(48.55d, 19.42d)));
        arrayList.add(new Locality("GA", "Galanta", new GeoPoint(48.2d, 17.72d)));
        arrayList.add(new Locality("GL", "Gelnica", new GeoPoint(48.85d, 20.93d)));
        arrayList.add(new Locality("HC", "Hlohovec", new GeoPoint(48.43d, 17.8d)));
        arrayList.add(new Locality("HE", "Humenné", new GeoPoint(49.031d, 21.785d)));
        arrayList.add(new Locality("IL", "Ilava", new GeoPoint(49.0d, 18.23d)));
        arrayList.add(new Locality("KA", "Krupina", new GeoPoint(48.35d, 19.07d)));
        arrayList.add(new Locality("KE", "Košice mesto", new GeoPoint(48.724d, 21.253d)));
        arrayList.add(new Locality("KK", "Kežmarok", new GeoPoint(49.14d, 20.43d)));
        arrayList.add(new Locality("KM", "Kysucké Nové Mesto", new GeoPoint(49.3d, 18.78d)));
        arrayList.add(new Locality("KN", "Komárno", new GeoPoint(47.77d, 18.13d)));
        arrayList.add(new Locality("KS", "Košice okolie", new GeoPoint(48.7d, 21.0d)));
        arrayList.add(new Locality("LC", "Lučenec", new GeoPoint(48.329d, 19.669d)));
        arrayList.add(new Locality("LE", "Levoča", new GeoPoint(49.02d, 20.59d)));
        arrayList.add(new Locality("LM", "Liptovský Mikuláš", new GeoPoint(49.085d, 19.624d)));
        arrayList.add(new Locality("LV", "Levice", new GeoPoint(48.22d, 18.6d)));
        arrayList.add(new Locality("MA", "Malacky", new GeoPoint(48.43d, 17.02d)));
        arrayList.add(new Locality("MI", "Michalovce", new GeoPoint(48.751d, 21.919d)));
        arrayList.add(new Locality("ML", "Medzilaborce", new GeoPoint(49.27d, 21.9d)));
        arrayList.add(new Locality("MT", "Martin", new GeoPoint(49.07d, 18.92d)));
        arrayList.add(new Locality("MY", "Myjava", new GeoPoint(48.75d, 17.55d)));
        arrayList.add(new Locality("NR", "Nitra", new GeoPoint(48.316d, 18.091d)));
        // The order is mostly alphabetical by ID but not strictly: NM follows NR, and TN follows
        // TT. A caller must not treat the list as sorted.
        arrayList.add(new Locality("NM", "Nové Mesto nad Váhom", new GeoPoint(48.76d, 17.83d)));
        arrayList.add(new Locality("NO", "Námestovo", new GeoPoint(49.4d, 19.5d)));
        arrayList.add(new Locality("NZ", "Nové Zámky", new GeoPoint(47.99d, 18.17d)));
        arrayList.add(new Locality("PB", "Považská Bystrica", new GeoPoint(49.12d, 18.45d)));
        arrayList.add(new Locality("PD", "Prievidza", new GeoPoint(48.77d, 18.6d)));
        arrayList.add(new Locality("PE", "Partizánske", new GeoPoint(48.63d, 18.37d)));
        arrayList.add(new Locality("PK", "Pezinok", new GeoPoint(48.3d, 17.27d)));
        arrayList.add(new Locality("PN", "Piešťany", new GeoPoint(48.592d, 17.822d)));
        arrayList.add(new Locality("PO", "Prešov", new GeoPoint(49.0d, 21.25d)));
        arrayList.add(new Locality("PP", "Poprad", new GeoPoint(49.054d, 20.299d)));
        arrayList.add(new Locality("PT", "Poltár", new GeoPoint(48.43d, 19.79d)));
        arrayList.add(new Locality("PU", "Púchov", new GeoPoint(49.12d, 18.31d)));
        arrayList.add(new Locality("RA", "Revúca", new GeoPoint(48.68d, 20.11d)));
        arrayList.add(new Locality("RK", "Ružomberok", new GeoPoint(49.08d, 19.29d)));
        arrayList.add(new Locality("RS", "Rimavská Sobota", new GeoPoint(48.38d, 20.02d)));
        arrayList.add(new Locality("RV", "Rožňava", new GeoPoint(48.66d, 20.53d)));
        arrayList.add(new Locality("SA", "Šaľa", new GeoPoint(48.15d, 17.87d)));
        arrayList.add(new Locality("SB", "Sabinov", new GeoPoint(49.105d, 21.103d)));
        arrayList.add(new Locality("SC", "Senec", new GeoPoint(48.22d, 17.41d)));
        arrayList.add(new Locality("SE", "Senica", new GeoPoint(48.68d, 17.37d)));
        arrayList.add(new Locality("SI", "Skalica", new GeoPoint(48.85d, 17.23d)));
        arrayList.add(new Locality("SK", "Svidník", new GeoPoint(49.31d, 21.57d)));
        arrayList.add(new Locality("SL", "Stará Ľubovňa", new GeoPoint(49.3d, 20.69d)));
        arrayList.add(new Locality("SN", "Spišská Nová Ves", new GeoPoint(48.92d, 20.54d)));
        arrayList.add(new Locality("SO", "Sobrance", new GeoPoint(48.75d, 22.18d)));
        arrayList.add(new Locality("SP", "Stropkov", new GeoPoint(49.201d, 21.654d)));
        arrayList.add(new Locality("SV", "Snina", new GeoPoint(48.99d, 22.16d)));
        arrayList.add(new Locality("TT", "Trnava", new GeoPoint(48.37d, 17.6d)));
        arrayList.add(new Locality("TN", "Trenčín", new GeoPoint(48.9d, 18.03d)));
        arrayList.add(new Locality("TO", "Topoľčany", new GeoPoint(48.57d, 18.18d)));
        arrayList.add(new Locality("TR", "Turčianske Teplice", new GeoPoint(48.861d, 18.864d)));
        arrayList.add(new Locality("TS", "Tvrdošín", new GeoPoint(49.33d, 19.56d)));
        arrayList.add(new Locality("TV", "Trebišov", new GeoPoint(48.627d, 21.72d)));
        arrayList.add(new Locality("VK", "Veľký Krtíš", new GeoPoint(48.2d, 19.35d)));
        arrayList.add(new Locality("VT", "Vranov nad Topľou", new GeoPoint(48.89d, 21.68d)));
        arrayList.add(new Locality("ZA", "Žilina", new GeoPoint(49.218d, 18.742d)));
        arrayList.add(new Locality("ZC", "Žarnovica", new GeoPoint(48.48d, 18.72d)));
        arrayList.add(new Locality("ZH", "Žiar nad Hronom", new GeoPoint(48.59d, 18.85d)));
        arrayList.add(new Locality("ZM", "Zlaté Moravce", new GeoPoint(48.38d, 18.4d)));
        arrayList.add(new Locality("ZV", "Zvolen", new GeoPoint(48.58d, 19.14d)));
        return arrayList;
    }

    /**
     * Returns a newly built list each time, so a caller may sort or edit it without affecting
     * other callers. The cost is rebuilding all 72 entries on every call.
     */
    public final List<Locality> getRegions() {
        return createRegions();
    }

    /**
     * Does a linear lookup by ID over a freshly built table. It returns null when nothing matches,
     * so callers must handle a missing region.
     */
    public final Locality findRegion(String id) {
        // A null id throws here before any list is built.
        Intrinsics.checkNotNullParameter(id, "id");
        for (Locality locality : createRegions()) {
            // The match uses exact, case-sensitive string equality, so "ba" does not find the "BA"
            // entry.
            if (Intrinsics.areEqual(locality.getId(), id)) {
                return locality;
            }
        }
        return null;
    }
}
