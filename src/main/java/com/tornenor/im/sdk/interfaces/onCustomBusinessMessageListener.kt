/*
 * Listener that receives custom business message content as a nullable string.
 */
package com.tornenor.im.sdk.interfaces

interface onCustomBusinessMessageListener {
    /**
     * 接受自定义业务消息
     * @param customBusinessMessage  自定义消息内容
     */
    fun onReceiveCustomBusinessMessage(customBusinessMessage: String?)
}
