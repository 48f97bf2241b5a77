// Stand-in for MuPDF's search task: looks for the text in the pages' text, one page after another.
package com.artifex.mupdf.viewer;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.Locale;

public abstract class SearchTask {
  private final Context context;
  private final MuPDFCore core;
  private AsyncTask<Void, Void, SearchTaskResult> task;

  public SearchTask(Context context, MuPDFCore core) {
    this.context = context;
    this.core = core;
  }

  /** Called on the main thread with a hit. */
  protected abstract void onTextFound(SearchTaskResult result);

  /**
   * Searches from the shown page in direction (1 forward, -1 backward), starting past the last hit
   * when that hit is on the shown page.
   */
  public void go(String text, int direction, int displayPage, int searchPage) {
    stop();
    String needle = text.toLowerCase(Locale.ROOT);
    int start = searchPage == displayPage ? displayPage + direction : displayPage;
    task = new AsyncTask<Void, Void, SearchTaskResult>() {
      @Override protected SearchTaskResult doInBackground(Void... params) {
        for (int page = start; 0 <= page && page < core.countPages() && !isCancelled(); page += direction) {
          if (core.pageText(page).toLowerCase(Locale.ROOT).contains(needle)) {
            return new SearchTaskResult(page);
          }
        }
        return null;
      }

      @Override protected void onPostExecute(SearchTaskResult result) {
        if (result != null) {
          onTextFound(result);
        } else {
          Toast.makeText(context, "Text not found", Toast.LENGTH_SHORT).show();
        }
      }
    };
    task.execute();
  }

  /** Stops a search under way. */
  public void stop() {
    if (task != null) {
      task.cancel(true);
    }
  }
}
