// Stand-in for MuPDF's outline: only its item, used as a bookmark.
package com.artifex.mupdf.viewer;

public class OutlineActivity {
  public static class Item {
    public final String title;
    public final int page;

    public Item(String title, int page) {
      this.title = title;
      this.page = page;
    }
  }
}
