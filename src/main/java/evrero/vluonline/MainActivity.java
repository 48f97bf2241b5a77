/*
 * Hosts the React Native component "UISMobie" in a single activity. It pads the content view by
 * the bottom system-window inset so the navigation bar does not cover it.
 */
package evrero.vluonline;

import android.os.Bundle;
import android.view.View;

import com.facebook.react.ReactActivity;

public class MainActivity extends ReactActivity {
  /**
   * Returns the name of the main component registered from JavaScript.
   */
  @Override
  protected String getMainComponentName() {
    return "UISMobie";
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Only the bottom edge is padded, and the insets are returned as received.
    getWindow().getDecorView().setOnApplyWindowInsetsListener(((v, insets) -> {
      View content = findViewById(android.R.id.content);
      if (content != null) {
          content.setPadding(0, 0, 0, insets.getSystemWindowInsetBottom());
      }
      return insets;
    }));
  }
}
