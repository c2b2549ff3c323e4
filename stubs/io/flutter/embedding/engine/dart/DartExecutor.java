// Stand-in (skeleton): generated from the call sites.
package io.flutter.embedding.engine.dart;

public class DartExecutor  {
    public io.flutter.plugin.common.BinaryMessenger getBinaryMessenger() { return null; }
}
