package com.symeren.nation.saasapp

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.StandardMessageCodec

/**
 * Plays the Dart side over the Flutter stand-in's messenger: records what the native side sends on
 * each message channel and calls methods on native_to_flutter_face.
 */
class DartSide(messenger: BinaryMessenger) {
    val received = mutableListOf<Pair<String, Any?>>()
    private val face = MethodChannel(messenger, "native_to_flutter_face")

    init {
        for (name in CHANNELS) {
            BasicMessageChannel(messenger, name, StandardMessageCodec.INSTANCE).setMessageHandler { message, reply ->
                received.add(name to message)
                reply.reply(null)
            }
        }
    }

    /** Calls a method; answers what the native side replied, or NO_REPLY. */
    fun call(method: String, arguments: Any? = null): Any? {
        var answer: Any? = NO_REPLY
        face.invokeMethod(method, arguments, object : MethodChannel.Result {
            override fun success(result: Any?) { answer = result }
            override fun error(code: String, msg: String?, details: Any?) { answer = "error $code: $msg" }
            override fun notImplemented() { answer = "not implemented" }
        })
        return answer
    }

    fun im(method: String, body: String): Any? = call("handImMessage", mapOf("method" to method, "body" to body))

    /** Messages received on a channel since the last take, emptied from the record. */
    fun take(channel: String): List<Any?> {
        val taken = received.filter { it.first == channel }.map { it.second }
        received.removeAll { it.first == channel }
        return taken
    }

    companion object {
        const val TOKEN = "native_to_flutter_tokenMessage"
        const val NOTIFY = "native_to_flutter_notifyMessage"
        const val IM = "native_to_flutter_imMessage"
        const val FETCH = "native_to_flutter_fetchDataMessage"
        val CHANNELS = listOf(TOKEN, NOTIFY, IM, FETCH)
        val NO_REPLY = Any()
    }
}
