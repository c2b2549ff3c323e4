// Stand-in for Flutter's DartExecutor: the native end of an in-process pipe whose other end plays the Dart side; delivery is synchronous, on the calling thread.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DartExecutor implements BinaryMessenger {
    private final Map<String, BinaryMessageHandler> nativeHandlers = new ConcurrentHashMap<>();
    private final Map<String, BinaryMessageHandler> dartHandlers = new ConcurrentHashMap<>();
    private final BinaryMessenger dartSide = new BinaryMessenger() {
        public void send(String channel, ByteBuffer message) { deliver(nativeHandlers, channel, message, null); }
        public void send(String channel, ByteBuffer message, BinaryReply callback) { deliver(nativeHandlers, channel, message, callback); }
        public void setMessageHandler(String channel, BinaryMessageHandler handler) { register(dartHandlers, channel, handler); }
    };

    /** The native end: what it sends reaches handlers set on the Dart side's messenger. */
    public io.flutter.plugin.common.BinaryMessenger getBinaryMessenger() { return this; }

    /** The Dart end: what it sends reaches handlers set on the native end. */
    public BinaryMessenger getDartSideMessenger() { return dartSide; }

    public void send(String channel, ByteBuffer message) { deliver(dartHandlers, channel, message, null); }

    public void send(String channel, ByteBuffer message, BinaryReply callback) { deliver(dartHandlers, channel, message, callback); }

    public void setMessageHandler(String channel, BinaryMessageHandler handler) { register(nativeHandlers, channel, handler); }

    private static void register(Map<String, BinaryMessageHandler> handlers, String channel, BinaryMessageHandler handler) {
        if (handler == null) handlers.remove(channel); else handlers.put(channel, handler);
    }

    // With no handler on the other end the message is dropped and the sender gets an empty reply.
    private static void deliver(Map<String, BinaryMessageHandler> handlers, String channel, ByteBuffer message, BinaryReply callback) {
        BinaryMessageHandler handler = handlers.get(channel);
        // A handler may reply any number of times here, while Flutter's reply throws
        // IllegalStateException when it is submitted twice.
        if (handler != null) handler.onMessage(message, callback != null ? callback : reply -> {});
        else if (callback != null) callback.reply(null);
    }
}
