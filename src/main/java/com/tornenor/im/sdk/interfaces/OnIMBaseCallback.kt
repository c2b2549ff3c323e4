/*
 * Generic callback with separate paths for success data and for an error code with message.
 */
package com.tornenor.im.sdk.interfaces

interface OnIMBaseCallback<T> {
    fun onSuccess(data: T?)
    fun onError(code: Int, error: String?)
}
