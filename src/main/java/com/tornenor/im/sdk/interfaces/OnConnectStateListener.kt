/*
 * Callbacks with no-op defaults. onConnectFailed and onUserTokenInvalid carry nullable details, so
 * implementations must accept a null message or reason.
 */
package com.tornenor.im.sdk.interfaces

/**
 * Connection state of the IM session, fanned out by IMEvent. Every method has an empty default
 * body, so implementers override only the events they need.
 */
interface OnConnectStateListener {
    fun onConnectFailed(errorCode: Int, errorMsg: String?) {}
    fun onConnectSuccess() {}
    fun onConnecting() {}
    fun onKickedOffline() {}
    fun onUserTokenExpired() {}
    fun onUserTokenInvalid(reason: String?) {}
}
