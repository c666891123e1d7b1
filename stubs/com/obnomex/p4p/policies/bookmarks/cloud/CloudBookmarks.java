// Stand-in for the cloud bookmark service: sync() copies the local bookmarks into its own store.
package com.obnomex.p4p.policies.bookmarks.cloud;

import android.content.SharedPreferences;

import com.obnomex.p4p.core.App;

import java.util.Map;
import java.util.Set;

public class CloudBookmarks {
  private static final CloudBookmarks instance = new CloudBookmarks();

  public static CloudBookmarks getInstance() {
    return instance;
  }

  public void sync() {
    SharedPreferences.Editor cloud = App.get().getSharedPreferences("cloudBookmarks", 0).edit().clear();
    for (Map.Entry<String, ?> entry : App.get().getPreferences().getAll().entrySet()) {
      if (entry.getKey().startsWith("bookmarks_")) {
        cloud.putStringSet(entry.getKey(), (Set<String>) entry.getValue());
      }
    }
    cloud.commit();
  }
}
