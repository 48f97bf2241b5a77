/*
 * Keeps bookmarks per document in the private "bookmarks" SharedPreferences file, with one key per
 * document id. Each value is a JSON array of objects holding "title" and "page".
 * ActivityDocumentViewer loads the list when a document opens and rewrites the whole list after
 * each toggle.
 */
package evrero.vluonline.pdf;

import android.content.Context;
import android.content.SharedPreferences;

import com.artifex.mupdf.viewer.OutlineActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookmarkStore {

  private static SharedPreferences getPreferences(Context context) {
    return context.getSharedPreferences("bookmarks", Context.MODE_PRIVATE);
  }

  public static ArrayList<OutlineActivity.Item> loadBookmarks(String documentId, Context context) {
    SharedPreferences p = getPreferences(context);
    ArrayList<OutlineActivity.Item> bookmarks = new ArrayList<>();
    // A missing key yields "[]" and so an empty list. If parsing fails partway, the items read
    // before the error are still returned.
    String pageArrayJson = p.getString(documentId, "[]");

    if (pageArrayJson != null) {
      try {
        JSONArray jsonArray = new JSONArray(pageArrayJson);
        for (int i = 0; i < jsonArray.length(); i++) {
          JSONObject item = jsonArray.getJSONObject(i);
          OutlineActivity.Item bookmark = new OutlineActivity.Item(item.getString("title"), item.getInt("page"));
          bookmarks.add(bookmark);
        }

      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    return bookmarks;
  }

  public static void saveBookmarks(Context context, String documentId, ArrayList<OutlineActivity.Item> bookmarks) {
    SharedPreferences p = getPreferences(context);
    StringBuilder content = new StringBuilder();
    for (int i = 0; i < bookmarks.size(); i++) {
      OutlineActivity.Item bookmark = bookmarks.get(i);
      // The JSON is built by hand. JSONObject.quote escapes and quotes the title, and the page is
      // written as a bare int, for example {"title":"Book","page":3}.
      content.append("{\"title\":").append(JSONObject.quote(bookmark.title)).append(",\"page\":").append(bookmark.page).append("}");
      if (i < bookmarks.size() - 1)
        content.append(",");
    }
    String pageArrayJson = "[" + content + "]";
    // apply() updates the in-memory preferences at once and writes to disk in the background, so a
    // load right afterwards sees the new list.
    p.edit().putString(documentId, pageArrayJson).apply();
  }
}
