// Stand-in (skeleton): generated from the call sites.
package io.flutter.plugins;

public class GeneratedPluginRegistrant  {
    public static void registerWith(io.flutter.embedding.engine.FlutterEngine engine) {}
}
