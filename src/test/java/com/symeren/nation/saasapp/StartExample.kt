/*
 * Drives the app under Robolectric from a text script: it launches the native side through
 * DartSide on the chosen phone brand, runs the main looper once, then treats each script line as
 * one step. After every step, runLooper advances the looper, prints what DartSide recorded as sent
 * to Dart, and clears that record, so each printout holds only that step's traffic. Script
 * arguments arrive as JSON and toValue turns them into plain maps and lists. show formats results,
 * and invoke calls public methods by reflection, filling Context parameters with the application.
 */
package com.symeren.nation.saasapp

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import io.openim.android.sdk.OpenIMServer
import java.io.File
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The start example (left out of the normal test run): boots the app as the host does, on the
 * phone brand given by -Dbrand, then plays the Dart side from the script file given by -Dscript,
 * one step a line, printing what the native side sends to Dart after each step. Steps:
 *   call METHOD [JSON object]         a method call on native_to_flutter_face
 *   im METHOD [BODY]                  handImMessage with that method and body (the rest of the line)
 *   intent JSON object                a new intent (a notification tap) with these string extras
 *   server METHOD JSON array          another IM user's action through OpenIMServer (stubs/)
 *   static CLASS.METHOD JSON array    a stand-in entry, e.g. a vendor's push server (Context is filled in)
 *   background | foreground           the app's process leaves or comes back to the foreground
 *   wait MS                           run the main looper for MS more milliseconds
 */
@RunWith(RobolectricTestRunner::class)
class StartExample {
    /**
     * Read from Robolectric on every access rather than stored.
     */
    private val app: Context get() = RuntimeEnvironment.getApplication()

    @Test
    fun run() {
        val brand = System.getProperty("brand") ?: "generic"
        println("== app started: ${app.javaClass.simpleName}; phone brand $brand")
        val dart = DartSide.launch(brand)
        val controller = dart.activity
        println("== MainActivity started")
        // Lets startup traffic settle and print before any script step runs.
        runLooper(dart, 1000)
        // Without -Dscript the run stops after startup.
        val script = System.getProperty("script") ?: return
        for (line in File(script).readLines().map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }) {
            println("> $line")
            // Splits at the first run of whitespace: "wait 2000" gives step "wait" and rest
            // "2000", while a bare "background" gives an empty rest.
            val (step, rest) = line.split(Regex("\\s+"), 2).let { it[0] to it.getOrElse(1) { "" } }
            // Each step is followed by 6000 ms of looper time, unless a wait step sets another
            // length for that step.
            var wait = 6000L
            when (step) {
                "call" -> println("  result: ${show(dart.call(rest.substringBefore(' '), rest.substringAfter(' ', "").ifEmpty { null }?.let { toValue(JSONObject(it)) }))}")
                "im" -> println("  result: ${show(dart.im(rest.substringBefore(' '), rest.substringAfter(' ', "")))}")
                "intent" -> controller.newIntent(Intent(app, MainActivity::class.java).apply {
                    val extras = JSONObject(rest)
                    extras.keys().forEach { putExtra(it, extras.getString(it)) }
                })
                "server" -> invoke(OpenIMServer.getInstance(), OpenIMServer::class.java, rest)
                "static" -> rest.substringBefore(' ').let { invoke(null, Class.forName(it.substringBeforeLast('.')), it.substringAfterLast('.') + " " + rest.substringAfter(' ', "[]")) }
                "background", "foreground" -> {
                    DartSide.setProcessImportance(if (step == "foreground") ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        else ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED)
                    Thread.sleep(1500)
                }
                "wait" -> wait = rest.toLong()
                else -> println("  unknown step: $step")
            }
            // Unknown steps also get the looper run, so pending traffic is still printed.
            runLooper(dart, wait)
        }
    }

    private fun runLooper(dart: DartSide, millis: Long) {
        dart.settle(millis)
        for ((channel, message) in dart.received) println("  [$channel] ${show(message)}")
        // Cleared so the next step prints only messages that arrive after it.
        dart.received.clear()
    }

    private fun invoke(target: Any?, type: Class<*>, call: String) {
        val name = call.substringBefore(' ')
        val args = toValue(JSONArray(call.substringAfter(' ', "[]"))) as List<*>
        // Picks the first public method with that name whose count of non-Context parameters
        // equals the argument count. For example, send(Context, String, Int) with ["a",1] matches,
        // since 3 - 1 = 2. If nothing matches, first throws NoSuchElementException.
        val method = type.methods.first { it.name == name && it.parameterCount - it.parameterTypes.count { p -> p == Context::class.java } == args.size }
        val given = args.iterator()
        // Context parameters take the application, and every other parameter takes the next JSON
        // value in order. A null target calls a static method.
        val result = method.invoke(target, *method.parameterTypes.map { if (it == Context::class.java) app else given.next() }.toTypedArray())
        println("  $name: ${show(result)}")
    }

    /**
     * Recursively turns JSON objects into maps, arrays into lists, and JSONObject.NULL into null.
     */
    private fun toValue(json: Any?): Any? = when (json) {
        is JSONObject -> json.keys().asSequence().associateWith { toValue(json.get(it)) }
        is JSONArray -> (0 until json.length()).map { toValue(json.get(it)) }
        JSONObject.NULL -> null
        else -> json
    }

    /**
     * NO_REPLY is compared by identity. Plain values, maps and lists print with toString, and any
     * other object is serialized with Gson.
     */
    private fun show(value: Any?): String = when {
        value === DartSide.NO_REPLY -> "(no reply)"
        value == null || value is String || value is Number || value is Boolean || value is Map<*, *> || value is List<*> -> value.toString()
        else -> com.google.gson.Gson().toJson(value)
    }
}
