/*
 * Stand-in for android-maps-utils' GeoJsonLineStringStyle, written from the app's callers: colour,
 * width and z-index of the layer's lines, kept and not drawn.
 */
package com.google.maps.android.data.geojson;

public class GeoJsonLineStringStyle {
  private int color = 0xFF000000;
  private float width = 10f;
  private float zIndex;

  public void setColor(int color) {
    this.color = color;
  }

  public void setWidth(float width) {
    this.width = width;
  }

  public void setZIndex(float zIndex) {
    this.zIndex = zIndex;
  }

  public int getColor() {
    return color;
  }

  public float getWidth() {
    return width;
  }

  public float getZIndex() {
    return zIndex;
  }
}
