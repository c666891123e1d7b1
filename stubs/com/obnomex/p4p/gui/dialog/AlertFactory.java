// Stand-in for the maker's dialog kit: makes alerts on the current activity.
package com.obnomex.p4p.gui.dialog;

import com.obnomex.p4p.core.App;

public class AlertFactory {
  public DialogBuilder create(int messageRes) {
    return new DialogBuilder(App.get().getCurrentActivity(), messageRes);
  }
}
