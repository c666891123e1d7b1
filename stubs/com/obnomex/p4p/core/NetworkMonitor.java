// Stand-in for the maker's network monitor: reads Android's ConnectivityManager.
package com.obnomex.p4p.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkMonitor {
  public enum Status { OFFLINE, WIFI, MOBILE }

  private final ConnectivityManager manager;

  public NetworkMonitor(Context context) {
    manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
  }

  public boolean isConnected() {
    return getStatus() != Status.OFFLINE;
  }

  public Status getStatus() {
    NetworkInfo info = manager.getActiveNetworkInfo();
    if (info == null || !info.isConnected()) {
      return Status.OFFLINE;
    }
    return info.getType() == ConnectivityManager.TYPE_MOBILE ? Status.MOBILE : Status.WIFI;
  }
}
