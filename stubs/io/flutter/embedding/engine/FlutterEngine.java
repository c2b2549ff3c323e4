// Stand-in (skeleton): generated from the call sites.
package io.flutter.embedding.engine;

public class FlutterEngine  {
    public io.flutter.embedding.engine.dart.DartExecutor getDartExecutor() { return null; }
}
