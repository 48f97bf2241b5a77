// Stand-in for MuPDF's search result: the page b of a hit, and the last hit.
package com.artifex.mupdf.viewer;

public class o {
  private static o last;
  public final int b;

  o(int page) {
    b = page;
  }

  public static o a() {
    return last;
  }

  public static void a(o hit) {
    last = hit;
  }
}
