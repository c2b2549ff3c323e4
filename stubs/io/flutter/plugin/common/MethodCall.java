// Stand-in (skeleton): generated from the call sites.
package io.flutter.plugin.common;

public class MethodCall  {
    public final String method = null;
    public <T> T argument(String key) { return null; }
}
