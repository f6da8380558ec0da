/*
 * Stand-in for Firebase Remote Config (com.google.firebase:firebase-config, not served by the
 * registries), written from the app's callers. There is no config server here: fetch and activate
 * complete successfully at once and change nothing (activate reports false: nothing new).
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseRemoteConfig {

  private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

  private FirebaseRemoteConfig() {
  }

  public static FirebaseRemoteConfig getInstance() {
    return INSTANCE;
  }

  public Task<Void> fetch(long minimumFetchIntervalInSeconds) {
    return Tasks.forResult(null);
  }

  public Task<Boolean> activate() {
    return Tasks.forResult(false);
  }
}
