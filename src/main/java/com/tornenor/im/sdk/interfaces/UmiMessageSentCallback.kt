package com.tornenor.im.sdk.interfaces

import com.tornenor.im.sdk.model.UmiError
import com.tornenor.im.sdk.model.UmiMessage

/**
 * 发送消息的回调
 */
interface UmiMessageSentCallback {
    /**
     * 消息体构造完成后的回调，可用于在发送完成前先在 UI 上展示该消息
     *
     * @param message   创建完的消息体对象
     */
    fun onMessageAttached(message: UmiMessage?)

    /**
     * 发送消息的结果的回调
     * @param message 消息对象
     * @param errorInfo 操作结果信息
     */
    fun onMessageSent(message: UmiMessage?, errorInfo: UmiError)
}
