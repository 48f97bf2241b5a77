/*
 * Shows one PDF through MuPDF, with a page counter, text search and per-document bookmarks. launch
 * packs the id, controls flag, title, path and password into an Intent, and onCreate reads them
 * back. onCreate opens the file through openDocument and builds the ReaderView and its listeners
 * only if the document opened and any password was accepted. Bookmarks are held in two parallel
 * lists, the items and their pages as strings, loaded from and saved to BookmarkStore under the
 * document id. ActivityBookmarks returns a chosen page to onActivityResult.
 */
package evrero.vluonline.pdf;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.artifex.mupdf.viewer.MuPDFCore;
import com.artifex.mupdf.viewer.OutlineActivity;
import com.artifex.mupdf.viewer.PageAdapter;
import com.artifex.mupdf.viewer.ReaderView;
import com.artifex.mupdf.viewer.SearchTask;
import com.artifex.mupdf.viewer.SearchTaskResult;

import java.util.ArrayList;

import evrero.vluonline.R;

public class ActivityDocumentViewer extends AppCompatActivity {
  private String documentId;
  private ArrayList<OutlineActivity.Item> bookmarks;
  private ArrayList<String> bookmarkedPages;
  /**
   * Set by openDocument; remains null when MuPDFCore could not open the path.
   */
  private MuPDFCore document;
  private ReaderView documentView;
  private EditText searchBox;
  private SearchTask searchTask;

  /**
   * Opens the core, binds a SearchTask to it and loads this document's bookmarks. documentId must
   * already be set, as onCreate ensures. Any exception is printed and swallowed. If the core
   * failed, null is returned and onCreate skips building the reader.
   */
  private MuPDFCore openDocument(final String path) {
    try {
      document = new MuPDFCore(path);
      searchTask = new SearchTask(this, document) {
        @Override protected void onTextFound(SearchTaskResult result) {
          // Stores the hit where performSearch reads its page for the next search. It then moves
          // the reader to the hit's page.
          SearchTaskResult.set(result);
          documentView.setDisplayedViewIndex(result.pageNumber);
          documentView.resetupChildren();
        }
      };
      bookmarks = BookmarkStore.loadBookmarks(documentId, this);
      bookmarkedPages = new ArrayList<>();
      for (OutlineActivity.Item bookmark : bookmarks) {
        // Each page is kept as a string, such as 3 as "3", to match the page + "" lookups
        // elsewhere. Index i in both lists must refer to the same bookmark.
        bookmarkedPages.add(bookmark.page + "");
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return document;
  }

  public static void launch(Context ctx, Boolean controls, String id, String title, String path, String password) {
    Intent intent = new Intent(ctx, ActivityDocumentViewer.class);
    // PDFModule launches from an application context, not an activity, and starting an activity
    // from such a context needs NEW_TASK.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.setAction(Intent.ACTION_VIEW);
    intent.putExtra("id", id);
    intent.putExtra("controls", controls);
    intent.putExtra("title", title);
    intent.putExtra("path", path);
    intent.putExtra("password", password);
    ctx.startActivity(intent);
  }

  /**
   * direction is 1 for forward and -1 for backward. The keyboard is hidden first. Both the
   * displayed page and the last hit's page are passed on, with -1 when there has been no hit yet.
   */
  private void performSearch(int direction) {
    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);

    int displayPage = documentView.getDisplayedViewIndex();
    SearchTaskResult r = SearchTaskResult.get();
    int searchPage = r != null ? r.pageNumber : -1;
    searchTask.go(searchBox.getText().toString(), direction, displayPage, searchPage);
  }

  /**
   * When the Intent has no extras, password and path fall back to "" and the id to null.
   */
  private String getPassword() {
    if (getIntent().getExtras() != null)
      return getIntent().getExtras().getString("password", "");
    return "";
  }

  private String getDocumentPath() {
    if (getIntent().getExtras() != null)
      return getIntent().getExtras().getString("path", "");
    return "";
  }

  private String getDocumentId() {
    if (getIntent().getExtras() != null)
      return getIntent().getExtras().getString("id", null);
    return null;
  }

  private int getStatusBarHeight() {
    int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
    return resourceId > 0 ? getResources().getDimensionPixelSize(resourceId) : 0;
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Request code 1 matches ActivityBookmarks.launch. A missing page extra reads as -1 and is
    // ignored.
    if (requestCode == 1 && resultCode == RESULT_OK && data != null && data.getExtras() != null) {
      int page = data.getExtras().getInt("page", -1);
      if (page > -1) {
        documentView.setDisplayedViewIndex(page);
      }
    }
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_document_viewer);
    documentId = getDocumentId();
    searchBox = findViewById(R.id.searchBox);
    // The controls show unless the extra is false; with no extras at all they are hidden.
    findViewById(R.id.controls).setVisibility((getIntent().getExtras() != null && getIntent().getExtras().getBoolean("controls", true)) ? View.VISIBLE : View.GONE);
    findViewById(R.id.toolbarContent);
    View searchView = findViewById(R.id.searchView);
    ImageView bookmark = findViewById(R.id.bookmark);
    int sbHeight = getStatusBarHeight();
    View toolbar = findViewById(R.id.toolbar);
    toolbar.setPadding(0, sbHeight, 0, 0);
    toolbar.getLayoutParams().height += sbHeight;
    getWindow().getDecorView().setOnApplyWindowInsetsListener(((v, insets) -> {
      int bottomInset = insets.getSystemWindowInsetBottom();
      View content = findViewById(android.R.id.content);
      content.setPadding(0, 0, 0, bottomInset);
      return insets;
    }));

    TextView title = findViewById(R.id.title);
    FrameLayout readerContainer = findViewById(R.id.readerContainer);
    // Runs after documentId is assigned above, because openDocument loads bookmarks by that id.
    document = openDocument(getDocumentPath());
    // Only set up the reader when the document opened and, if protected, the password was accepted
    if (document != null && (!document.needsPassword() || document.authenticatePassword(getPassword()))) {
        documentView = new ReaderView(this) {
          @SuppressLint("SetTextI18n") @Override
          protected void onMoveToChild(int pageNum) {
            super.onMoveToChild(pageNum);
            // One-based display, e.g. index 4 shows as "5/" followed by document.countPages().
            title.setText((pageNum + 1) + "/" + document.countPages());
            // The bookmark icon is filled when the page's string form is in bookmarkedPages.
            bookmark.setImageResource(bookmarkedPages.contains("" + pageNum) ? R.drawable.ic_doc_bookmark_fill : R.drawable.ic_doc_bookmark);
          }
        };
        documentView.setAdapter(new PageAdapter(this, document));
        documentView.setDisplayedViewIndex(0);
        readerContainer.addView(documentView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // The IME Done action and a hardware Enter key both search forward. Returning false keeps
        // the default handling.
        searchBox.setOnEditorActionListener((v, actionId, event) -> {
          if (actionId == EditorInfo.IME_ACTION_DONE) {
            performSearch(1);
          }
          return false;
        });
        searchBox.setOnKeyListener((v, keyCode, event) -> {
          if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
            performSearch(1);
          }
          return false;
        });

        findViewById(R.id.searchPrev).setOnClickListener(v -> performSearch(-1));
        findViewById(R.id.searchNext).setOnClickListener(v -> performSearch(1));
        findViewById(R.id.search).setOnClickListener(v -> {
          // The search bar fades in from transparent. Focus and the soft keyboard wait until the
          // 300 ms animation ends.
          searchView.setAlpha(0F);
          searchView.setVisibility(View.VISIBLE);
          searchView.animate()
              .alpha(1)
              .translationY(0)
              .setDuration(300)
              .withEndAction(() -> {
                searchBox.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(searchBox, InputMethodManager.SHOW_IMPLICIT);
              }).start();
        });
        bookmark.setOnClickListener(view -> {
          // Toggles the displayed page. If page 4 is found as "4" at index 1, index 1 is removed
          // from both lists. Otherwise a new item, titled with the document title, is appended to
          // both. The whole list is saved after every tap.
          int page = documentView.getDisplayedViewIndex();
          int existedIndex = bookmarkedPages.indexOf(page + "");

          int drawable;
          if (existedIndex != -1) {
            bookmarks.remove(existedIndex);
            bookmarkedPages.remove(existedIndex);
            drawable = R.drawable.ic_doc_bookmark;
          } else {
            bookmarks.add(new OutlineActivity.Item(document.getTitle(), page));
            bookmarkedPages.add(page + "");
            drawable = R.drawable.ic_doc_bookmark_fill;
          }
          bookmark.setImageResource(drawable);
          BookmarkStore.saveBookmarks(this, documentId, bookmarks);
        });
        // Passes the live list. The chosen page comes back through onActivityResult.
        findViewById(R.id.bookmark_list).setOnClickListener(view -> ActivityBookmarks.launch(this, bookmarks));

        findViewById(R.id.closeSearch).setOnClickListener(v -> {
          // Stops any running search, then slides the bar up by its own height and hides it when
          // the animation ends.
          if (searchTask != null) {
            searchTask.stop();
          }
          searchView.animate()
              .alpha(0)
              .translationY(-searchView.getLayoutParams().height)
              .setDuration(300)
              .withEndAction(() -> searchView.setVisibility(View.GONE))
              .start();
        });
    }
    // Wired outside the check above, so the back button works even when the document failed to
    // open.
    findViewById(R.id.back).setOnClickListener(v -> finish());
  }
}
