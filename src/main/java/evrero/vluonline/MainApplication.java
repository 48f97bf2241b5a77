/*
 * Owns the one ReactNativeHost: it builds the package list (the PackageList packages plus
 * PDFPackage), names "index" as the JavaScript entry module and turns developer support off.
 * onCreate initialises SoLoader first, then asks the host for its ReactInstanceManager and passes
 * it to initFlipper.
 */
package evrero.vluonline;

import android.app.Application;
import android.content.Context;

import com.facebook.react.PackageList;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.soloader.SoLoader;

import java.util.List;

public class MainApplication extends Application implements ReactApplication {

  /**
   * One host per application, created with it and returned by getReactNativeHost().
   */
  private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
    @Override
    protected List<ReactPackage> getPackages() {
      // PDFPackage is added after the list from PackageList, which makes PDFModule reachable from
      // JavaScript.
      List<ReactPackage> packages = new PackageList(this).getPackages();
      packages.add(new PDFPackage());
      return packages;
    }

    @Override
    protected String getJSMainModuleName() {
      return "index";
    }

    @Override
    public boolean getUseDeveloperSupport() {
      // Returning false switches developer support off for every build of the app.
      return false;
    }
  };

  @Override
  public ReactNativeHost getReactNativeHost() {
    return mReactNativeHost;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // The second argument is the nativeExopackage flag. Native libraries must be loadable before
    // the React instance manager is built on the next line.
    SoLoader.init(this, false);

    // The host creates its ReactInstanceManager lazily on first request, so this call builds it
    // after SoLoader is ready.
    initFlipper(this, getReactNativeHost().getReactInstanceManager());
  }

  private static void initFlipper(Context context, ReactInstanceManager reactInstanceManager) {
  }
}
