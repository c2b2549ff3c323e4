package com.tornenor.im.sdk.interfaces

/**
 * Receives only a nullable error string; no message or code is attached.
 */
interface OnSendFailedTraceListener {
    /**
     * 发送失败
     * send message failed
     */
    fun onSendFailed(error: String?)
}
