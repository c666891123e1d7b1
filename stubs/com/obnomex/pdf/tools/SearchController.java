// Stand-in for the maker's PDF library: lists the pages whose text holds the typed term; a row goes to its page.
package com.obnomex.pdf.tools;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obnomex.pdf.PdfReaderActivity;
import com.obnomex.pdf.engine.PdfDocument;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SearchController {
  private final PdfReaderActivity activity;
  private final PdfDocument document;
  private final List<Integer> hits = new ArrayList<>();

  public SearchController(PdfReaderActivity activity, PdfDocument document) {
    this.activity = activity;
    this.document = document;
  }

  public void attachViews(EditText input, RecyclerView list) {
    RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
      @Override
      public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
        };
      }

      @Override
      public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int page = hits.get(position);
        ((TextView) holder.itemView).setText("Seite " + (page + 1));
        holder.itemView.setOnClickListener(v -> activity.goToPage(page));
      }

      @Override
      public int getItemCount() {
        return hits.size();
      }
    };
    list.setAdapter(adapter);
    input.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        search(s.toString().trim().toLowerCase(Locale.ROOT));
        adapter.notifyDataSetChanged();
      }
    });
  }

  private void search(String term) {
    hits.clear();
    for (int i = 0; !term.isEmpty() && i < document.getPageCount(); i++) {
      if (document.getPageText(i).toLowerCase(Locale.ROOT).contains(term)) {
        hits.add(i);
      }
    }
  }
}
