/*
 * Stand-in for the Google Maps SDK's CameraUpdateFactory, written from the app's callers: the three
 * camera changes the app makes.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {
  private CameraUpdateFactory() {
  }

  public static CameraUpdate newCameraPosition(CameraPosition position) {
    return new CameraUpdate(current -> position);
  }

  /** Keeps zoom, tilt and bearing; moves the target. */
  public static CameraUpdate newLatLng(LatLng target) {
    return new CameraUpdate(current -> new CameraPosition(target, current.zoom, current.tilt, current.bearing));
  }

  public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
    return new CameraUpdate(current -> new CameraPosition(target, zoom, current.tilt, current.bearing));
  }
}
