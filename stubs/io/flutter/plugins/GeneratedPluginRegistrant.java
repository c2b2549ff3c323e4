// Stand-in for Flutter's generated plugin registrant: the Dart side and its plugins are not in this repository, so it registers none.
package io.flutter.plugins;

public class GeneratedPluginRegistrant  {
    /**
     * Flutter's generated registrant adds each of the app's plugins through engine.getPlugins();
     * this body adds nothing.
     */
    public static void registerWith(io.flutter.embedding.engine.FlutterEngine engine) {}
}
