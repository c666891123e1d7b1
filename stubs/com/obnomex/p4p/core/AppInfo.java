// Stand-in for the maker's app core: app and device details read from Android.
package com.obnomex.p4p.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

public class AppInfo {
  private final Context context;
  private final PackageInfo info;

  public AppInfo(Context context) {
    this.context = context;
    try {
      info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    } catch (PackageManager.NameNotFoundException e) {
      throw new IllegalStateException(e);
    }
  }

  public String getVersion() {
    return info.versionName;
  }

  public String getBuild() {
    return String.valueOf(info.getLongVersionCode());
  }

  public String getDeviceType() {
    return Build.MANUFACTURER + " " + Build.MODEL;
  }

  public String getUdid() {
    return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
  }
}
