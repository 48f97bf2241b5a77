/*
 * Tests ActivityDocumentViewer and ActivityBookmarks on PDFs that PDFBox writes into a temporary
 * folder. Each viewer is started through ActivityDocumentViewer.launch, and Robolectric builds it
 * from the intent that launch actually sent, so the extras under test are the ones launch wrote.
 * The tests read the "current/count" title, the page text in the reader, and the visibility of the
 * controls and the search bar. They also check the bookmark icon, bookmarks kept per document id
 * through BookmarkStore, and the result the bookmark list returns. AsyncTasks run inline, and the
 * main looper is idled so posted search results take effect.
 */
package evrero.vluonline.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.artifex.mupdf.viewer.OutlineActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import evrero.vluonline.R;

/** The viewer and the bookmark list, started as the app starts them, on PDFs made here. */
@RunWith(RobolectricTestRunner.class)
public class ActivityDocumentViewerTest {
  @Rule public TemporaryFolder folder = new TemporaryFolder();

  private String book;

  @Before
  public void setUp() throws Exception {
    // doInBackground runs during the call that starts the task. onPostExecute still waits for the
    // main looper to be idled.
    ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    // Four pages, with "beta" on pages 2 and 4, and the title "Guide". The search and bookmark
    // tests rely on this layout.
    book = pdf("book.pdf", "Guide", null, "alpha", "beta one", "gamma", "beta two");
  }

  /**
   * Writes one page per text, in 12 point Helvetica at (72, 700), and returns the file's path.
   */
  private String pdf(String name, String title, String password, String... pages) throws Exception {
    File file = folder.newFile(name);
    try (PDDocument document = new PDDocument()) {
      for (String text : pages) {
        PDPage page = new PDPage();
        document.addPage(page);
        try (PDPageContentStream content = new PDPageContentStream(document, page)) {
          content.beginText();
          content.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 12);
          content.newLineAtOffset(72, 700);
          content.showText(text);
          content.endText();
        }
      }
      document.getDocumentInformation().setTitle(title);
      if (password != null) {
        // Encrypts the file with the given user password and the owner password "owner", so it
        // won't open without a password.
        document.protect(new StandardProtectionPolicy("owner", password, new AccessPermission()));
      }
      document.save(file);
    }
    return file.getPath();
  }

  /**
   * launch is given an empty title. setup() takes the viewer through resume.
   */
  private Activity open(boolean controls, String id, String path, String password) {
    ActivityDocumentViewer.launch(RuntimeEnvironment.getApplication(), controls, id, "", path, password);
    Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    return Robolectric.buildActivity(ActivityDocumentViewer.class, intent).setup().get();
  }

  private static String title(Activity viewer) {
    return ((TextView) viewer.findViewById(R.id.title)).getText().toString();
  }

  private static int bookmarkIcon(Activity viewer) {
    ImageView bookmark = viewer.findViewById(R.id.bookmark);
    // Yields the resource id the drawable was made from, so tests compare it with R.drawable
    // values.
    return shadowOf(bookmark.getDrawable()).getCreatedFromResId();
  }

  private static void assertClosesWithBack(Activity activity) {
    activity.findViewById(R.id.back).performClick();
    // The back button must finish the activity.
    assertTrue(activity.isFinishing());
  }

  @Test
  public void opensOnTheFirstPage() throws Exception {
    Activity viewer = open(true, "1", book, "");
    // The title shows the current page, counting from 1, over the page count.
    assertEquals("1/4", title(viewer));
    FrameLayout reader = viewer.findViewById(R.id.readerContainer);
    // The reader's first child is a group whose first child is a TextView holding page 1's text.
    assertTrue(((TextView) ((ViewGroup) reader.getChildAt(0)).getChildAt(0)).getText().toString().contains("alpha"));
    assertEquals(View.VISIBLE, viewer.findViewById(R.id.controls).getVisibility());
    assertClosesWithBack(viewer);

    Activity single = open(false, "2", pdf("one.pdf", null, null, "only"), "");
    assertEquals("1/1", title(single));
    // Opening with controls false must hide the controls.
    assertEquals(View.GONE, single.findViewById(R.id.controls).getVisibility());
  }

  @Test
  public void showsNoReaderForARefusedPasswordOrAnUnreadableFile() throws Exception {
    String locked = pdf("locked.pdf", null, "secret", "hidden");
    // The right user password opens the locked file.
    assertEquals("1/1", title(open(true, "3", locked, "secret")));

    File broken = folder.newFile("broken.pdf");
    Files.write(broken.toPath(), "not a pdf".getBytes());
    // A wrong password, bytes that aren't a PDF, and a missing file must each leave the reader
    // empty while back still works.
    for (String path : List.of(locked, broken.getPath(), folder.getRoot() + "/missing.pdf")) {
      Activity viewer = open(true, "3", path, "wrong");
      assertEquals(0, ((FrameLayout) viewer.findViewById(R.id.readerContainer)).getChildCount());
      assertClosesWithBack(viewer);
    }
  }

  @Test
  public void searchMovesToThePagesThatHoldTheWord() {
    Activity viewer = open(true, "1", book, "");
    View searchView = viewer.findViewById(R.id.searchView);
    EditText searchBox = viewer.findViewById(R.id.searchBox);
    viewer.findViewById(R.id.search).performClick();
    assertEquals(View.VISIBLE, searchView.getVisibility());

    // Search ignores case: "BETA" must find "beta one" on page 2.
    searchBox.setText("BETA");
    searchBox.onEditorAction(EditorInfo.IME_ACTION_DONE);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("2/4", title(viewer));
    // Enter searches forward again, past the hit on page 2, and reaches page 4.
    searchBox.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("4/4", title(viewer));
    viewer.findViewById(R.id.searchPrev).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("2/4", title(viewer));
    viewer.findViewById(R.id.searchNext).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("4/4", title(viewer));

    searchBox.setText("zeta");
    // "zeta" is on no page, so the page stays put and a toast says so.
    viewer.findViewById(R.id.searchPrev).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("4/4", title(viewer));
    assertEquals("Text not found", ShadowToast.getTextOfLatestToast());

    searchBox.setText("alpha");
    viewer.findViewById(R.id.searchPrev).performClick();
    // Closing right after searchPrev must discard the pending hit on page 1. The title stays "4/4"
    // even after a second of idling.
    viewer.findViewById(R.id.closeSearch).performClick();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    assertEquals("4/4", title(viewer));
    assertEquals(View.GONE, searchView.getVisibility());
  }

  @Test
  public void bookmarkTogglesAndIsKeptForTheDocument() {
    Activity viewer = open(true, "7", book, "");
    assertEquals(R.drawable.ic_doc_bookmark, bookmarkIcon(viewer));
    // Each click flips the icon. The third click leaves the document bookmarked for the reopen
    // checks below.
    viewer.findViewById(R.id.bookmark).performClick();
    assertEquals(R.drawable.ic_doc_bookmark_fill, bookmarkIcon(viewer));
    viewer.findViewById(R.id.bookmark).performClick();
    assertEquals(R.drawable.ic_doc_bookmark, bookmarkIcon(viewer));
    viewer.findViewById(R.id.bookmark).performClick();

    // Bookmarks are kept per id: id "7" reopens bookmarked, while id "8" for the same file does
    // not.
    assertEquals(R.drawable.ic_doc_bookmark_fill, bookmarkIcon(open(true, "7", book, "")));
    assertEquals(R.drawable.ic_doc_bookmark, bookmarkIcon(open(true, "8", book, "")));
    OutlineActivity.Item kept = BookmarkStore.loadBookmarks("7", viewer).get(0);
    assertEquals("Guide", kept.title);
    // The kept item takes the document's title, and its page counts from 0: page 0 is the "1/4"
    // shown.
    assertEquals(0, kept.page);
  }

  @Test
  public void bookmarkListReturnsToTheTappedPage() {
    // Page 2 counts from 0. The list shows it as "(3) Guide", and choosing it opens "3/4".
    ArrayList<OutlineActivity.Item> marks = new ArrayList<>(List.of(new OutlineActivity.Item("Guide", 2)));
    BookmarkStore.saveBookmarks(RuntimeEnvironment.getApplication(), "9", marks);
    Activity viewer = open(true, "9", book, "");
    viewer.findViewById(R.id.bookmark_list).performClick();
    // The intent comes from the viewer's shadow, so the same intent builds the list and later
    // carries its result back.
    Intent started = shadowOf(viewer).getNextStartedActivity();

    Activity list = Robolectric.buildActivity(ActivityBookmarks.class, started).setup().get();
    ListView listView = list.findViewById(R.id.listView);
    assertEquals("(3) Guide", ((TextView) listView.getAdapter().getView(0, null, listView)).getText().toString());
    shadowOf(listView).performItemClick(0);
    assertTrue(list.isFinishing());
    // Hands the list's result code and intent to the viewer, as Android does once the list
    // finishes.
    shadowOf(viewer).receiveResult(started, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
    assertEquals("3/4", title(viewer));

    // A second list built from the same intent must close with back, without returning a page.
    assertClosesWithBack(Robolectric.buildActivity(ActivityBookmarks.class, started).setup().get());
  }

  @Test
  public void bookmarkStoreKeepsTitlesWithQuotes() {
    // Quotes, a comma and braces must survive the round trip through saveBookmarks and
    // loadBookmarks unchanged.
    ArrayList<OutlineActivity.Item> marks = new ArrayList<>(List.of(new OutlineActivity.Item("Say \"hi\", {x}", 4)));
    BookmarkStore.saveBookmarks(RuntimeEnvironment.getApplication(), "q", marks);
    OutlineActivity.Item kept = BookmarkStore.loadBookmarks("q", RuntimeEnvironment.getApplication()).get(0);
    assertEquals("Say \"hi\", {x}", kept.title);
    assertEquals(4, kept.page);
  }
}
