// Stand-in for the maker's PDF library: shows a rendered page.
package com.obnomex.pdf.engine;

import android.content.Context;
import android.widget.ImageView;

public class PdfView extends ImageView {
  public PdfView(Context context) {
    super(context);
  }

  public void resetZoom() {
    setScaleX(1);
    setScaleY(1);
  }
}
