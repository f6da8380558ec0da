/*
 * Stand-in for android-maps-utils' ClusterManager (the library needs the Maps SDK, which can't be
 * had here), written from the app's callers. It keeps the items it is given and, on cluster() and
 * whenever the camera comes to rest, groups them: an item joins the group of the first earlier
 * item that lies within 100 px of it at the camera's zoom (256 px world tile, Web Mercator). The
 * renderer then shows each group as one cluster marker or, when it is smaller than the renderer's
 * minimum cluster size, as one marker per item. Item markers go to getMarkerCollection(), cluster
 * markers to getClusterMarkerCollection(); both belong to the MarkerManager, which dispatches taps.
 */
package com.google.maps.android.clustering;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.view.ClusterRenderer;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.google.maps.android.collections.MarkerManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ClusterManager<T extends ClusterItem> implements GoogleMap.OnCameraIdleListener {

  public interface OnClusterItemClickListener<T extends ClusterItem> {
    boolean onClusterItemClick(T item);
  }

  public interface OnClusterItemInfoWindowClickListener<T extends ClusterItem> {
    void onClusterItemInfoWindowClick(T item);
  }

  /** Items closer than this many pixels at the current zoom fall in one cluster. */
  private static final double MAX_DISTANCE_PX = 100;

  private final GoogleMap map;
  private final MarkerManager markerManager;
  private final MarkerManager.Collection markers;
  private final MarkerManager.Collection clusterMarkers;
  private final List<T> items = new ArrayList<>();
  private ClusterRenderer<T> renderer;
  private OnClusterItemInfoWindowClickListener<T> itemInfoWindowClickListener;

  public ClusterManager(Context context, GoogleMap map) {
    this(context, map, new MarkerManager(map));
  }

  public ClusterManager(Context context, GoogleMap map, MarkerManager markerManager) {
    this.map = map;
    this.markerManager = markerManager;
    this.markers = markerManager.newCollection();
    this.clusterMarkers = markerManager.newCollection();
    setRenderer(new DefaultClusterRenderer<>(context, map, this));
  }

  public MarkerManager.Collection getMarkerCollection() {
    return markers;
  }

  public MarkerManager.Collection getClusterMarkerCollection() {
    return clusterMarkers;
  }

  public MarkerManager getMarkerManager() {
    return markerManager;
  }

  public void setRenderer(ClusterRenderer<T> renderer) {
    if (this.renderer != null) {
      this.renderer.onRemove();
    }
    this.renderer = renderer;
    renderer.onAdd();
    cluster();
  }

  public ClusterRenderer<T> getRenderer() {
    return renderer;
  }

  public void clearItems() {
    items.clear();
  }

  public boolean addItems(Collection<T> newItems) {
    return items.addAll(newItems);
  }

  public void setOnClusterItemInfoWindowClickListener(OnClusterItemInfoWindowClickListener<T> listener) {
    this.itemInfoWindowClickListener = listener;
  }

  /** Stand-in only: told by the renderer when the info window of an item's marker is tapped. */
  public OnClusterItemInfoWindowClickListener<T> getOnClusterItemInfoWindowClickListener() {
    return itemInfoWindowClickListener;
  }

  /** Stand-in only: the items given, in order. */
  public List<T> getItems() {
    return new ArrayList<>(items);
  }

  @Override
  public void onCameraIdle() {
    cluster();
  }

  public void cluster() {
    double worldSize = 256 * Math.pow(2, map.getCameraPosition().zoom);
    List<Group<T>> groups = new ArrayList<>();
    for (T item : items) {
      double[] point = project(item.getPosition(), worldSize);
      Group<T> home = null;
      for (Group<T> group : groups) {
        if (Math.hypot(point[0] - group.point[0], point[1] - group.point[1]) <= MAX_DISTANCE_PX) {
          home = group;
          break;
        }
      }
      if (home == null) {
        home = new Group<>(item.getPosition(), point);
        groups.add(home);
      }
      home.items.add(item);
    }
    renderer.onClustersChanged(new LinkedHashSet<Cluster<T>>(groups));
  }

  private static double[] project(LatLng position, double worldSize) {
    double x = (position.longitude / 360 + 0.5) * worldSize;
    double sin = Math.sin(Math.toRadians(position.latitude));
    double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize;
    return new double[] {x, y};
  }

  private static final class Group<T extends ClusterItem> implements Cluster<T> {
    private final LatLng position;
    private final double[] point;
    private final Set<T> items = new LinkedHashSet<>();

    Group(LatLng position, double[] point) {
      this.position = position;
      this.point = point;
    }

    @Override
    public LatLng getPosition() {
      return position;
    }

    @Override
    public Collection<T> getItems() {
      return items;
    }

    @Override
    public int getSize() {
      return items.size();
    }
  }
}
