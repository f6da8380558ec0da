/*
 * Stand-in for the Google Maps SDK's MarkerOptions, written from the app's callers: a builder that
 * keeps position, anchor, icon, title and snippet for GoogleMap.addMarker.
 */
package com.google.android.gms.maps.model;

public final class MarkerOptions {
  private LatLng position;
  private float anchorU = 0.5f;
  private float anchorV = 1f;
  private BitmapDescriptor icon;
  private String title;
  private String snippet;

  public MarkerOptions position(LatLng position) {
    this.position = position;
    return this;
  }

  public MarkerOptions anchor(float u, float v) {
    this.anchorU = u;
    this.anchorV = v;
    return this;
  }

  public MarkerOptions icon(BitmapDescriptor icon) {
    this.icon = icon;
    return this;
  }

  public MarkerOptions title(String title) {
    this.title = title;
    return this;
  }

  public MarkerOptions snippet(String snippet) {
    this.snippet = snippet;
    return this;
  }

  public LatLng getPosition() {
    return position;
  }

  public float getAnchorU() {
    return anchorU;
  }

  public float getAnchorV() {
    return anchorV;
  }

  public BitmapDescriptor getIcon() {
    return icon;
  }

  public String getTitle() {
    return title;
  }

  public String getSnippet() {
    return snippet;
  }
}
