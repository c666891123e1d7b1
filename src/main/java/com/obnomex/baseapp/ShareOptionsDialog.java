package com.obnomex.baseapp;

import de.motorpresse.mountainbike.R;

/**
 * Share options of the reader: the current pages, or a region marked in cut mode.
 */
public class ShareOptionsDialog extends OptionsDialog {

  @Override
  protected int[] getOptions() {
    return new int[]{R.string.share_pages, R.string.share_cut};
  }

  @Override
  protected void onOptionSelected(MPReaderActivity reader, int index) {
    if (index == 0) {
      reader.shareCurrentPages();
    } else {
      reader.getCutModeController().start();
    }
  }
}
