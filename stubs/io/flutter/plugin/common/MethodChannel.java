// Stand-in for Flutter's MethodChannel: method calls and their results on one channel of a BinaryMessenger, encoded by StandardMethodCodec.
package io.flutter.plugin.common;

import android.util.Log;

public class MethodChannel  {
    private final BinaryMessenger messenger;
    private final String name;
    private final StandardMethodCodec codec = StandardMethodCodec.INSTANCE;

    public MethodChannel(io.flutter.plugin.common.BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void invokeMethod(String method, Object arguments) {
        invokeMethod(method, arguments, null);
    }

    /** An empty reply (no handler, or the handler called notImplemented) reaches callback.notImplemented(). */
    public void invokeMethod(String method, Object arguments, Result callback) {
        // A callback that throws is not caught here, while Flutter's logs the exception and
        // carries on.
        messenger.send(name, codec.encodeMethodCall(new MethodCall(method, arguments)), callback == null ? null : reply -> {
            if (reply == null) {
                callback.notImplemented();
                return;
            }
            Object result;
            try {
                result = codec.decodeEnvelope(reply);
            } catch (FlutterException e) {
                callback.error(e.code, e.getMessage(), e.details);
                return;
            }
            callback.success(result);
        });
    }

    /** A handler that throws answers with an "error" envelope, as Flutter's does. */
    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null : (message, reply) -> {
            try {
                handler.onMethodCall(codec.decodeMethodCall(message), new Result() {
                    public void success(Object result) { reply.reply(codec.encodeSuccessEnvelope(result)); }
                    public void error(String code, String msg, Object details) { reply.reply(codec.encodeErrorEnvelope(code, msg, details)); }
                    public void notImplemented() { reply.reply(null); }
                });
            } catch (RuntimeException e) {
                Log.e("MethodChannel#" + name, "Failed to handle method call", e);
                // The stack trace goes in details here, while Flutter's sends null details and
                // carries the trace in a separate fourth field.
                reply.reply(codec.encodeErrorEnvelope("error", e.getMessage(), Log.getStackTraceString(e)));
            }
        });
    }

    public interface MethodCallHandler { void onMethodCall(io.flutter.plugin.common.MethodCall call, Result result); }
    public interface Result { void success(Object result); void error(String code, String msg, Object details); void notImplemented(); }
}
