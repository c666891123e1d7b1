/*
 * Drives the PDF reader under Robolectric on a generated three-page issue with one word of text
 * per page, listed twice in issues.json under ids 42 and 43. Each test opens issue 42 and works
 * through toolbar buttons, option dialogs and panels. It then checks page positions, shared
 * intents, bookmarks, print jobs and back handling.
 */
package com.obnomex.baseapp;

import static com.obnomex.baseapp.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.ActionMenuView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.obnomex.events.EventCenter;
import com.obnomex.p4p.core.App;
import com.obnomex.pdf.engine.PdfPage;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import de.motorpresse.mountainbike.R;

@RunWith(RobolectricTestRunner.class)
public class ReaderTest {

  private ActivityController<MPReaderActivity> controller;
  private MPReaderActivity reader;

  /**
   * Shadow for PrintManager that records the job name and returns null instead of printing; only
   * the print test installs it, through Config.
   */
  @Implements(PrintManager.class)
  public static class PrintJobs {
    static String name;

    @Implementation
    protected PrintJob print(String jobName, PrintDocumentAdapter adapter, PrintAttributes attributes) {
      name = jobName;
      return null;
    }
  }

  @Before
  public void openIssue() throws Exception {
    // FileProvider keeps its roots in a static cache, which outlives each test's data dir.
    Field roots = FileProvider.class.getDeclaredField("sCache");
    roots.setAccessible(true);
    ((Map<?, ?>) roots.get(null)).clear();
    // The PDF is built with PDFBox so that search has real text to find; each page shows one word
    // in 20-point Helvetica.
    File pdf = new File(App.get().getFilesDir(), "issue.pdf");
    try (PDDocument document = new PDDocument()) {
      for (String text : new String[]{"Editorial", "Alpencross", "Trailbikes"}) {
        PDPage page = new PDPage();
        document.addPage(page);
        try (PDPageContentStream content = new PDPageContentStream(document, page)) {
          content.beginText();
          content.setFont(PDType1Font.HELVETICA, 20);
          content.showText(text);
          content.endText();
        }
      }
      document.save(pdf);
    }
    // The issue tail starts with a comma and closes the object, so both entries share group and
    // pdf and differ only in id, name and date.
    String issue = ",\"group\":\"MountainBIKE\",\"pdf\":\"" + pdf + "\"}";
    writeFile("issues.json", "[{\"id\":42,\"name\":\"5/2026\",\"date\":\"2026-05-01\"" + issue
        + ",{\"id\":43,\"name\":\"Sonderheft\",\"date\":\"2027-01-01\"" + issue + "]");
    open(42);
  }

  private void open(int issueId) {
    // setup runs the activity up to resumed, and reassigning controller and reader makes later
    // helpers act on the newest activity.
    controller = Robolectric.buildActivity(MPReaderActivity.class, new Intent(App.get(), MPReaderActivity.class).putExtra("issueId", issueId));
    reader = controller.setup().get();
  }

  private boolean shown(int id) {
    return reader.findViewById(id).isShown();
  }

  private RecyclerView list(int id) {
    return reader.findViewById(id);
  }

  private Intent shared() {
    // The reader starts a chooser whose EXTRA_INTENT is the actual send intent.
    // getNextStartedActivity consumes it, so each call sees the next start.
    return shadowOf(reader).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
  }

  private void chooseOption(int button, int index) {
    // The button opens an OptionsDialog, and the latest AlertDialog shadow can click its items by
    // index.
    click(reader, button);
    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
    idle();
  }

  private void tapPage() {
    ((View) reader.getPagerAdapter().getCurrentPage()).performClick();
  }

  @Test
  public void opensTheIssueWithItsPagesToolbarAndThumbnails() {
    // A set drawable shows that the current page was rendered.
    assertNotNull(((PdfPage) reader.getPagerAdapter().getCurrentPage()).getPdfView().getDrawable());
    assertTrue(shown(R.id.reader_menu_container));
    // There is one thumbnail per PDF page.
    assertEquals(3, list(R.id.pdf_pages_recycler_view).getAdapter().getItemCount());
  }

  @Test
  public void pagesBarShowsOneBasedThumbnailsThatGoToTheirPage() {
    click(reader, R.id.pdf_reader_button_pages);
    assertTrue(shown(R.id.pdf_reader_pages_bar));
    // Child 1 of the first thumbnail shows 1, so labels are one-based while getCurrentPages stays
    // zero-based.
    assertEquals("1", text(list(R.id.pdf_pages_recycler_view).getChildAt(0), 1));
    list(R.id.pdf_pages_recycler_view).getChildAt(2).performClick();
    assertEquals(2, reader.getCurrentPages()[0]);
    // Clicking the bar itself hides it.
    click(reader, R.id.pdf_reader_pages_bar);
    assertFalse(shown(R.id.pdf_reader_pages_bar));
  }

  @Test
  public void searchListsHitsThatGoToTheirPage() {
    click(reader, R.id.pdf_reader_button_search);
    // Lowercase input still finds the second page, which shows Alpencross, at index 1.
    type(reader, R.id.reader_search_input, "alpencross");
    list(R.id.reader_search_recycler_view).getChildAt(0).performClick();
    assertEquals(1, reader.getCurrentPages()[0]);
    click(reader, R.id.reader_search_input_remove_icon);
    assertEquals(0, list(R.id.reader_search_recycler_view).getAdapter().getItemCount());
    click(reader, R.id.search_overlay_background);
    assertFalse(shown(R.id.pdf_reader_search_overlay));
  }

  @Test
  public void sharingThePagesSendsGroupIssueAndBody() {
    chooseOption(R.id.pdf_reader_button_share, 0);
    Intent send = shared();
    assertEquals("MountainBIKE - Ausgabe 5/2026", send.getStringExtra(Intent.EXTRA_SUBJECT));
    assertEquals("Gesendet mit der MountainBIKE App", send.getStringExtra(Intent.EXTRA_TEXT));
    assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    // Issue 43's name is a word, so the expected subject uses x with the year of its date instead
    // of the name.
    open(43);
    reader.shareCurrentPages();
    assertEquals("MountainBIKE - Ausgabe x/2027", shared().getStringExtra(Intent.EXTRA_SUBJECT));
  }

  @Test
  public void cutModeSharesTheMarkedRegion() {
    chooseOption(R.id.pdf_reader_button_share, 1);
    View overlay = reader.findViewById(R.id.pdfReaderCutModeOverlay);
    // Down at (20, 30) and up at (120, 160) mark a region 100 by 130 pixels.
    overlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 30, 0));
    overlay.dispatchTouchEvent(MotionEvent.obtain(0, 5, MotionEvent.ACTION_UP, 120, 160, 0));
    // Lifting the finger shows the final options; menu item 1 among them shares the cut, after
    // which the overlay is expected to close.
    assertTrue(shown(R.id.pdfCutFinalOptsContainer));
    ((ActionMenuView) reader.findViewById(R.id.pdfCutFinalOptsActionMenu)).getMenu().performIdentifierAction(1, 0);
    assertNotNull(shared().getParcelableExtra(Intent.EXTRA_STREAM));
    assertFalse(overlay.isShown());
  }

  @Test
  public void bookmarkIsAddedThroughTheOptionsAndRemovedByTheActiveButton() {
    chooseOption(R.id.pdf_reader_button_bookmark, 0);
    assertEquals(reader.getString(R.string.bookmark_add_success), alertMessage());
    assertTrue(reader.findViewById(R.id.pdf_reader_button_bookmark).isActivated());
    // Once activated, the bookmark button removes the bookmark directly instead of opening the
    // options.
    click(reader, R.id.pdf_reader_button_bookmark);
    assertFalse(reader.findViewById(R.id.pdf_reader_button_bookmark).isActivated());
    assertFalse(reader.getBookmarkManager().isBookmarked(new int[]{0}));
  }

  @Test
  @Config(shadows = PrintJobs.class)
  public void printHandsTheRenderedPageToPrintHelper() {
    reader.goToPage(2);
    click(reader, R.id.pdf_reader_button_print);
    // The job name combines the issue id 42 with the page 2 passed to goToPage.
    assertEquals("Ausgabe-42-2", PrintJobs.name);
  }

  @Test
  public void backClosesThePagesBarThenSearchThenLeaves() {
    click(reader, R.id.pdf_reader_button_search);
    click(reader, R.id.pdf_reader_button_back);
    assertFalse(shown(R.id.pdf_reader_search_overlay));
    click(reader, R.id.pdf_reader_button_pages);
    // System back closes an open panel first, and only with both panels closed does it finish the
    // activity.
    reader.onBackPressed();
    assertFalse(shown(R.id.pdf_reader_pages_bar));
    click(reader, R.id.pdf_reader_button_search);
    reader.onBackPressed();
    assertFalse(shown(R.id.pdf_reader_search_overlay));
    assertFalse(reader.isFinishing());
    reader.onBackPressed();
    assertTrue(reader.isFinishing());
  }

  @Test
  public void tapOnThePageClosesBothPanels() {
    click(reader, R.id.pdf_reader_button_pages);
    tapPage();
    assertFalse(shown(R.id.pdf_reader_pages_bar));
    click(reader, R.id.pdf_reader_button_search);
    tapPage();
    assertFalse(shown(R.id.pdf_reader_search_overlay));
  }

  @Test
  public void stoppingSyncsCloudBookmarksAndPostsTheUpdate() {
    List<Object> updates = new ArrayList<>();
    EventCenter.subscribe("evCloudBookmarksUpdated", (name, data) -> updates.add(data));
    reader.getBookmarkManager().addBookmark(new int[]{1});
    // Stopping writes the bookmarks to the cloudBookmarks preferences under bookmarks_ plus the
    // issue id, and posts the reader itself as the event data.
    controller.pause().stop();
    // [[1]] is the set's string form: one entry, the page list [1].
    assertEquals("[[1]]", App.get().getSharedPreferences("cloudBookmarks", 0).getStringSet("bookmarks_42", null).toString());
    assertEquals(reader, updates.get(0));
  }
}
