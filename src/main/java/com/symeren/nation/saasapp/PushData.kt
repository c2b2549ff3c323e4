/*
 * Turns a raw semicolon-separated "key=value" string into a Bundle of string values. Only keys
 * that begin with "i." or "S." are kept, and that prefix is removed. A value that opens braces may
 * contain semicolons: parseData joins the following segments back onto it until the braces
 * balance. countBraces does the counting and skips braces inside double quotes.
 */
package com.symeren.nation.saasapp

import android.os.Bundle

object PushData {
    // 将原始字符串解析为 Map<String, String>
    private fun parseData(raw: String): Map<String, String>{
        // Insertion order is kept, and a repeated key keeps its last value.
        val result = LinkedHashMap<String,String>()
        var key = ""
        val value = StringBuilder()
        var braceCount: Int
        var isInBrace = false
        var curBraceCount = 0
        val segments = raw.split(";")
        for (segment in segments) {
            // An "=" starts a new pair only outside open braces. A segment with no "=" outside
            // braces is dropped.
            if (segment.contains("=") && !isInBrace) {
                // 如果已经有一个 key，说明这是第二个 key=value，把前一个结果存起来
                if (key.isNotEmpty()) {
                    result[key] = value.toString()
                }

                // 找到第一个等号的位置，作为 key 和 value 的分界点
                val splitIndex = segment.indexOf('=')
                key = segment.substring(0, splitIndex)
                val rawValue = segment.substring(splitIndex + 1)
                value.clear().append(rawValue)

                // For example, `S.j={"a":1` counts 1, so the segments after it are added to this
                // value.
                braceCount = countBraces(rawValue)
                if (braceCount > 0) {
                    isInBrace = true
                }
                curBraceCount = braceCount

            } else if (isInBrace) {
                // This puts back the ";" that split removed. For `S.j={"a":1;"b":2};i.n=5`, the
                // count goes 1 then 0, so S.j becomes `{"a":1;"b":2}` and i.n becomes 5.
                value.append(";").append(segment)
                curBraceCount += countBraces(segment)
                if (curBraceCount <= 0) {
                    isInBrace = false
                }
            }
        }

        // 最后一个 key=value 也要存入 map
        if (key.isNotEmpty()) {
            result[key] = value.toString()
        }
        val resultMap = LinkedHashMap<String,String>()
        result.forEach { (t, u) ->
            if (t.startsWith("i.") || t.startsWith("S.")){
                resultMap[t] = u
            }
        }
        return resultMap
    }

    fun mapToBundle(raw: String): Bundle {
        var map = parseData(raw)
        val bundle = Bundle()
        for ((key,value) in map) {
            var keyStr = key
            // Only the leading prefix is removed. All values are stored as strings.
            if (keyStr.startsWith("i.")){
                keyStr = keyStr.removePrefix("i.")
            }
            // This runs after the "i." check, so a key such as "i.S.x" loses both prefixes and
            // becomes "x".
            if (keyStr.startsWith("S.")){
                keyStr = keyStr.removePrefix("S.")
            }
            bundle.putString(keyStr,value)
        }
        return bundle
    }

    private fun countBraces(text: String): Int {
        var count = 0
        var inQuotes = false

        for (ch in text) {
            when {
                // Quotes toggle the counting. For example, `{"}"}` counts +1 for the first brace,
                // skips the quoted brace, then counts -1, for a total of 0.
                ch == '{' && !inQuotes -> count++
                ch == '}' && !inQuotes -> count--
                ch == '"' -> inQuotes = !inQuotes
            }
        }

        return count
    }
}
