/*
 * Sort direction for message queries, each with its integer code.
 */
package com.tornenor.im.sdk.model

enum class UmiMessageOrder(val value: Int) {

    UNKNOWN(-1),

    DESCENDING(0),

    ASCENDING(1)
}
