/*
 * Static helpers for the Robolectric tests. Each action drains the main looper afterwards, so
 * posted work such as fragment transactions and dialogs has run before the test asserts. The
 * readers pick texts and alert messages out of the views.
 */
package com.obnomex.baseapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnomex.p4p.core.App;

import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

public final class TestSupport {

  public static void click(Activity activity, int id) {
    activity.findViewById(id).performClick();
    idle();
  }

  public static void type(Activity activity, int id, String text) {
    ((TextView) activity.findViewById(id)).setText(text);
    idle();
  }

  public static String text(Activity activity, int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  public static String text(View parent, int child) {
    // Reads the child at that index of a ViewGroup, which must be a TextView.
    return ((TextView) ((ViewGroup) parent).getChildAt(child)).getText().toString();
  }

  public static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  public static String alertMessage() {
    // Reads the most recently shown AlertDialog, so it reflects only the last alert.
    return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
  }

  public static void pressAlertButton(int which) {
    ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
    idle();
  }

  public static void writeFile(String name, String text) throws Exception {
    // Files.write with no options creates or overwrites the file in the app's files dir.
    Files.write(new File(App.get().getFilesDir(), name).toPath(), text.getBytes("UTF-8"));
  }
}
