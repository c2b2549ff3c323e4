/*
 * Wraps a single Gson instance behind three helpers. Parse failures come back as null instead of
 * throwing, so callers must check for null.
 */
package com.symeren.nation.saasapp

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken

/**
 * One shared Gson for the JSON that goes to and comes from the Dart side.
 */
object GsonUtil {
    private val gson = Gson()

    fun toJson(any: Any?): String {
        // A null argument gives the text null.
        return gson.toJson(any)
    }

    /**
     * Parses a JSON array of strings such as ["u1","u2"]. Empty or malformed text gives null.
     */
    fun jsonToList(json: String): ArrayList<String>? {
        return try {
            // The anonymous TypeToken subclass keeps the ArrayList<String> element type, which
            // erasure would drop from a plain class literal.
            gson.fromJson(json, object : TypeToken<ArrayList<String>>() {}.type)
        } catch (e: JsonParseException) {
            null
        }
    }

    /**
     * Malformed text gives null.
     */
    fun <T> fromJson(json: String, clazz: Class<T>): T? {
        return try {
            gson.fromJson(json, clazz)
        } catch (e: JsonParseException) {
            null
        }
    }
}
