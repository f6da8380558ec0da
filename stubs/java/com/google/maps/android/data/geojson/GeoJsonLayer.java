/*
 * Stand-in for android-maps-utils' GeoJsonLayer (the library needs the Maps SDK, which can't be had
 * here), written from the app's callers. It reads and parses the GeoJSON raw resource (so a missing
 * or broken file fails as the callers expect, with IOException or JSONException), keeps its
 * features and default line style and whether it is on the map; it draws nothing. The polygon,
 * polyline and ground-overlay managers the callers pass are null and not used.
 */
package com.google.maps.android.data.geojson;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.maps.android.collections.MarkerManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class GeoJsonLayer {
  private final GoogleMap map;
  private final JSONObject geoJson;
  private final GeoJsonLineStringStyle lineStringStyle = new GeoJsonLineStringStyle();
  private boolean onMap;

  public GeoJsonLayer(GoogleMap map, int resourceId, Context context, MarkerManager markerManager,
      Object polygonManager, Object polylineManager, Object groundOverlayManager)
      throws IOException, JSONException {
    this.map = map;
    try (InputStream in = context.getResources().openRawResource(resourceId)) {
      this.geoJson = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
    }
  }

  public GeoJsonLineStringStyle getDefaultLineStringStyle() {
    return lineStringStyle;
  }

  public void addLayerToMap() {
    onMap = true;
  }

  public void removeLayerFromMap() {
    onMap = false;
  }

  public boolean isLayerOnMap() {
    return onMap;
  }

  /** Stand-in only: the number of features read. */
  public int getFeatureCount() {
    JSONArray features = geoJson.optJSONArray("features");
    return features != null ? features.length() : 1;
  }
}
