package com.obnomex.baseapp.policy;

import com.obnomex.p4p.core.App;

/**
 * Whether issues may be downloaded over mobile data; off until the user allows it.
 */
public class MPNetworkPolicy {

  public static boolean isMobileDownloadEnabled() {
    return App.get().getPreferences().getBoolean("MOBILE_NETWORK_DOWNLOAD_ENABLED", false);
  }
}
