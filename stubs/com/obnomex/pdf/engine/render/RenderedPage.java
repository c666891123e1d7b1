// Stand-in for the maker's PDF library: a page rendered into a bitmap.
package com.obnomex.pdf.engine.render;

import android.graphics.Bitmap;

public class RenderedPage {
  private final Bitmap bitmap;

  public RenderedPage(Bitmap bitmap) {
    this.bitmap = bitmap;
  }

  public Bitmap getBitmap() {
    return bitmap;
  }
}
