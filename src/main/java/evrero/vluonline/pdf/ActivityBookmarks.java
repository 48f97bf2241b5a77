/*
 * Full-screen list of a document's bookmarks that returns the chosen page to its caller. launch
 * keeps the list in a static field and starts this activity for result with request code 1, the
 * code ActivityDocumentViewer.onActivityResult checks. Tapping a row sets RESULT_OK with a "page"
 * extra and finishes. The toolbar grows by the status-bar height, and the content is padded by the
 * bottom inset.
 */
package evrero.vluonline.pdf;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.artifex.mupdf.viewer.OutlineActivity;

import java.util.ArrayList;

import evrero.vluonline.R;

public class ActivityBookmarks extends AppCompatActivity {
  /**
   * Handed over through this static field rather than the Intent. When it is null, getCount
   * returns 0 and the list is empty.
   */
  private static ArrayList<OutlineActivity.Item> bookmarks;

  public static void launch(Activity activity, ArrayList<OutlineActivity.Item> bookmarks) {
    ActivityBookmarks.bookmarks = bookmarks;
    activity.startActivityForResult(new Intent(activity, ActivityBookmarks.class), 1);
  }

  private int getStatusBarHeight() {
    // Looks up the platform dimension by name; an id of 0 means it was not found, and the height
    // is then 0.
    int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
    return resourceId > 0 ? getResources().getDimensionPixelSize(resourceId) : 0;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_bookmarks);
    int sbHeight = getStatusBarHeight();
    View toolbar = findViewById(R.id.toolbar);
    // The top padding moves the toolbar content below the status bar, and the height grows by the
    // same amount so the visible toolbar keeps its laid-out size.
    toolbar.setPadding(0, sbHeight, 0, 0);
    toolbar.getLayoutParams().height += sbHeight;
    getWindow().getDecorView().setOnApplyWindowInsetsListener(((v, insets) -> {
      int bottomInset = insets.getSystemWindowInsetBottom();
      View content = findViewById(android.R.id.content);
      content.setPadding(0, 0, 0, bottomInset);
      return insets;
    }));
    findViewById(R.id.back).setOnClickListener(v -> finish());

    ListView listView = findViewById(R.id.listView);
    listView.setAdapter(new BaseAdapter() {
      @Override public int getCount() {
        return bookmarks != null ? bookmarks.size() : 0;
      }

      @Override public Object getItem(int position) {
        return bookmarks.get(position);
      }

      @Override public long getItemId(int position) {
        return position;
      }

      @SuppressLint({"ViewHolder", "SetTextI18n"})
      @Override public View getView(int position, View view, ViewGroup parent) {
        OutlineActivity.Item item = (OutlineActivity.Item) getItem(position);
        // A new row is inflated on every call; the view passed in for reuse is ignored.
        view = getLayoutInflater().inflate(R.layout.cell_outline, null);
        TextView title = view.findViewById(R.id.text);
        // The stored page is zero-based and shown one-based: page 0 is listed as "(1) " followed
        // by the title.
        title.setText("(" + (item.page + 1) + ") " + item.title);
        return view;
      }
    });

    listView.setOnItemClickListener((parent, view, position, id) -> {
      Intent result = new Intent();
      // The zero-based page is sent back unchanged, and the viewer uses it directly as its view
      // index.
      result.putExtra("page", bookmarks.get(position).page);
      setResult(RESULT_OK, result);
      finish();
    });
  }
}
