/*
 * Stand-in for the Google Maps SDK's GroundOverlayOptions, written from the app's callers: image,
 * bounds, transparency and z-index of an image laid on the map.
 */
package com.google.android.gms.maps.model;

public final class GroundOverlayOptions {
  private BitmapDescriptor image;
  private LatLngBounds bounds;
  private float transparency;
  private float zIndex;

  public GroundOverlayOptions image(BitmapDescriptor image) {
    this.image = image;
    return this;
  }

  public GroundOverlayOptions positionFromBounds(LatLngBounds bounds) {
    this.bounds = bounds;
    return this;
  }

  public GroundOverlayOptions transparency(float transparency) {
    this.transparency = transparency;
    return this;
  }

  public GroundOverlayOptions zIndex(float zIndex) {
    this.zIndex = zIndex;
    return this;
  }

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
}
