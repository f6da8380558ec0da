/*
 * Stand-in for the Google Maps SDK's BitmapDescriptor, written from the app's callers: it keeps the
 * bitmap a marker or overlay is to show.
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
  private final Bitmap bitmap;

  BitmapDescriptor(Bitmap bitmap) {
    this.bitmap = bitmap;
  }

  /** Stand-in only: the kept bitmap, for tests. */
  public Bitmap getBitmap() {
    return bitmap;
  }
}
