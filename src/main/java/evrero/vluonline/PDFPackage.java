/*
 * ReactPackage that MainApplication appends to its package list. Each time native modules are
 * requested it creates a new PDFModule bound to the given React context, and it supplies no view
 * managers.
 */
package evrero.vluonline;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PDFPackage implements ReactPackage {
  @Override
  public List<ViewManager> createViewManagers(ReactApplicationContext context) {
    return Collections.emptyList();
  }

  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext context) {
    // PDFModule is the only native module; createViewManagers() returns none.
    List<NativeModule> nativeModules = new ArrayList<>();
    nativeModules.add(new PDFModule(context));
    return nativeModules;
  }
}
