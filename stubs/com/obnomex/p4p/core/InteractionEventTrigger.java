// Stand-in for the maker's app core: a dialog button listener that calls onTrigger().
package com.obnomex.p4p.core;

import android.content.DialogInterface;

public abstract class InteractionEventTrigger implements DialogInterface.OnClickListener {
  public abstract void onTrigger();

  @Override
  public void onClick(DialogInterface dialog, int which) {
    onTrigger();
  }
}
