/*
 * Stand-in for the Google Maps SDK's GoogleMap (com.google.android.gms:play-services-maps can't draw
 * here without Play services), written from the app's callers. It draws nothing: it keeps the
 * markers, ground overlays, camera, style, zoom limits and listeners it is given, so tests can read
 * them and trigger a marker tap or a long-press by calling the kept listener. A camera move is
 * applied at once (zoom kept within the min/max preference, target within the set bounds) and is
 * followed by the camera-idle listener.
 */
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

  public interface InfoWindowAdapter {
    View getInfoWindow(Marker marker);

    View getInfoContents(Marker marker);
  }

  public interface OnInfoWindowClickListener {
    void onInfoWindowClick(Marker marker);
  }

  public interface OnMapLongClickListener {
    void onMapLongClick(LatLng point);
  }

  public interface OnMarkerClickListener {
    boolean onMarkerClick(Marker marker);
  }

  public interface OnCameraIdleListener {
    void onCameraIdle();
  }

  public interface CancelableCallback {
    void onFinish();

    void onCancel();
  }

  private final List<Marker> markers = new ArrayList<>();
  private final List<GroundOverlay> groundOverlays = new ArrayList<>();
  private final UiSettings uiSettings = new UiSettings();
  private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 2f, 0f, 0f);
  private LatLngBounds cameraTargetBounds;
  private float minZoom = 2f;
  private float maxZoom = 21f;
  private MapStyleOptions mapStyle;
  private final int[] padding = new int[4];

  private InfoWindowAdapter infoWindowAdapter;
  private OnInfoWindowClickListener onInfoWindowClickListener;
  private OnMapLongClickListener onMapLongClickListener;
  private OnMarkerClickListener onMarkerClickListener;
  private OnCameraIdleListener onCameraIdleListener;

  /** The stand-in's map needs no view; SupportMapFragment makes one per fragment. */
  public GoogleMap() {
  }

  public final Marker addMarker(MarkerOptions options) {
    Marker marker = new Marker(this, options);
    markers.add(marker);
    return marker;
  }

  public final GroundOverlay addGroundOverlay(GroundOverlayOptions options) {
    GroundOverlay overlay = new GroundOverlay(this, options);
    groundOverlays.add(overlay);
    return overlay;
  }

  public final void moveCamera(CameraUpdate update) {
    CameraPosition next = update.apply(cameraPosition);
    float zoom = Math.max(minZoom, Math.min(maxZoom, next.zoom));
    LatLng target = next.target;
    if (cameraTargetBounds != null) {
      target = new LatLng(
          Math.max(cameraTargetBounds.southwest.latitude, Math.min(cameraTargetBounds.northeast.latitude, target.latitude)),
          Math.max(cameraTargetBounds.southwest.longitude, Math.min(cameraTargetBounds.northeast.longitude, target.longitude)));
    }
    cameraPosition = new CameraPosition(target, zoom, next.tilt, next.bearing);
    if (onCameraIdleListener != null) {
      onCameraIdleListener.onCameraIdle();
    }
  }

  /** Moves at once; the callback, if any, is told the move finished. */
  public final void animateCamera(CameraUpdate update, CancelableCallback callback) {
    moveCamera(update);
    if (callback != null) {
      callback.onFinish();
    }
  }

  public final void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
    animateCamera(update, callback);
  }

  /** Removes every marker and ground overlay. */
  public final void clear() {
    for (Marker marker : new ArrayList<>(markers)) {
      marker.remove();
    }
    for (GroundOverlay overlay : new ArrayList<>(groundOverlays)) {
      overlay.remove();
    }
  }

  public final CameraPosition getCameraPosition() {
    return cameraPosition;
  }

  public final UiSettings getUiSettings() {
    return uiSettings;
  }

  public void setLatLngBoundsForCameraTarget(LatLngBounds bounds) {
    this.cameraTargetBounds = bounds;
  }

  /** True when the style is cleared (null) or its JSON is a style array; false when it can't be parsed. */
  public boolean setMapStyle(MapStyleOptions style) {
    this.mapStyle = style;
    return style == null || style.isValid();
  }

  public void setMaxZoomPreference(float maxZoom) {
    this.maxZoom = maxZoom;
  }

  public void setMinZoomPreference(float minZoom) {
    this.minZoom = minZoom;
  }

  public final void setPadding(int left, int top, int right, int bottom) {
    padding[0] = left;
    padding[1] = top;
    padding[2] = right;
    padding[3] = bottom;
  }

  public final void setInfoWindowAdapter(InfoWindowAdapter adapter) {
    this.infoWindowAdapter = adapter;
  }

  public final void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
    this.onInfoWindowClickListener = listener;
  }

  public final void setOnMapLongClickListener(OnMapLongClickListener listener) {
    this.onMapLongClickListener = listener;
  }

  public final void setOnMarkerClickListener(OnMarkerClickListener listener) {
    this.onMarkerClickListener = listener;
  }

  public final void setOnCameraIdleListener(OnCameraIdleListener listener) {
    this.onCameraIdleListener = listener;
  }

  // Stand-in only: what tests read.

  public final List<Marker> getMarkers() {
    return new ArrayList<>(markers);
  }

  public final List<GroundOverlay> getGroundOverlays() {
    return new ArrayList<>(groundOverlays);
  }

  public final MapStyleOptions getMapStyle() {
    return mapStyle;
  }

  public final float getMinZoomPreference() {
    return minZoom;
  }

  public final float getMaxZoomPreference() {
    return maxZoom;
  }

  public final LatLngBounds getLatLngBoundsForCameraTarget() {
    return cameraTargetBounds;
  }

  public final int[] getPadding() {
    return padding.clone();
  }

  public final InfoWindowAdapter getInfoWindowAdapter() {
    return infoWindowAdapter;
  }

  public final OnInfoWindowClickListener getOnInfoWindowClickListener() {
    return onInfoWindowClickListener;
  }

  public final OnMapLongClickListener getOnMapLongClickListener() {
    return onMapLongClickListener;
  }

  public final OnMarkerClickListener getOnMarkerClickListener() {
    return onMarkerClickListener;
  }

  public final OnCameraIdleListener getOnCameraIdleListener() {
    return onCameraIdleListener;
  }

  /** The info window the adapter builds for marker: its getInfoWindow, else its getInfoContents. */
  public final View infoWindowOf(Marker marker) {
    if (infoWindowAdapter == null) {
      return null;
    }
    View view = infoWindowAdapter.getInfoWindow(marker);
    return view != null ? view : infoWindowAdapter.getInfoContents(marker);
  }

  public final void removeFromMap(Object markerOrOverlay) {
    markers.remove(markerOrOverlay);
    groundOverlays.remove(markerOrOverlay);
  }
}
