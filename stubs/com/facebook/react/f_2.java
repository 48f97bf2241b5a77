// Stand-in for React Native's PackageList: the packages linked from node_modules, none here.
package com.facebook.react;

import java.util.ArrayList;
import java.util.List;

public class f_2 {
  public f_2(t host) {
  }

  public List<u> a() {
    return new ArrayList<>();
  }
}
