// Stand-in for the maker's network monitor: reads Android's ConnectivityManager.
package com.obnomex.p4p.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkMonitor {
  private final Context context;

  public NetworkMonitor(Context context) {
    this.context = context;
  }

  public boolean isConnected() {
    NetworkInfo status = getStatus();
    return status != null && status.isConnected();
  }

  public NetworkInfo getStatus() {
    return context.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
  }
}
