package com.tornenor.im.sdk.interfaces

import com.tornenor.im.sdk.config.UmiConversationType
import com.tornenor.im.sdk.model.UmiError

/**
 * 删除消息的回调
 */
interface UmiMessageDeletedCallback {
    /**
     * 删除消息的结果的回调
     * @param conversationID 会话ID
     * @param conversationType 会话类型
     * @param errorInfo 操作结果信息
     */
    fun onMessageDeleted(
        conversationID: String,
        conversationType: UmiConversationType?,
        errorInfo: UmiError
    )
}
