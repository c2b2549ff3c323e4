/*
 * Adapts the OpenIM custom business message listener to the SDK's own listener interface, passing
 * each received message string straight through with no conversion or thread switch.
 */
package com.tornenor.im.sdk.delegate

import com.tornenor.im.sdk.interfaces.onCustomBusinessMessageListener

import io.openim.android.sdk.listener.OnCustomBusinessListener

/**
 * [OnCustomBusinessListener] 的代理，
 * 拦截回调，将消息直接转发给业务方。
 *
 * @param listener 代理方
 */
internal class CustomBusinessListener(
    private val listener: onCustomBusinessMessageListener
) : OnCustomBusinessListener {

    override fun onRecvCustomBusinessMessage(message: String) {
        listener.onReceiveCustomBusinessMessage(message)
    }

}
