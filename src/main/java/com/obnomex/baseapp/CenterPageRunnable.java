package com.obnomex.baseapp;

/**
 * Scrolls the reader's pages bar so that the page stands in its centre.
 */
class CenterPageRunnable implements Runnable {

  private final MPReaderActivity activity;
  private final int page;

  CenterPageRunnable(MPReaderActivity activity, int page) {
    this.activity = activity;
    this.page = page;
  }

  @Override
  public void run() {
    activity.pagesRecyclerView.smoothScrollToPosition(page);
  }
}
