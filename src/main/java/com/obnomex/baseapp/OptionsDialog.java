/*
 * Shows a subclass's option labels as an item list and passes the chosen index to onOptionSelected
 * with the hosting reader. Callers set a horizontal and a vertical anchor before the dialog
 * starts. onStart then positions the window at x and y from place and sizes it from the stored
 * width and height.
 */
package com.obnomex.baseapp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

/**
 * A short list of options (string resources) in a small dialog placed against anchor views. A size
 * of Integer.MIN_VALUE wraps the content.
 */
public abstract class OptionsDialog extends DialogFragment {

  /**
   * Index 0 holds the horizontal settings and index 1 the vertical ones, matching the coordinate
   * order of getLocationOnScreen.
   */
  private final View[] anchors = new View[2];
  private final int[] gravities = new int[2];
  private final int[] offsets = new int[2];
  private final int[] sizes = new int[2];

  protected abstract int[] getOptions();

  protected abstract void onOptionSelected(MPReaderActivity reader, int index);

  public void setHorizontalAnchor(View anchor, int gravity, int offset, int width) {
    setAnchor(0, anchor, gravity, offset, width);
  }

  public void setVerticalAnchor(View anchor, int gravity, int offset, int height) {
    setAnchor(1, anchor, gravity, offset, height);
  }

  private void setAnchor(int axis, View anchor, int gravity, int offset, int size) {
    anchors[axis] = anchor;
    gravities[axis] = gravity;
    offsets[axis] = offset;
    sizes[axis] = size;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    int[] options = getOptions();
    String[] labels = new String[options.length];
    for (int i = 0; i < options.length; i++) {
      labels[i] = getString(options[i]);
    }
    // The host activity must be an MPReaderActivity, or the cast fails when an item is picked.
    return new AlertDialog.Builder(requireContext())
        .setItems(labels, (dialog, which) -> onOptionSelected((MPReaderActivity) requireActivity(), which)).create();
  }

  @Override
  public void onStart() {
    super.onStart();
    WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
    // Top-left gravity makes x and y count from the top-left corner, the same origin as the anchor
    // positions.
    params.gravity = Gravity.TOP | Gravity.LEFT;
    params.x = place(0);
    params.y = place(1);
    params.width = sizes[0] == Integer.MIN_VALUE ? ViewGroup.LayoutParams.WRAP_CONTENT : sizes[0];
    params.height = sizes[1] == Integer.MIN_VALUE ? ViewGroup.LayoutParams.WRAP_CONTENT : sizes[1];
    getDialog().getWindow().setAttributes(params);
  }

  // Centred on the anchor, after it for BOTTOM or RIGHT, else at its start.
  private int place(int axis) {
    int[] location = new int[2];
    anchors[axis].getLocationOnScreen(location);
    int length = axis == 0 ? anchors[axis].getWidth() : anchors[axis].getHeight();
    // A wrapped size counts as 0 here, so CENTER puts the dialog's start at the anchor's middle.
    // For example, an anchor at 100 with length 200, size 80 and offset 0 gives 100 + (200 - 80) /
    // 2 = 160.
    int size = Math.max(sizes[axis], 0);
    // Only the exact values CENTER, BOTTOM and RIGHT are matched; any other gravity, such as TOP
    // or LEFT, uses the anchor's start.
    switch (gravities[axis]) {
      case Gravity.CENTER:
        return location[axis] + (length - size) / 2 + offsets[axis];
      case Gravity.BOTTOM:
      case Gravity.RIGHT:
        return location[axis] + length + offsets[axis];
      default:
        return location[axis] + offsets[axis];
    }
  }
}
