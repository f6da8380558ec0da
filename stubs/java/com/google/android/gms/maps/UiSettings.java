/*
 * Stand-in for the Google Maps SDK's UiSettings, written from the app's callers: it only keeps the
 * two gesture switches the app turns off.
 */
package com.google.android.gms.maps;

public final class UiSettings {
  private boolean rotateGesturesEnabled = true;
  private boolean tiltGesturesEnabled = true;

  public void setRotateGesturesEnabled(boolean enabled) {
    this.rotateGesturesEnabled = enabled;
  }

  public void setTiltGesturesEnabled(boolean enabled) {
    this.tiltGesturesEnabled = enabled;
  }

  public boolean isRotateGesturesEnabled() {
    return rotateGesturesEnabled;
  }

  public boolean isTiltGesturesEnabled() {
    return tiltGesturesEnabled;
  }
}
