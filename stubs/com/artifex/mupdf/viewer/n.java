// Stand-in for MuPDF's search task: looks for the text in the pages' text, one page after another.
package com.artifex.mupdf.viewer;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.Locale;

public abstract class n {
  private final Context context;
  private final d_2 core;
  private AsyncTask<Void, Void, o> task;

  public n(Context context, d_2 core) {
    this.context = context;
    this.core = core;
  }

  /** Called on the main thread with a hit. */
  protected abstract void a(o result);

  /**
   * Searches from the shown page in direction (1 forward, -1 backward), starting past the last hit
   * when that hit is on the shown page.
   */
  public void a(String text, int direction, int displayPage, int searchPage) {
    a();
    String needle = text.toLowerCase(Locale.ROOT);
    int start = searchPage == displayPage ? displayPage + direction : displayPage;
    task = new AsyncTask<Void, Void, o>() {
      @Override protected o doInBackground(Void... params) {
        for (int page = start; 0 <= page && page < core.a() && !isCancelled(); page += direction) {
          if (core.pageText(page).toLowerCase(Locale.ROOT).contains(needle)) {
            return new o(page);
          }
        }
        return null;
      }

      @Override protected void onPostExecute(o result) {
        if (result != null) {
          a(result);
        } else {
          Toast.makeText(context, "Text not found", Toast.LENGTH_SHORT).show();
        }
      }
    };
    task.execute();
  }

  /** Stops a search under way. */
  public void a() {
    if (task != null) {
      task.cancel(true);
    }
  }
}
