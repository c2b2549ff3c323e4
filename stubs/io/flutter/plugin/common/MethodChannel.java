// Stand-in (skeleton): generated from the call sites.
package io.flutter.plugin.common;

public class MethodChannel  {
    public MethodChannel(io.flutter.plugin.common.BinaryMessenger messenger, String name) { }
    public void setMethodCallHandler(MethodCallHandler handler) {}
    public interface MethodCallHandler { void onMethodCall(io.flutter.plugin.common.MethodCall call, Result result); }
    public interface Result { void success(Object result); void error(String code, String msg, Object details); void notImplemented(); }
}
