package evrero.vluonline;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.u;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PDFPackage implements u {
  @Override
  public List<ViewManager> b(ReactApplicationContext context) {
    return Collections.emptyList();
  }

  @Override
  public List<NativeModule> a(ReactApplicationContext context) {
    // PDFModule is the only native module; b() returns no view managers.
    List<NativeModule> nativeModules = new ArrayList<>();
    nativeModules.add(new PDFModule(context));
    return nativeModules;
  }
}
