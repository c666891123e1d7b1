// Stand-in for the maker's PDF library: one page of the reader's pager.
package com.obnomex.pdf.engine;

import android.content.Context;
import android.widget.FrameLayout;

public class PdfPage extends FrameLayout {
  private final PdfView pdfView;

  public PdfPage(Context context) {
    super(context);
    pdfView = new PdfView(context);
    addView(pdfView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
  }

  public PdfView getPdfView() {
    return pdfView;
  }
}
