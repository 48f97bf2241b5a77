// Stand-in for React Native's ReactActivity: joins the application's host and shows a plain root
// view that names the JavaScript component p(); nothing renders JavaScript here.
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public abstract class l extends Activity {
  protected abstract String p();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ((o) getApplication()).a().h();
    TextView rootView = new TextView(this);
    rootView.setText(p());
    setContentView(rootView);
  }
}
