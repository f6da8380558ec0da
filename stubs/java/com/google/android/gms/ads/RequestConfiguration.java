/*
 * Stand-in for AdMob (com.google.android.gms:play-services-ads, not served by the registries),
 * written from the app's callers. No ad is ever served: the global request settings (test device ids).
 */
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public final class RequestConfiguration {

  private final List<String> testDeviceIds;

  private RequestConfiguration(List<String> testDeviceIds) {
    this.testDeviceIds = testDeviceIds;
  }

  public static final class Builder {

    private final List<String> testDeviceIds = new ArrayList<>();

    public Builder setTestDeviceIds(List<String> ids) {
      testDeviceIds.clear();
      if (ids != null) {
        testDeviceIds.addAll(ids);
      }
      return this;
    }

    public RequestConfiguration build() {
      return new RequestConfiguration(new ArrayList<>(testDeviceIds));
    }
  }
}
