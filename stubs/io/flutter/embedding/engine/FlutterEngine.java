// Stand-in for Flutter's FlutterEngine: holds the DartExecutor whose messenger carries channel traffic to whoever plays the Dart side.
package io.flutter.embedding.engine;

import android.content.Context;
import io.flutter.embedding.engine.dart.DartExecutor;

public class FlutterEngine  {
    private final DartExecutor dartExecutor = new DartExecutor();

    /**
     * Empty here, while Flutter's engine loads its native library.
     */
    public FlutterEngine(Context context) {}

    public io.flutter.embedding.engine.dart.DartExecutor getDartExecutor() { return dartExecutor; }
}
