// Stand-in for the maker's PDF library: renders pages and keeps those asked for in a cache.
package com.obnomex.pdf.engine.render;

import android.graphics.Bitmap;
import android.util.LruCache;
import android.widget.ImageView;

import com.obnomex.pdf.RenderCallback;
import com.obnomex.pdf.engine.PdfDocument;

public class PageRenderer {
  private final PdfDocument document;
  private final LruCache<String, RenderedPage> cache = new LruCache<>(16);

  public PageRenderer(PdfDocument document) {
    this.document = document;
  }

  public Bitmap render(int index, int width, int height) {
    return document.render(index, width, height, Bitmap.Config.ARGB_8888);
  }

  public RenderedPage renderPage(int index, boolean thumbnail, boolean keep, int width, int height, RenderCallback callback) {
    String key = index + ":" + width + "x" + height;
    RenderedPage cached = cache.get(key);
    if (cached != null) {
      return cached;
    }
    RenderedPage page = new RenderedPage(document.render(index, width, height, thumbnail ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_8888));
    if (keep) {
      cache.put(key, page);
    }
    callback.onRendered(page, false);
    return null;
  }

  public void renderInto(ImageView view, int index, boolean thumbnail, int width, int height) {
    RenderedPage page = renderPage(index, thumbnail, true, width, height, (rendered, fromCache) -> view.setImageBitmap(rendered.getBitmap()));
    if (page != null) {
      view.setImageBitmap(page.getBitmap());
    }
  }
}
