// Stand-in for the maker's PDF library: one thumbnail per page, built in code.
package com.obnomex.pdf.gui;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obnomex.pdf.PdfReaderActivity;
import com.obnomex.pdf.engine.PdfPageItem;

public abstract class ThumbnailAdapter extends RecyclerView.Adapter<ThumbnailHolder> {
  private final PdfReaderActivity activity;

  public ThumbnailAdapter(PdfReaderActivity activity) {
    this.activity = activity;
  }

  public abstract ThumbnailHolder createHolder(View view);

  @Override
  public ThumbnailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LinearLayout item = new LinearLayout(parent.getContext());
    item.setOrientation(LinearLayout.VERTICAL);
    item.addView(new ImageView(parent.getContext()));
    TextView number = new TextView(parent.getContext());
    number.setGravity(Gravity.CENTER);
    item.addView(number);
    return createHolder(item);
  }

  @Override
  public void onBindViewHolder(ThumbnailHolder holder, int position) {
    holder.bind(new PdfPageItem(new int[]{position}), activity);
  }

  @Override
  public int getItemCount() {
    return activity.getPagerAdapter().getCount();
  }
}
