/*
 * Stand-in for the Google Maps SDK's SupportMapFragment, written from the app's callers. Its view is
 * a plain empty FrameLayout; it owns one stand-in GoogleMap, and getMapAsync hands that map to the
 * callback on the main thread (posted, as the real map is ready only later): once the view stands,
 * and never after it is gone.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import androidx.fragment.app.Fragment;

public class SupportMapFragment extends Fragment {
  private final GoogleMap map = new GoogleMap();
  private final List<OnMapReadyCallback> waiting = new ArrayList<>();

  public static SupportMapFragment newInstance() {
    return new SupportMapFragment();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return new FrameLayout(inflater.getContext());
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    new Handler(Looper.getMainLooper()).post(this::deliver);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    waiting.clear();
  }

  public void getMapAsync(OnMapReadyCallback callback) {
    waiting.add(callback);
    new Handler(Looper.getMainLooper()).post(this::deliver);
  }

  private void deliver() {
    if (getView() == null) return;
    List<OnMapReadyCallback> ready = new ArrayList<>(waiting);
    waiting.clear();
    for (OnMapReadyCallback callback : ready) callback.onMapReady(map);
  }
}
