/*
 * Stand-in for the Google Maps SDK's MapStyleOptions, written from the app's callers: it keeps the
 * style JSON; the stand-in map accepts it when it is a JSON array and draws nothing with it.
 */
package com.google.android.gms.maps.model;

import android.content.Context;
import android.content.res.Resources;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class MapStyleOptions {
  private final String json;

  public MapStyleOptions(String json) {
    this.json = json;
  }

  public static MapStyleOptions loadRawResourceStyle(Context context, int resourceId) throws Resources.NotFoundException {
    try (InputStream in = context.getResources().openRawResource(resourceId)) {
      return new MapStyleOptions(new String(in.readAllBytes(), StandardCharsets.UTF_8));
    } catch (IOException e) {
      throw new Resources.NotFoundException("Failed to read resource " + resourceId + ": " + e);
    }
  }

  public String getJson() {
    return json;
  }

  /** Stand-in only: whether the JSON is a style array, which the map then accepts. */
  public boolean isValid() {
    try {
      new JSONArray(json);
      return true;
    } catch (JSONException e) {
      return false;
    }
  }
}
