/*
 * Stand-in for android-maps-utils' ClusterItem (the library needs the Maps SDK, which can't be had
 * here), written from the app's callers: one point that ClusterManager groups.
 */
package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

public interface ClusterItem {
  LatLng getPosition();

  String getTitle();

  String getSnippet();
}
