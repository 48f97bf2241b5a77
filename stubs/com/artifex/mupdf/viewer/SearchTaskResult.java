// Stand-in for MuPDF's search result: the page of a hit, and the last hit.
package com.artifex.mupdf.viewer;

public class SearchTaskResult {
  private static SearchTaskResult last;
  public final int pageNumber;

  SearchTaskResult(int page) {
    pageNumber = page;
  }

  public static SearchTaskResult get() {
    return last;
  }

  public static void set(SearchTaskResult hit) {
    last = hit;
  }
}
