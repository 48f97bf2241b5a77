// Stand-in for React Native's ViewManager: a native view that JavaScript may use; none here.
package com.facebook.react.uimanager;

public abstract class ViewManager {
}
