/*
 * Starts the application and its main activity under Robolectric and checks, in one run, the shown
 * component name, that a bottom system inset reaches the content view as padding, and that the
 * host has a module named "PDFModule" of type PDFModule. It then prints the host's module names.
 */
package evrero.vluonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Insets;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.TextView;

import com.facebook.react.bridge.NativeModule;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: the README's start command runs this test. */
@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {
  @Test
  public void startsMainActivityWithPDFModuleInTheHost() {
    MainApplication application = (MainApplication) RuntimeEnvironment.getApplication();
    // setup() runs create, start and resume, so the content view exists before it is looked up.
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    ViewGroup content = activity.findViewById(android.R.id.content);
    assertEquals("UISMobie", ((TextView) content.getChildAt(0)).getText().toString());

    View decor = activity.getWindow().getDecorView();
    // Insets.of takes left, top, right, bottom, so only a 48 pixel bottom inset is sent from the
    // decor view down to the content.
    decor.dispatchApplyWindowInsets(new WindowInsets.Builder().setSystemWindowInsets(Insets.of(0, 0, 0, 48)).build());
    assertEquals(48, content.getPaddingBottom());

    Map<String, NativeModule> modules = application.getReactNativeHost().getReactInstanceManager().getNativeModules();
    // instanceof is false for null, so a missing module fails here too.
    assertTrue(modules.get("PDFModule") instanceof PDFModule);
    System.out.println("Started " + application.getClass().getSimpleName() + " and " + activity.getClass().getSimpleName()
        + " for \"UISMobie\"; native modules of the host: " + modules.keySet());
  }
}
