/*
 * Stand-in for the Google Maps SDK's OnMapReadyCallback, written from the app's callers.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
  void onMapReady(GoogleMap map);
}
