/*
 * Turns the bundled raw XML resource of localities into CalbevexLocality entries and picks the
 * nearest of a list to a device location. loadLocations opens the resource and hands a configured
 * pull parser to parseLocations, which reads the name, nice-name, id, lat and lon attributes of
 * each loc element. findNearest then compares Location distances and ignores anything 20 km or
 * farther away.
 */
package app.datetime;

import android.content.Context;
import android.location.Location;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import kotlin.jvm.internal.Intrinsics;
import app.geo.model.GeoPoint;
import sk.lorlevia.shmuapp.R;
import sk.lorlevia.shmuapp.db.entity.CalbevexLocality;

/**
 * Loads calbevex localities from the bundled XML resource and maps them into entries
 * that include name, nice name, ID and coordinates.
 */
public final class LocationLoader {

    private LocationLoader() {
    }

    public static final LocationLoader INSTANCE = new LocationLoader();

    /**
     * Reads the bundled XML file and returns parsed localities.
     */
    public List<CalbevexLocality> loadLocations(Context context) throws XmlPullParserException, IOException {
        XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
        // Attributes are later looked up with a null namespace, which fits a parser without
        // namespace handling.
        parserFactory.setNamespaceAware(false);

        XmlPullParser xmlPullParser = parserFactory.newPullParser();
        // try-with-resources closes the stream after parsing, including when parsing throws.
        try (InputStream inputStream = context.getResources().openRawResource(R.raw.aladin_locations)) {
            xmlPullParser.setInput(inputStream, "UTF-8");
            Intrinsics.checkNotNull(xmlPullParser);
            return parseLocations(xmlPullParser);
        }
    }

    /**
     * Parses localities from an XML pull parser.
     */
    private List<CalbevexLocality> parseLocations(XmlPullParser parser) throws IOException, XmlPullParserException {
        List<CalbevexLocality> localities = new ArrayList<>();
        // The loop runs while nextTag lands on a start tag, so it stops at the first end tag it
        // reaches; elements with other names, such as the root, are skipped.
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            if (Intrinsics.areEqual(parser.getName(), "loc")) {
                String locationName = parser.getAttributeValue(null, "name");
                String locationNiceName = parser.getAttributeValue(null, "nice-name");
                // A missing or non-numeric id attribute throws NumberFormatException and aborts
                // the whole load.
                int id = Integer.parseInt(parser.getAttributeValue(null, "id"));
                AppUtils inst = AppUtils.INSTANCE;
                double latitude = inst.parseDecimal(parser.getAttributeValue(null, "lat"));
                double longitude = inst.parseDecimal(parser.getAttributeValue(null, "lon"));
                CalbevexLocality locality = new CalbevexLocality();

                locality.setName(locationName);
                locality.setNiceName(locationNiceName);
                locality.setLocId(id);
                // Every loaded entry starts as no favourite with priority 0.
                locality.setFavourite(false);
                locality.setPriority(0);
                locality.setCoordinates(new GeoPoint(latitude, longitude));

                localities.add(locality);
            }
            // Steps past the current start tag so the following nextTag can move on to the next
            // element.
            parser.next();
        }
        return localities;
    }

    /**
     * Finds the nearest locality to the input location within a 20km radius.
     */
    public CalbevexLocality findNearest(
            List<CalbevexLocality> activeCalbevexLocalities,
            Location inputLocation) {
        float nearestDistance = Float.MAX_VALUE;
        CalbevexLocality nearestLocality = null;

        // Ties keep the earlier entry because the comparison is strict; an empty list or no entry
        // closer than 20000 meters returns null. For distances 25000, 12000 and 8000 the third
        // entry wins.
        for (CalbevexLocality locality : activeCalbevexLocalities) {
            GeoPoint location = locality.getCoordinates();
            // Each locality must have coordinates or this fails with an exception.
            Intrinsics.checkNotNull(location);
            float distance = inputLocation.distanceTo(location.toLocation());
            if (distance < nearestDistance && distance < 20000.f) {
                nearestDistance = distance;
                nearestLocality = locality;
            }
        }
        return nearestLocality;
    }
}
