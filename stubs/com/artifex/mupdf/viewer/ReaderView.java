// Stand-in for MuPDF's reader view: shows one page view of the adapter at a time.
package com.artifex.mupdf.viewer;

import android.content.Context;
import android.widget.Adapter;
import android.widget.FrameLayout;

public class ReaderView extends FrameLayout {
  private Adapter adapter;
  private int current;

  public ReaderView(Context context) {
    super(context);
  }

  public void setAdapter(Adapter adapter) {
    this.adapter = adapter;
  }

  /** Shows page i when it is in range and tells onMoveToChild(i). */
  public void setDisplayedViewIndex(int i) {
    if (0 <= i && i < adapter.getCount()) {
      current = i;
      onMoveToChild(i);
      resetupChildren();
    }
  }

  public int getDisplayedViewIndex() {
    return current;
  }

  /** Called when page i is shown. */
  protected void onMoveToChild(int i) {
  }

  /** Shows the current page again. */
  public void resetupChildren() {
    removeAllViews();
    addView(adapter.getView(current, null, this));
  }
}
