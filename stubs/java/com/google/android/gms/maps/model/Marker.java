/*
 * Stand-in for the Google Maps SDK's Marker, written from the app's callers: a marker kept by the
 * stand-in GoogleMap. showInfoWindow builds the info window through the map's adapter and keeps the
 * view, so tests can read it.
 */
package com.google.android.gms.maps.model;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;

public final class Marker {
  private static int nextId;

  private final GoogleMap map;
  private final String id;
  private LatLng position;
  private final String title;
  private final String snippet;
  private final BitmapDescriptor icon;
  private Object tag;
  private boolean removed;
  private View infoWindow;

  /** Made by GoogleMap.addMarker. */
  public Marker(GoogleMap map, MarkerOptions options) {
    this.map = map;
    this.id = "m" + (nextId++);
    this.position = options.getPosition();
    this.title = options.getTitle();
    this.snippet = options.getSnippet();
    this.icon = options.getIcon();
  }

  public String getId() {
    return id;
  }

  public LatLng getPosition() {
    return position;
  }

  public void setPosition(LatLng position) {
    this.position = position;
  }

  public String getTitle() {
    return title;
  }

  public String getSnippet() {
    return snippet;
  }

  public Object getTag() {
    return tag;
  }

  public void setTag(Object tag) {
    this.tag = tag;
  }

  public void remove() {
    removed = true;
    map.removeFromMap(this);
  }

  public void showInfoWindow() {
    infoWindow = map.infoWindowOf(this);
  }

  // Stand-in only: what tests read.

  public BitmapDescriptor getIcon() {
    return icon;
  }

  public boolean isRemoved() {
    return removed;
  }

  /** The view built by the last showInfoWindow, or null. */
  public View getInfoWindow() {
    return infoWindow;
  }
}
