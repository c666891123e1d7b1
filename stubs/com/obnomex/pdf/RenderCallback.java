// Stand-in for the maker's PDF library: told when a page has been rendered.
package com.obnomex.pdf;

import com.obnomex.pdf.engine.render.RenderedPage;

public interface RenderCallback {
  void onRendered(RenderedPage page, boolean fromCache);
}
