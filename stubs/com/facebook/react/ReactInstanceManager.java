// Stand-in for React Native's ReactInstanceManager: no JavaScript engine or native bridge runs
// here; it makes the context and the packages' native modules and view managers, and holds the
// modules by name as the bridge finds them for JavaScript.
package com.facebook.react;

import android.content.Context;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReactInstanceManager {
  private final Map<String, NativeModule> nativeModules = new LinkedHashMap<>();
  private final List<ViewManager> viewManagers = new ArrayList<>();

  ReactInstanceManager(Context application, List<ReactPackage> packages) {
    ReactApplicationContext context = new ReactApplicationContext(application);
    for (ReactPackage reactPackage : packages) {
      for (NativeModule module : reactPackage.createNativeModules(context)) {
        nativeModules.put(module.getName(), module);
      }
      viewManagers.addAll(reactPackage.createViewManagers(context));
    }
  }

  public Map<String, NativeModule> getNativeModules() {
    return nativeModules;
  }
}
