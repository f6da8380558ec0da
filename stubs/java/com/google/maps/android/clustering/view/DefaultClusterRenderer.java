/*
 * Stand-in for android-maps-utils' DefaultClusterRenderer, written from the app's callers. Groups
 * of at least the minimum cluster size (default 4) get one marker at the group's first item with a
 * plain square icon of getColor(size) and the size as title; smaller groups get one marker per
 * item, whose options onBeforeClusterItemRendered fills (title and snippet from the item; a
 * subclass sets the icon). A tap on an item marker goes to the item click listener, a tap on its
 * info window to the manager's item info-window listener.
 */
package com.google.maps.android.clustering.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class DefaultClusterRenderer<T extends ClusterItem> implements ClusterRenderer<T> {
  private final ClusterManager<T> clusterManager;
  private final Map<Marker, T> itemOfMarker = new HashMap<>();
  private final Map<Marker, Cluster<T>> clusterOfMarker = new HashMap<>();
  private int minClusterSize = 4;
  private ClusterManager.OnClusterItemClickListener<T> itemClickListener;

  public DefaultClusterRenderer(Context context, GoogleMap map, ClusterManager<T> clusterManager) {
    this.clusterManager = clusterManager;
  }

  public void setMinClusterSize(int minClusterSize) {
    this.minClusterSize = minClusterSize;
  }

  @Override
  public void setOnClusterItemClickListener(ClusterManager.OnClusterItemClickListener<T> listener) {
    this.itemClickListener = listener;
  }

  /** Colour of a cluster of clusterSize items. */
  protected int getColor(int clusterSize) {
    return Color.rgb(0x33, 0x66, 0xcc);
  }

  protected void onBeforeClusterItemRendered(T item, MarkerOptions markerOptions) {
    if (item.getTitle() != null) {
      markerOptions.title(item.getTitle());
    }
    if (item.getSnippet() != null) {
      markerOptions.snippet(item.getSnippet());
    }
  }

  @Override
  public void onAdd() {
    clusterManager.getMarkerCollection().setOnMarkerClickListener(marker -> {
      T item = itemOfMarker.get(marker);
      return item != null && itemClickListener != null && itemClickListener.onClusterItemClick(item);
    });
    clusterManager.getMarkerCollection().setOnInfoWindowClickListener(marker -> {
      T item = itemOfMarker.get(marker);
      ClusterManager.OnClusterItemInfoWindowClickListener<T> listener =
          clusterManager.getOnClusterItemInfoWindowClickListener();
      if (item != null && listener != null) {
        listener.onClusterItemInfoWindowClick(item);
      }
    });
  }

  @Override
  public void onRemove() {
    clear();
  }

  @Override
  public void onClustersChanged(Set<? extends Cluster<T>> clusters) {
    clear();
    for (Cluster<T> cluster : clusters) {
      if (cluster.getSize() < minClusterSize) {
        for (T item : cluster.getItems()) {
          MarkerOptions options = new MarkerOptions().position(item.getPosition());
          onBeforeClusterItemRendered(item, options);
          itemOfMarker.put(clusterManager.getMarkerCollection().addMarker(options), item);
        }
      } else {
        Bitmap icon = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        icon.eraseColor(getColor(cluster.getSize()));
        MarkerOptions options = new MarkerOptions()
            .position(cluster.getPosition())
            .title(String.valueOf(cluster.getSize()))
            .icon(BitmapDescriptorFactory.fromBitmap(icon));
        clusterOfMarker.put(clusterManager.getClusterMarkerCollection().addMarker(options), cluster);
      }
    }
  }

  private void clear() {
    for (Marker marker : itemOfMarker.keySet()) {
      clusterManager.getMarkerCollection().remove(marker);
    }
    for (Marker marker : clusterOfMarker.keySet()) {
      clusterManager.getClusterMarkerCollection().remove(marker);
    }
    itemOfMarker.clear();
    clusterOfMarker.clear();
  }
}
