// Stand-in for React Native's ReactInstanceManager: no JavaScript engine or native bridge runs
// here; it makes the context and the packages' native modules, and holds them by name as the
// bridge finds them for JavaScript.
package com.facebook.react;

import android.content.Context;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReactInstanceManager {
  private final Map<String, NativeModule> nativeModules = new LinkedHashMap<>();

  ReactInstanceManager(Context application, List<ReactPackage> packages) {
    ReactApplicationContext context = new ReactApplicationContext(application);
    for (ReactPackage reactPackage : packages) {
      for (NativeModule module : reactPackage.createNativeModules(context)) {
        nativeModules.put(module.getName(), module);
      }
    }
  }

  public Map<String, NativeModule> getNativeModules() {
    return nativeModules;
  }
}
