// Stand-in for MuPDF's outline: only its item, used as a bookmark.
package com.artifex.mupdf.viewer;

public class OutlineActivity {
  public static class a_2 {
    public final String b;
    public final int c;

    public a_2(String title, int page) {
      b = title;
      c = page;
    }
  }
}
