// Stand-in for React Native's ReactContextBaseJavaModule: a native module made with the context.
package com.facebook.react.bridge;

import java.util.Map;

public abstract class ReactContextBaseJavaModule implements NativeModule {
  public ReactContextBaseJavaModule(ReactApplicationContext context) {
  }

  public Map<String, Object> getConstants() {
    return null;
  }
}
