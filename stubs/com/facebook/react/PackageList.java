// Stand-in for React Native's PackageList: the packages linked from node_modules, none here.
package com.facebook.react;

import java.util.ArrayList;
import java.util.List;

public class PackageList {
  public PackageList(ReactNativeHost host) {
  }

  public List<ReactPackage> getPackages() {
    return new ArrayList<>();
  }
}
