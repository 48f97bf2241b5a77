package evrero.vluonline;

import android.app.Application;
import android.content.Context;

import com.facebook.react.f_2;
import com.facebook.react.o;
import com.facebook.react.q;
import com.facebook.react.t;
import com.facebook.react.u;
import com.facebook.soloader.SoLoader;

import java.util.List;

public class MainApplication extends Application implements o {

  /**
   * One host per application, created with it and returned by a().
   */
  private final t mReactNativeHost = new t(this) {
    @Override
    protected List<u> g() {
      // PDFPackage is added after the list from f_2, which makes PDFModule reachable from
      // JavaScript.
      List<u> packages = new f_2(this).a();
      packages.add(new PDFPackage());
      return packages;
    }

    @Override
    protected String e() {
      return "index";
    }

    @Override
    public boolean k() {
      return false;
    }
  };

  @Override
  public t a() {
    return mReactNativeHost;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    SoLoader.a(this, false);

    initFlipper(this, a().h());
  }

  private static void initFlipper(Context context, q reactInstanceManager) {
  }
}
