// Stand-in for the maker's PDF library: one thumbnail of the pages bar; a tap goes to its page.
package com.obnomex.pdf.gui;

import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obnomex.pdf.PdfReaderActivity;
import com.obnomex.pdf.engine.PdfPageItem;

public class ThumbnailHolder extends RecyclerView.ViewHolder {
  protected final ImageView thumbnailView;
  protected final TextView pageNumberView;

  public ThumbnailHolder(View view) {
    super(view);
    thumbnailView = (ImageView) ((ViewGroup) view).getChildAt(0);
    pageNumberView = (TextView) ((ViewGroup) view).getChildAt(1);
  }

  public void bind(PdfPageItem state, PdfReaderActivity activity) {
    int index = state.getPageIndices()[0];
    pageNumberView.setText(String.valueOf(index));
    Size size = activity.getPageSize();
    activity.getPageRenderer().renderInto(thumbnailView, index, true, size.getWidth() / 4, size.getHeight() / 4);
    itemView.setOnClickListener(v -> activity.goToPage(index));
  }
}
