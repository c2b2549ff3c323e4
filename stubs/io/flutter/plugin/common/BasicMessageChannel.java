// Stand-in (skeleton): generated from the call sites.
package io.flutter.plugin.common;

public class BasicMessageChannel<T>  {
    public BasicMessageChannel(io.flutter.plugin.common.BinaryMessenger messenger, String name, io.flutter.plugin.common.MessageCodec<T> codec) { }
    public void send(T message) {}
    public interface MessageHandler<T> { void onMessage(T message, Reply<T> reply); }
    public interface Reply<T> { void reply(T reply); }
}
