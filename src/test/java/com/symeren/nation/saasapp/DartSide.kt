/*
 * Wraps an ActivityController and talks over its engine's Dart-side messenger. One handler per
 * native_to_flutter channel records messages into received, call and im send method calls, and
 * take drains what was recorded. settle drives the looper, services and singleTop activity intents
 * until nothing more happens. The companion's launch prepares brand, process and server state
 * before building the activity, so tests call launch, then settle, before reading with take.
 */
package com.symeren.nation.saasapp

import android.app.ActivityManager
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.Looper
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.StandardMessageCodec
import io.openim.android.sdk.OpenIMServer
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.util.ReflectionHelpers

/**
 * Plays the Dart side over the Flutter stand-in's messenger of the running MainActivity: records
 * what the native side sends on each message channel and calls methods on native_to_flutter_face.
 */
class DartSide(val activity: ActivityController<MainActivity>) {
    /**
     * Fails with a NullPointerException if the activity has no flutterEngine after setup.
     */
    private val messenger: BinaryMessenger = activity.get().flutterEngine!!.dartExecutor.dartSideMessenger
    /**
     * Keeps arrival order across all channels, as pairs of channel name and message.
     */
    val received = mutableListOf<Pair<String, Any?>>()
    private val face = MethodChannel(messenger, "native_to_flutter_face")

    init {
        for (name in CHANNELS) {
            BasicMessageChannel(messenger, name, StandardMessageCodec.INSTANCE).setMessageHandler { message, reply ->
                received.add(name to message)
                // Replying null completes the native sender's reply callback.
                reply.reply(null)
            }
        }
    }

    /**
     * Plays the host until the app is quiet: runs the main looper (delayed posts included, [millis] of
     * looper time a round), creates and starts the services the app or a push stand-in started, and
     * gives the SDK's worker threads time, until two rounds pass with nothing new.
     */
    fun settle(millis: Long = 6000) {
        val looper = shadowOf(Looper.getMainLooper())
        // Counts consecutive quiet rounds; any activity in a round resets it to 0.
        var quiet = 0
        while (quiet < 2) {
            val before = received.size
            // Advances the main looper clock by millis and runs every post due within it, delayed
            // ones included.
            looper.idleFor(Duration.ofMillis(millis))
            var started = false
            while (true) {
                val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService ?: break
                @Suppress("UNCHECKED_CAST")
                Robolectric.buildService(Class.forName(intent.component!!.className) as Class<Service>, intent).create().startCommand(0, 1)
                started = true
            }
            while (true) {
                // MainActivity is singleTop: an intent that starts it reaches the running one.
                val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: break
                activity.newIntent(intent)
                started = true
            }
            // A real sleep, since worker threads do not follow the paused looper clock.
            Thread.sleep(100)
            // For example, a round that receives one message sets quiet to 0, and two empty rounds
            // after it end the loop.
            quiet = if (received.size == before && !started && looper.isIdle) quiet + 1 else 0
        }
    }

    /** Calls a method; answers what the native side replied, or NO_REPLY. */
    fun call(method: String, arguments: Any? = null): Any? {
        // NO_REPLY is an identity sentinel, so a native reply of null can be told apart from no
        // reply.
        var answer: Any? = NO_REPLY
        face.invokeMethod(method, arguments, object : MethodChannel.Result {
            override fun success(result: Any?) { answer = result }
            // An error with code E and message bad becomes the string error E: bad.
            override fun error(code: String, msg: String?, details: Any?) { answer = "error $code: $msg" }
            override fun notImplemented() { answer = "not implemented" }
        })
        // answer is read as soon as invokeMethod returns, so a reply delivered later is missed and
        // NO_REPLY comes back.
        return answer
    }

    fun im(method: String, body: String): Any? = call("handImMessage", mapOf("method" to method, "body" to body))

    /** Messages received on a channel since the last take, emptied from the record. */
    fun take(channel: String): List<Any?> {
        val taken = received.filter { it.first == channel }.map { it.second }
        // Removal uses the same condition as the filter, so messages of other channels keep their
        // place.
        received.removeAll { it.first == channel }
        return taken
    }

    companion object {
        /**
         * Boots as the host does on a phone of [brand] (the app runs in its main process, in the
         * foreground; the IM server starts empty), launches MainActivity and plays its Dart side.
         */
        fun launch(brand: String = "generic"): DartSide {
            val app = RuntimeEnvironment.getApplication()
            // Build.BRAND is overwritten statically, and it is the value UpdateBadge's brand
            // switch reads.
            ReflectionHelpers.setStaticField(Build::class.java, "BRAND", brand)
            // Setting processName to the package name makes the app run as its main process.
            app.applicationInfo.processName = app.packageName
            setProcessImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
            OpenIMServer.getInstance().reset()
            // setup drives the activity through its lifecycle from create to visible.
            return DartSide(Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup())
        }

        fun setProcessImportance(importance: Int) {
            val app = RuntimeEnvironment.getApplication()
            val process = ActivityManager.RunningAppProcessInfo(app.packageName, android.os.Process.myPid(), null)
            process.importance = importance
            // Replaces the shadow's process list with this single entry for the current pid.
            shadowOf(app.getSystemService(ActivityManager::class.java)).setProcesses(listOf(process))
        }

        const val TOKEN = "native_to_flutter_tokenMessage"
        const val NOTIFY = "native_to_flutter_notifyMessage"
        const val IM = "native_to_flutter_imMessage"
        const val FETCH = "native_to_flutter_fetchDataMessage"
        val CHANNELS = listOf(TOKEN, NOTIFY, IM, FETCH)
        val NO_REPLY = Any()
    }
}
