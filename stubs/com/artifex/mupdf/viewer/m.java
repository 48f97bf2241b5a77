// Stand-in for MuPDF's reader view: shows one page view of the adapter at a time.
package com.artifex.mupdf.viewer;

import android.content.Context;
import android.widget.Adapter;
import android.widget.FrameLayout;

public class m extends FrameLayout {
  private Adapter adapter;
  private int current;

  public m(Context context) {
    super(context);
  }

  public void setAdapter(Adapter adapter) {
    this.adapter = adapter;
  }

  /** Shows page i when it is in range and tells b(i). */
  public void setDisplayedViewIndex(int i) {
    if (0 <= i && i < adapter.getCount()) {
      current = i;
      b(i);
      f();
    }
  }

  public int getDisplayedViewIndex() {
    return current;
  }

  /** Called when page i is shown. */
  protected void b(int i) {
  }

  /** Shows the current page again. */
  public void f() {
    removeAllViews();
    addView(adapter.getView(current, null, this));
  }
}
