package com.obnomex.baseapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.TextView;

import com.obnomex.p4p.core.App;

import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.io.File;

/** Steps that the tests take as a user would. */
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

  public static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  public static String alertMessage() {
    return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
  }

  public static void pressAlertButton(int which) {
    ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
    idle();
  }

  /** Leaves a file in the app's files dir, as a download would. */
  public static File writeFile(String name, String text) throws IOException {
    File file = new File(App.get().getFilesDir(), name);
    Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    return file;
  }
}
