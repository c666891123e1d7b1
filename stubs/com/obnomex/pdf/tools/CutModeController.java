// Stand-in for the maker's PDF library: a drag on the overlay marks a region of the page, which is then shared or dropped.
package com.obnomex.pdf.tools;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.Size;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.ActionMenuView;

import com.obnomex.pdf.PdfReaderActivity;

public class CutModeController {
  private final PdfReaderActivity activity;
  private final Rect region = new Rect();
  private View overlay;
  private View options;

  public CutModeController(PdfReaderActivity activity) {
    this.activity = activity;
  }

  public void attachViews(View overlay, View options, ActionMenuView menu) {
    this.overlay = overlay;
    this.options = options;
    menu.getMenu().add(0, 1, 0, "Teilen").setOnMenuItemClickListener(item -> share());
    menu.getMenu().add(0, 2, 0, "Abbrechen").setOnMenuItemClickListener(item -> stop());
    overlay.setOnTouchListener((v, event) -> {
      if (event.getAction() == MotionEvent.ACTION_DOWN) {
        region.set((int) event.getX(), (int) event.getY(), (int) event.getX(), (int) event.getY());
      } else {
        region.right = (int) event.getX();
        region.bottom = (int) event.getY();
      }
      options.setVisibility(event.getAction() == MotionEvent.ACTION_UP ? View.VISIBLE : View.GONE);
      return true;
    });
  }

  public void start() {
    overlay.setVisibility(View.VISIBLE);
    options.setVisibility(View.GONE);
  }

  private boolean stop() {
    overlay.setVisibility(View.GONE);
    options.setVisibility(View.GONE);
    return true;
  }

  private boolean share() {
    Size size = activity.getPageSize();
    Bitmap page = activity.getPageRenderer().render(activity.getCurrentPages()[0], size.getWidth(), size.getHeight());
    float scale = page.getWidth() / (float) overlay.getWidth();
    Rect crop = new Rect(region);
    crop.sort();
    crop.set((int) (crop.left * scale), (int) (crop.top * scale), (int) (crop.right * scale), (int) (crop.bottom * scale));
    if (crop.intersect(0, 0, page.getWidth(), page.getHeight()) && !crop.isEmpty()) {
      activity.getShareController().share(Bitmap.createBitmap(page, crop.left, crop.top, crop.width(), crop.height()));
    }
    return stop();
  }
}
