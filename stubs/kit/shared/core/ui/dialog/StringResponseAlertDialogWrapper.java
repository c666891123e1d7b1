// Stand-in for the maker's dialog kit: an alert with a message and up to three buttons.
package kit.shared.core.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class StringResponseAlertDialogWrapper {
  private final AlertDialog.Builder builder;

  public StringResponseAlertDialogWrapper(Context context, int messageRes) {
    builder = new AlertDialog.Builder(context).setMessage(messageRes);
  }

  public void setButton(String text, DialogInterface.OnClickListener listener) {
    builder.setPositiveButton(text, listener);
  }

  public void setPositiveButton(int textRes, DialogInterface.OnClickListener listener) {
    builder.setPositiveButton(textRes, listener);
  }

  public void setNegativeButton(int textRes, DialogInterface.OnClickListener listener) {
    builder.setNegativeButton(textRes, listener);
  }

  public void setNeutralButton(int textRes, DialogInterface.OnClickListener listener) {
    builder.setNeutralButton(textRes, listener);
  }

  public void show() {
    builder.show();
  }
}
