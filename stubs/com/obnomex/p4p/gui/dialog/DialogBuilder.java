// Stand-in for the maker's dialog kit: the alert that AlertFactory makes.
package com.obnomex.p4p.gui.dialog;

import android.content.Context;

import kit.shared.core.ui.dialog.StringResponseAlertDialogWrapper;

public class DialogBuilder extends StringResponseAlertDialogWrapper {
  public DialogBuilder(Context context, int messageRes) {
    super(context, messageRes);
  }
}
