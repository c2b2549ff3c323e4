package com.tornenor.im.sdk.interfaces

import com.tornenor.im.sdk.config.UmiConversationType
import com.tornenor.im.sdk.model.UmiError
import com.tornenor.im.sdk.model.UmiMessage

/**
 * 按会话ID查询本地消息的回调
 */
interface UmiMessageQueriedCallback {
    /**
     * 按会话ID查询本地消息的回调
     * @param conversationID 会话ID
     * @param conversationType 会话类型
     * @param messageList 获取到的消息集合
     * @param errorInfo 操作结果信息
     */
    fun onMessageQueried(
        conversationID: String,
        conversationType: UmiConversationType?,
        messageList: ArrayList<UmiMessage>,
        errorInfo: UmiError
    )
}
