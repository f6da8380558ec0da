/*
 * Stand-in for android-maps-utils' ClusterRenderer, written from the app's callers and the
 * stand-in ClusterManager: shows the groups the manager makes.
 */
package com.google.maps.android.clustering.view;

import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

import java.util.Set;

public interface ClusterRenderer<T extends ClusterItem> {
  void onClustersChanged(Set<? extends Cluster<T>> clusters);

  void setOnClusterItemClickListener(ClusterManager.OnClusterItemClickListener<T> listener);

  /** The renderer is now the manager's: it takes the taps of the manager's marker collections. */
  void onAdd();

  void onRemove();
}
