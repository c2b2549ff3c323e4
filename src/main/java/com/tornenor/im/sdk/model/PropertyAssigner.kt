/*
 * Contract for filling the implementer from a source of type T that may be null.
 */
package com.tornenor.im.sdk.model

interface PropertyAssigner<T> {
    fun assignFrom(sources: T?)
}
