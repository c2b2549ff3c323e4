// Stand-in for Flutter's FlutterActivity: an Activity and LifecycleOwner that creates its FlutterEngine in onCreate and configures it before onCreate returns.
package io.flutter.embedding.android;

import android.os.Bundle;
import androidx.lifecycle.Lifecycle;
import io.flutter.embedding.engine.FlutterEngine;

public class FlutterActivity extends android.app.Activity implements androidx.lifecycle.LifecycleOwner {
    private final androidx.lifecycle.LifecycleRegistry lifecycle = new androidx.lifecycle.LifecycleRegistry(this);
    private FlutterEngine flutterEngine;

    public androidx.lifecycle.Lifecycle getLifecycle() { return lifecycle; }

    public FlutterEngine getFlutterEngine() { return flutterEngine; }

    /**
     * Empty here, while Flutter's default registers the app's generated plugins on the engine.
     */
    public void configureFlutterEngine(io.flutter.embedding.engine.FlutterEngine flutterEngine) {}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterEngine = new FlutterEngine(this);
        configureFlutterEngine(flutterEngine);
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }

    @Override
    protected void onPause() {
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        super.onPause();
    }

    @Override
    protected void onStop() {
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The engine is not destroyed here, while Flutter's activity destroys an engine it created
        // itself.
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        super.onDestroy();
    }
}
