// Stand-in for React Native's ReactNativeHost: creates the one instance manager of the application.
package com.facebook.react;

import android.app.Application;

import java.util.List;

public abstract class ReactNativeHost {
  private final Application application;
  private ReactInstanceManager instanceManager;

  protected ReactNativeHost(Application application) {
    this.application = application;
  }

  protected abstract List<ReactPackage> getPackages();

  protected abstract String getJSMainModuleName();

  public abstract boolean getUseDeveloperSupport();

  /**
   * This stub builds the manager from getPackages alone; React Native's also uses the JS module
   * name and the developer support setting.
   */
  public ReactInstanceManager getReactInstanceManager() {
    if (instanceManager == null) {
      instanceManager = new ReactInstanceManager(application, getPackages());
    }
    return instanceManager;
  }
}
