package com.obnomex.baseapp;

import de.motorpresse.mountainbike.R;

/**
 * Bookmark options of the reader: adding a bookmark for the current pages.
 */
public class BookmarkOptionsDialog extends OptionsDialog {

  @Override
  protected int[] getOptions() {
    return new int[]{R.string.bookmark_add};
  }

  @Override
  protected void onOptionSelected(MPReaderActivity reader, int index) {
    reader.toggleBookmark();
  }
}
