// Stand-in for MuPDF's page adapter: each page becomes a plain view of its text; nothing is drawn.
package com.artifex.mupdf.viewer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class PageAdapter extends BaseAdapter {
  private final Context context;
  private final MuPDFCore core;

  public PageAdapter(Context context, MuPDFCore core) {
    this.context = context;
    this.core = core;
  }

  @Override public int getCount() {
    return core.countPages();
  }

  @Override public Object getItem(int position) {
    return position;
  }

  @Override public long getItemId(int position) {
    return position;
  }

  @Override public View getView(int position, View convertView, ViewGroup parent) {
    TextView page = new TextView(context);
    page.setText(core.pageText(position));
    return page;
  }
}
