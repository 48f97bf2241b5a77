// Stand-in for React Native's ReactNativeHost: creates the one instance manager of the application.
package com.facebook.react;

import android.app.Application;

import java.util.List;

public abstract class t {
  private final Application application;
  private q instanceManager;

  protected t(Application application) {
    this.application = application;
  }

  protected abstract List<u> g();

  protected abstract String e();

  public abstract boolean k();

  public q h() {
    if (instanceManager == null) {
      instanceManager = new q(application, g());
    }
    return instanceManager;
  }
}
