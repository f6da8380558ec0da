/*
 * Stand-in for the Google Maps SDK's CameraUpdate, written from the app's callers: a change of the
 * camera that the stand-in GoogleMap applies to its current position.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {
  interface Change {
    CameraPosition apply(CameraPosition current);
  }

  private final Change change;

  CameraUpdate(Change change) {
    this.change = change;
  }

  CameraPosition apply(CameraPosition current) {
    return change.apply(current);
  }
}
