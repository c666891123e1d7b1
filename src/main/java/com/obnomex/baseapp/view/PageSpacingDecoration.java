package com.obnomex.baseapp.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts spacing between the items of a horizontal list, in rows of spanCount items, or in one row
 * when spanCount is not positive. With includeEdge the outer edges are spaced too.
 */
public class PageSpacingDecoration extends RecyclerView.ItemDecoration {

  private final int spanCount;
  private final int spacing;
  private final boolean includeEdge;

  public PageSpacingDecoration(Context context, int spanCount, int spacing, boolean includeEdge) {
    this.spanCount = spanCount;
    this.spacing = spacing;
    this.includeEdge = includeEdge;
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    int position = parent.getChildAdapterPosition(view);
    int column = spanCount > 0 ? position % spanCount : position;
    outRect.left = includeEdge || column > 0 ? spacing : 0;
    outRect.right = includeEdge && position == state.getItemCount() - 1 ? spacing : 0;
  }
}
