// Stand-in for the maker's PDF reader: opens the issue named by the Intent's "issueId" and pages through its PDF.
package com.obnomex.pdf;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Size;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obnomex.p4p.core.App;
import com.obnomex.pdf.engine.PdfDocument;
import com.obnomex.pdf.engine.PdfPage;
import com.obnomex.pdf.engine.render.PageRenderer;
import com.obnomex.pdf.tools.BookmarkManager;
import com.obnomex.pdf.tools.CutModeController;
import com.obnomex.pdf.tools.SearchController;
import com.obnomex.pdf.tools.ShareController;

import java.io.File;
import java.io.IOException;

public abstract class PdfReaderActivity extends AppCompatActivity {
  protected ViewPager pdfViewPager;
  private PageRenderer pageRenderer;
  private BookmarkManager bookmarkManager;
  private ShareController shareController;
  private CutModeController cutModeController;
  private PagesAdapter pagerAdapter;
  private final OverlayController overlayController = new OverlayController();

  public abstract boolean usesDefaultMenu();

  public abstract void updateMenu();

  public abstract void onFullScreenChanged(boolean isFullScreen);

  public abstract void onControlsVisibilityChanged(boolean visible);

  public abstract void refreshBookmarkState();

  protected abstract ShareController createShareController(PdfDocument document);

  protected abstract void initLayout();

  protected abstract void prepareShare(ShareController controller);

  public abstract void setupCutMode(CutModeController controller);

  protected abstract void setupSearch(SearchController controller);

  protected abstract void onPagesChanged(PdfPage page, int currentPage, int[] visiblePages, int[] zoomLevels, int[] orientations);

  protected abstract void refreshThumbnails();

  protected SearchController createSearchController(PdfDocument document) {
    return new SearchController(this, document);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    PdfDocument document;
    try {
      document = new PdfDocument(new File(App.get().getData().getIssues().getIssue(getIssueId()).getPdf()));
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
    pageRenderer = new PageRenderer(document);
    bookmarkManager = new BookmarkManager(App.get().getPreferences(), getIssueId());
    pagerAdapter = new PagesAdapter(document.getPageCount());
    initLayout();
    pdfViewPager.setAdapter(pagerAdapter);
    pdfViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
      @Override
      public void onPageSelected(int position) {
        pagesChanged();
      }
    });
    shareController = createShareController(document);
    setupSearch(createSearchController(document));
    cutModeController = new CutModeController(this);
    setupCutMode(cutModeController);
    refreshThumbnails();
    pagesChanged();
  }

  private void pagesChanged() {
    int index = pdfViewPager.getCurrentItem();
    onPagesChanged(pagerAdapter.getCurrentPage(), index, new int[]{index}, null, null);
  }

  public void goToPage(int index) {
    pdfViewPager.setCurrentItem(index, false);
  }

  public int[] getCurrentPages() {
    return new int[]{pdfViewPager.getCurrentItem()};
  }

  public int getIssueId() {
    return getIntent().getIntExtra("issueId", -1);
  }

  public boolean isMenuHidden() {
    return getIntent().getBooleanExtra("menuHidden", false);
  }

  public Size getPageSize() {
    DisplayMetrics metrics = getResources().getDisplayMetrics();
    return new Size(metrics.widthPixels, metrics.heightPixels);
  }

  public PageRenderer getPageRenderer() {
    return pageRenderer;
  }

  public BookmarkManager getBookmarkManager() {
    return bookmarkManager;
  }

  public ShareController getShareController() {
    return shareController;
  }

  public void prepareForShare(ShareController controller) {
    prepareShare(controller);
  }

  public CutModeController getCutModeController() {
    return cutModeController;
  }

  public PagesAdapter getPagerAdapter() {
    return pagerAdapter;
  }

  public OverlayController getOverlayController() {
    return overlayController;
  }

  public void hideKeyboard(View view) {
    getSystemService(InputMethodManager.class).hideSoftInputFromWindow(view.getWindowToken(), 0);
  }

  public void showKeyboard(View view) {
    if (view != null) {
      getSystemService(InputMethodManager.class).showSoftInput(view, 0);
    }
  }

  public class PagesAdapter extends PagerAdapter {
    private final int count;
    private final SparseArray<PdfPage> pages = new SparseArray<>();

    PagesAdapter(int count) {
      this.count = count;
    }

    public PdfPage getCurrentPage() {
      return pages.get(pdfViewPager.getCurrentItem());
    }

    @Override
    public int getCount() {
      return count;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
      return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      PdfPage page = new PdfPage(PdfReaderActivity.this);
      Size size = getPageSize();
      pageRenderer.renderInto(page.getPdfView(), position, false, size.getWidth(), size.getHeight());
      page.setOnClickListener(v -> overlayController.set(!overlayController.visible));
      container.addView(page);
      pages.put(position, page);
      return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      container.removeView((View) object);
      pages.remove(position);
    }
  }

  public class OverlayController {
    private boolean visible = true;

    public void show() {
      set(true);
    }

    public void hide() {
      set(false);
    }

    private void set(boolean visible) {
      if (this.visible != visible) {
        this.visible = visible;
        onControlsVisibilityChanged(visible);
        onFullScreenChanged(!visible);
      }
    }
  }
}
