/*
 * Stand-in for the Google Maps SDK's GroundOverlay, written from the app's callers: an image laid
 * over bounds, kept by the stand-in GoogleMap; nothing is drawn.
 */
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public final class GroundOverlay {
  private final GoogleMap map;
  private final LatLngBounds bounds;
  private final float zIndex;
  private BitmapDescriptor image;
  private float transparency;
  private boolean removed;

  /** Made by GoogleMap.addGroundOverlay. */
  public GroundOverlay(GoogleMap map, GroundOverlayOptions options) {
    this.map = map;
    this.bounds = options.getBounds();
    this.zIndex = options.getZIndex();
    this.image = options.getImage();
    this.transparency = options.getTransparency();
  }

  public void remove() {
    removed = true;
    map.removeFromMap(this);
  }

  public void setImage(BitmapDescriptor image) {
    this.image = image;
  }

  public void setTransparency(float transparency) {
    this.transparency = transparency;
  }

  // Stand-in only: what tests read.

  public BitmapDescriptor getImage() {
    return image;
  }

  public LatLngBounds getBounds() {
    return bounds;
  }

  public float getTransparency() {
    return transparency;
  }

  public float getZIndex() {
    return zIndex;
  }

  public boolean isRemoved() {
    return removed;
  }
}
