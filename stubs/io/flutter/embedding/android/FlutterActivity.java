// Stand-in (skeleton): generated from the call sites.
package io.flutter.embedding.android;

public class FlutterActivity extends android.app.Activity implements androidx.lifecycle.LifecycleOwner {
    private final androidx.lifecycle.LifecycleRegistry lifecycle = new androidx.lifecycle.LifecycleRegistry(this);
    public androidx.lifecycle.Lifecycle getLifecycle() { return lifecycle; }
    public void configureFlutterEngine(io.flutter.embedding.engine.FlutterEngine flutterEngine) {}
}
