/*
 * Test helpers that drive a DartSide against the shared OpenIMServer: ask sends one method with a
 * JSON body, settles, then drains the IM channel as parsed JSON objects, and the List<JSONObject>
 * extensions pull the last value stored under a key out of those events.
 */
package com.symeren.nation.saasapp

import io.openim.android.sdk.OpenIMServer
import org.json.JSONArray
import org.json.JSONObject

val server: OpenIMServer get() = OpenIMServer.getInstance()

val imAddresses = arrayOf("imApiAddr" to "http://localhost:10002", "imWsAddr" to "ws://localhost:10001")

fun json(vararg pairs: Pair<String, Any?>): String = JSONObject(mapOf(*pairs)).toString()

fun DartSide.events(): List<JSONObject> = take(DartSide.IM).map { JSONObject(it as String) }

fun DartSide.ask(method: String, vararg body: Pair<String, Any?>): List<JSONObject> {
    im(method, json(*body))
    settle()
    return events()
}

fun DartSide.login(me: String, vararg others: String): List<JSONObject> {
    // Each user is registered with its upper-cased id as nickname, so "u2" shows as "U2"; the
    // token sent is "t-" plus the id, e.g. "t-u1".
    for (u in listOf(me, *others)) server.addUser(u, u.uppercase(), "")
    return ask("initImSdk", *imAddresses, "userId" to me, "imToken" to "t-$me")
}

fun DartSide.await(channel: String, message: Any?): List<Any?> {
    // Polls up to 60 times, settling with 600 between checks, and drains the channel whether or
    // not the expected pair ever arrived.
    repeat(60) { if (received.contains(channel to message)) return take(channel); settle(600) }
    return take(channel)
}

fun List<JSONObject>.values(key: String): List<Any> = filter { it.has(key) }.map { it.get(key) }

fun List<JSONObject>.obj(key: String): JSONObject = values(key).last() as JSONObject

/**
 * Only the last array under the key counts, so an earlier event carrying the same key is ignored.
 */
fun List<JSONObject>.list(key: String): List<JSONObject> = (values(key).last() as JSONArray).let { a -> (0 until a.length()).map { a.getJSONObject(it) } }

fun List<JSONObject>.texts(key: String, field: String = "message"): List<String> = list(key).map { it.optString(field) }
