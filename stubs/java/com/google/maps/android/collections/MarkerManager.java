/*
 * Stand-in for android-maps-utils' MarkerManager (the library needs the Maps SDK, which can't be
 * had here), written from the app's callers. It takes the map's marker-tap, info-window-tap and
 * info-window-adapter slots and hands each to the listener of the collection that holds the marker,
 * so several owners can put markers on one map.
 */
package com.google.maps.android.collections;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Each map callback searches the collections in creation order and forwards the marker to the
 * first one holding it. An unowned marker, or a collection without that listener, gives false for
 * a tap and null for an info window. Collection.remove deletes a marker from the map only when
 * that collection added it, and getMarkers returns a copy.
 */
public class MarkerManager implements GoogleMap.OnMarkerClickListener, GoogleMap.OnInfoWindowClickListener,
    GoogleMap.InfoWindowAdapter {

  private final GoogleMap map;
  private final List<Collection> collections = new ArrayList<>();

  public MarkerManager(GoogleMap map) {
    this.map = map;
    map.setOnMarkerClickListener(this);
    map.setOnInfoWindowClickListener(this);
    map.setInfoWindowAdapter(this);
  }

  public Collection newCollection() {
    Collection collection = new Collection();
    collections.add(collection);
    return collection;
  }

  private Collection collectionOf(Marker marker) {
    for (Collection collection : collections) {
      if (collection.markers.contains(marker)) {
        return collection;
      }
    }
    return null;
  }

  @Override
  public boolean onMarkerClick(Marker marker) {
    Collection collection = collectionOf(marker);
    return collection != null && collection.markerClickListener != null
        && collection.markerClickListener.onMarkerClick(marker);
  }

  @Override
  public void onInfoWindowClick(Marker marker) {
    Collection collection = collectionOf(marker);
    if (collection != null && collection.infoWindowClickListener != null) {
      collection.infoWindowClickListener.onInfoWindowClick(marker);
    }
  }

  @Override
  public View getInfoWindow(Marker marker) {
    Collection collection = collectionOf(marker);
    return collection != null && collection.infoWindowAdapter != null
        ? collection.infoWindowAdapter.getInfoWindow(marker) : null;
  }

  @Override
  public View getInfoContents(Marker marker) {
    Collection collection = collectionOf(marker);
    return collection != null && collection.infoWindowAdapter != null
        ? collection.infoWindowAdapter.getInfoContents(marker) : null;
  }

  /** Markers of one owner, with that owner's listeners. */
  public class Collection {
    private final Set<Marker> markers = new LinkedHashSet<>();
    private GoogleMap.OnMarkerClickListener markerClickListener;
    private GoogleMap.OnInfoWindowClickListener infoWindowClickListener;
    private GoogleMap.InfoWindowAdapter infoWindowAdapter;

    public Marker addMarker(MarkerOptions options) {
      Marker marker = map.addMarker(options);
      markers.add(marker);
      return marker;
    }

    public boolean remove(Marker marker) {
      if (markers.remove(marker)) {
        marker.remove();
        return true;
      }
      return false;
    }

    public void setOnMarkerClickListener(GoogleMap.OnMarkerClickListener listener) {
      this.markerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(GoogleMap.OnInfoWindowClickListener listener) {
      this.infoWindowClickListener = listener;
    }

    public void setInfoWindowAdapter(GoogleMap.InfoWindowAdapter adapter) {
      this.infoWindowAdapter = adapter;
    }

    public java.util.Collection<Marker> getMarkers() {
      return new ArrayList<>(markers);
    }
  }
}
