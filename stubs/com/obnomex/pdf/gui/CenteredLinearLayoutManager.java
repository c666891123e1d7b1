// Stand-in for the maker's PDF library: a list that centres the item it smooth-scrolls to.
package com.obnomex.pdf.gui;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class CenteredLinearLayoutManager extends LinearLayoutManager {
  public CenteredLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
    super(context, orientation, reverseLayout);
  }

  @Override
  public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
    LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
      @Override
      public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
        return (boxStart + boxEnd) / 2 - (viewStart + viewEnd) / 2;
      }
    };
    scroller.setTargetPosition(position);
    startSmoothScroll(scroller);
  }
}
