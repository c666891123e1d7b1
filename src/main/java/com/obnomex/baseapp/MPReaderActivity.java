/*
 * PDF reader screen with its own toolbar for back, pages, search, share, bookmark and print, built
 * on PdfReaderActivity. initLayout binds the views and registers this activity as their one click
 * listener, and onClick dispatches by comparing view identity. The pages bar (a thumbnail strip)
 * and the search overlay never stay open together: opening one hides the other, and back,
 * control-visibility changes and most actions close both. The bookmark button's activated state
 * follows the current pages through refreshBookmarkState, which runs on page changes and after
 * toggles. Share text comes from prepareShare, and onStop syncs cloud bookmarks.
 */
package com.obnomex.baseapp;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.print.PrintHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obnomex.baseapp.view.PageSpacingDecoration;
import com.obnomex.events.Events;
import com.obnomex.p4p.core.App;
import com.obnomex.p4p.gui.dialog.DialogBuilder;
import com.obnomex.p4p.model.Issue;
import com.obnomex.p4p.policies.bookmarks.cloud.CloudBookmarks;
import com.obnomex.pdf.PdfReaderActivity;
import com.obnomex.pdf.RenderCallback;
import com.obnomex.pdf.engine.PdfDocument;
import com.obnomex.pdf.engine.PdfPage;
import com.obnomex.pdf.engine.PdfPageItem;
import com.obnomex.pdf.engine.PdfView;
import com.obnomex.pdf.engine.render.RenderedPage;
import com.obnomex.pdf.gui.CenteredLinearLayoutManager;
import com.obnomex.pdf.gui.ThumbnailAdapter;
import com.obnomex.pdf.gui.ThumbnailHolder;
import com.obnomex.pdf.tools.BookmarkManager;
import com.obnomex.pdf.tools.CutModeController;
import com.obnomex.pdf.tools.SearchController;
import com.obnomex.pdf.tools.ShareController;

import java.text.SimpleDateFormat;
import java.util.Locale;

import de.motorpresse.mountainbike.R;

public class MPReaderActivity extends PdfReaderActivity implements View.OnClickListener {

  private View pagesBar;

  RecyclerView pagesRecyclerView;
  private TextView backButton;
  private ImageView pagesButton, searchButton, clearSearchButton;
  private ImageView shareButton;
  private EditText searchInput;
  private View searchOverlay;
  private RecyclerView searchRecyclerView;
  /**
   * Created lazily by refreshThumbnails; refreshBookmarkState and onPagesChanged call
   * notifyDataSetChanged on it, so refreshThumbnails must have run before them.
   */
  private PageAdapter thumbnailAdapter;

  /**
   * Both dialogs are built once in initLayout and reused for every show, under the same fragment
   * tag.
   */
  private ShareOptionsDialog shareMenu;
  private BookmarkOptionsDialog bookmarkMenu;

  private ImageView bookmarkButton;
  private ImageView printButton;
  private View searchOverlayBackground;

  @Override
  public boolean usesDefaultMenu() {
    return false;
  }

  @Override
  public void updateMenu() {
  }

  @Override
  public void onFullScreenChanged(boolean isFullScreen) {
  }

  /**
   * Any change in control visibility closes both the pages bar and the search overlay.
   */
  @Override
  public void onControlsVisibilityChanged(boolean visible) {
    hidePagesBar();
    hideSearchOverlay();
  }

  private void hidePagesBar() {
    pagesBar.setVisibility(View.GONE);
  }

  private void hideSearchOverlay() {
    searchOverlay.setVisibility(View.GONE);
    hideKeyboard(searchButton);
  }

  /**
   * Refreshes the thumbnails first, then activates the button only if the current pages are
   * bookmarked; with no current pages or no manager, the button keeps its last state.
   */
  @Override
  public void refreshBookmarkState() {
    thumbnailAdapter.notifyDataSetChanged();
    BookmarkManager bookmarkManager = getBookmarkManager();
    int[] pageIndices = getCurrentPages();

    if (pageIndices == null || bookmarkManager == null) {
      return;
    }

    bookmarkButton.setActivated(bookmarkManager.isBookmarked(pageIndices));
  }

  @Override
  protected ShareController createShareController(PdfDocument document) {
    return new ShareData(this);
  }

  @Override
  protected SearchController createSearchController(PdfDocument document) {
    return super.createSearchController(document);
  }

  @SuppressLint("ClickableViewAccessibility")
  @Override
  protected void initLayout() {
    // The layout must be set before any of the findViewById calls below.
    setContentView(R.layout.pdf_reader_mp_activity);

    findViewById(R.id.reader_menu_container).setVisibility(isMenuHidden() ? View.GONE : View.VISIBLE);

    pdfViewPager = findViewById(R.id.pdfViewPager);

    pagesBar = findViewById(R.id.pdf_reader_pages_bar);
    pagesBar.setOnClickListener(this);

    pagesRecyclerView = findViewById(R.id.pdf_pages_recycler_view);
    pagesRecyclerView.setLayoutManager(new CenteredLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    // Horizontal thumbnail strip; its adapter is attached later in refreshThumbnails, not here.
    pagesRecyclerView.addItemDecoration(new PageSpacingDecoration(this, -1, (int) getResources().getDimension(R.dimen.pdf_page_spacing), false));

    searchOverlay = findViewById(R.id.pdf_reader_search_overlay);

    searchOverlayBackground = findViewById(R.id.search_overlay_background);
    // This is the only view checked for null; every other view looked up here must exist in the
    // layout, or the listener calls throw.
    if (searchOverlayBackground != null)
      searchOverlayBackground.setOnClickListener(this);

    searchRecyclerView = findViewById(R.id.reader_search_recycler_view);
    searchRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

    backButton = findViewById(R.id.pdf_reader_button_back);
    backButton.setOnClickListener(this);

    pagesButton = findViewById(R.id.pdf_reader_button_pages);
    pagesButton.setOnClickListener(this);

    shareButton = findViewById(R.id.pdf_reader_button_share);
    shareButton.setOnClickListener(this);

    bookmarkButton = findViewById(R.id.pdf_reader_button_bookmark);
    bookmarkButton.setOnClickListener(this);

    printButton = findViewById(R.id.pdf_reader_button_print);
    printButton.setOnClickListener(this);

    searchButton = findViewById(R.id.pdf_reader_button_search);
    searchButton.setOnClickListener(this);

    clearSearchButton = findViewById(R.id.reader_search_input_remove_icon);
    clearSearchButton.setOnClickListener(this);

    searchInput = findViewById(R.id.reader_search_input);

    shareMenu = new ShareOptionsDialog();
    bookmarkMenu = new BookmarkOptionsDialog();

  }

  /**
   * Holds the subject and body that prepareShare sets; both are null until it runs.
   */
  public static class ShareData extends ShareController {

    private String subject;

    private String body;

    public ShareData(PdfReaderActivity activity) {
      super(activity);
    }

    @Override
    protected String getBody() {
      return body;
    }

    @Override
    protected String getSubject() {
      return subject;
    }

    public void setBody(String body) {
      this.body = body;
    }

    public void setSubject(String subject) {
      this.subject = subject;
    }
  }

  @Override
  protected void prepareShare(ShareController data) {
    // The cast holds because createShareController always returns a ShareData.
    ShareData shareData = (ShareData) data;
    // The issue for getIssueId must exist; a null issue or group throws here.
    Issue issue = App.get().getData().getIssues().getIssue(getIssueId());
    String subject = issue.getGroup().getName() + " - ";
    // Names containing "/" are used as they are. Otherwise "x/" plus the issue date formatted as
    // its year is used.
    if (!issue.getName().contains("/")) {
      // Example: the name "Spring" with a date in 2021 passes "x/2021" to issue_name, while
      // "3/2021" is passed unchanged in the else branch.
      subject += getString(R.string.issue_name, "x/" + new SimpleDateFormat("yyyy", Locale.GERMANY).format(issue.getDate()));
    } else {
      subject += getString(R.string.issue_name, issue.getName());
    }
    shareData.setSubject(subject);
    // The body is the send_with text formatted with the app's own name.
    shareData.setBody(getString(R.string.send_with, getString(R.string.app_name)));
  }


  @Override
  public void setupCutMode(CutModeController controller) {
    controller.attachViews(findViewById(R.id.pdfReaderCutModeOverlay), findViewById(R.id.pdfCutFinalOptsContainer), findViewById(R.id.pdfCutFinalOptsActionMenu));
  }

  @Override
  protected void setupSearch(SearchController helper) {
    // With no search controller, the search input and result list stay unwired.
    if (helper != null) {
      helper.attachViews(searchInput, searchRecyclerView);
    }
  }

  @Override
  protected void onPagesChanged(PdfPage pdfPage, int currentPage, int[] visiblePages, int[] zoomLevels, int[] orientations) {
    // The thumbnails are refreshed, then the strip scrolls to the first visible page; visiblePages
    // must have at least one entry when it is not null.
    thumbnailAdapter.notifyDataSetChanged();
    if (visiblePages != null) {
      int page = visiblePages[0];
      pagesRecyclerView.smoothScrollToPosition(page);
    }
    refreshBookmarkState();
  }

  /**
   * Returns the PdfView only when the pager's current item is a PdfPage, otherwise null; every
   * caller checks for null.
   */
  private PdfView getPdfView() {
    if (getPagerAdapter().getCurrentPage() != null && getPagerAdapter().getCurrentPage() instanceof PdfPage)
      return ((PdfPage) getPagerAdapter().getCurrentPage()).getPdfView();
    return null;
  }

  /**
   * Prints the rendered page, scaled to fill the paper. The job name is issue
   * label, id and zero-based first page, e.g. id 42 and index 3 end in "-42-3". A null bitmap is
   * skipped and print errors are ignored.
   */
  private void printBitmap(RenderedPage holder) {
    String jobName = getResources().getString(R.string.issue) + "-" + getIssueId() + "-" + getCurrentPages()[0];
    Bitmap bitmap = holder.getBitmap();
    if (bitmap != null) {
      try {
        PrintHelper printHelper = new PrintHelper(this);
        printHelper.setScaleMode(PrintHelper.SCALE_MODE_FILL);
        printHelper.printBitmap(jobName, bitmap);
      } catch (Exception e) {
      }
    }
  }

  @Override
  public void onClick(final View v) {
    // Back first closes an open search overlay; it finishes the activity only when no overlay is
    // showing.
    if (v == backButton) {
      hideKeyboard(backButton);
      if (searchOverlay.getVisibility() == View.VISIBLE) {
        hideSearchOverlay();
      } else {
        finish();
      }
    } else if (v == pagesButton) {
      if (pagesBar.getVisibility() == View.VISIBLE) {
        hidePagesBar();
      } else {
        // Zoom is reset and the overlay controls are shown before the strip opens.
        if (getPdfView() != null)
          getPdfView().resetZoom();
        getOverlayController().show();
        if (getCurrentPages() != null && getCurrentPages().length > 0) {
          final int page = getCurrentPages()[0];
          // The strip jumps to the page at once, then CenterPageRunnable gets the same page 10 ms
          // later.
          pagesRecyclerView.scrollToPosition(page);
          pagesRecyclerView.postDelayed(new CenterPageRunnable(this, page), 10);
        }
        if (searchOverlay.getVisibility() == View.VISIBLE) {
          hideSearchOverlay();
        }
        pagesBar.setVisibility(View.VISIBLE);
        hideKeyboard(pagesButton);
      }
    } else if (v == pagesBar) {
      hidePagesBar();
    } else if (v == searchOverlayBackground) {
      hideSearchOverlay();
    } else if (v == searchButton) {
      if (searchOverlay.getVisibility() == View.VISIBLE) {
        hideSearchOverlay();
      } else {
        if (getPdfView() != null)
          getPdfView().resetZoom();
        if (pagesBar.getVisibility() == View.VISIBLE) {
          hidePagesBar();
        }
        searchOverlay.setVisibility(View.VISIBLE);
        searchInput.requestFocus();
        // Focus is requested first, so the current focus passed to showKeyboard is normally the
        // search input.
        showKeyboard(getCurrentFocus());
      }
    } else if (v == clearSearchButton) {
      // Clears only the query text; the overlay stays open.
      searchInput.setText("");
    } else if (v == shareButton) {
      shareMenu.setHorizontalAnchor(shareButton, Gravity.CENTER, 0, (int) shareButton.getResources().getDimension(R.dimen.options_dialog_width));
      shareMenu.setVerticalAnchor(shareButton, Gravity.BOTTOM, 0, Integer.MIN_VALUE);
      shareMenu.show(getSupportFragmentManager(), "TAGINI");
    } else if (v == bookmarkButton) {
      // An active button removes the bookmark at once; an inactive one opens the options dialog
      // instead of adding directly.
      if (bookmarkButton.isActivated()) {
        toggleBookmark();
      } else {
        bookmarkMenu.setHorizontalAnchor(bookmarkButton, Gravity.CENTER, 0, (int) bookmarkButton.getResources().getDimension(R.dimen.options_dialog_width));
        bookmarkMenu.setVerticalAnchor(bookmarkButton, Gravity.BOTTOM, 0, Integer.MIN_VALUE);
        bookmarkMenu.show(getSupportFragmentManager(), "TAGINI");
      }

    } else if (v == printButton) {
      // A page returned right away is printed directly; the callback prints the page whenever the
      // renderer delivers it.
      final RenderedPage page = getPageRenderer().renderPage(getCurrentPages()[0], false, true, getPageSize().getWidth(), getPageSize().getHeight(), new RenderCallback() {
        @Override
        public void onRendered(RenderedPage holder, boolean fromCache) {
          printBitmap(holder);
        }
      });
      if (page != null)
        printBitmap(page);
    }
  }

  @Override
  public void onBackPressed() {
    // Back closes the pages bar first, then the search overlay, and only then falls through to the
    // default behaviour.
    if (pagesBar.getVisibility() == View.VISIBLE) {
      hidePagesBar();
    } else if (searchOverlay.getVisibility() == View.VISIBLE) {
      hideSearchOverlay();
    } else
      super.onBackPressed();
  }

  @Override
  protected void onStop() {
    // After stopping, cloud bookmarks are synced and listeners are told of the update.
    super.onStop();
    CloudBookmarks.getInstance().sync();
    Events.post("evCloudBookmarksUpdated", this);
  }

  @Override
  public ShareController getShareController() {
    return super.getShareController();
  }

  public static class PageAdapter extends ThumbnailAdapter {

    public PageAdapter(PdfReaderActivity activity) {
      super(activity);
    }

    @Override
    public ThumbnailHolder createHolder(View v) {
      return new PageHolder(v);
    }
  }

  /**
   * Example: a thumbnail for page indices {4, 5} is labelled "5"; items with no indices keep the
   * label from the base bind.
   */
  public static class PageHolder extends ThumbnailHolder {

    public PageHolder(View view) {
      super(view);
    }

    @Override
    public void bind(PdfPageItem state, PdfReaderActivity act) {
      super.bind(state, act);

      if (state.getPageIndices() == null || state.getPageIndices().length < 1) {
        return;
      }

      // page numbers are shown one-based
      this.pageNumberView.setText(String.valueOf(state.getPageIndices()[0] + 1));
    }
  }

  @Override
  protected void refreshThumbnails() {
    // The first call creates and attaches the adapter and queues three extra refreshes, at 3, 6
    // and 9 seconds; later calls only refresh.
    if (thumbnailAdapter == null) {
      thumbnailAdapter = new PageAdapter(this);
      pagesRecyclerView.setAdapter(thumbnailAdapter);
      // refresh again later so thumbnails rendered in the meantime show up
      Runnable update = new Runnable() {
        @Override
        public void run() {
          try {
            thumbnailAdapter.notifyDataSetChanged();
          } catch (Throwable t) {
          }
        }
      };
      pagesRecyclerView.postDelayed(update, 3000);
      pagesRecyclerView.postDelayed(update, 6000);
      pagesRecyclerView.postDelayed(update, 9000);
    } else {
      thumbnailAdapter.notifyDataSetChanged();
    }

  }

  /**
   * Closes both panels, then does nothing further if there is no bookmark manager. Otherwise it
   * removes or adds the bookmark for the current pages and sets the button to match; only adding
   * shows the success dialog. The update event is posted and the state refreshed in both cases.
   */
  public void toggleBookmark() {
    hidePagesBar();
    hideSearchOverlay();

    BookmarkManager bookmarkManager = getBookmarkManager();
    if (bookmarkManager == null) {
      return;
    }
    int[] pageNums = getCurrentPages();

    if (bookmarkManager.isBookmarked(pageNums)) {
      bookmarkManager.removeBookmark(pageNums);
      bookmarkButton.setActivated(false);
    } else {
      bookmarkManager.addBookmark(pageNums);
      bookmarkButton.setActivated(true);
      DialogBuilder dialog = App.get().getDialogs().create(R.string.bookmark_add_success);
      dialog.setPositiveButton(R.string.ok, null);
      dialog.show();
    }
    Events.post("evCloudBookmarksUpdated", this);
    refreshBookmarkState();
  }

  /**
   * Shares the current pages through the base share controller when one exists; the panels are
   * closed either way.
   */
  public void shareCurrentPages() {
    hideSearchOverlay();
    hidePagesBar();
    if (super.getShareController() != null) {
      super.getShareController().sharePages(getCurrentPages());
    }
  }

  /**
   * Hides both panels and the overlay controls together.
   */
  public void hideOverlays() {
    hideSearchOverlay();
    hidePagesBar();
    getOverlayController().hide();
  }

}
