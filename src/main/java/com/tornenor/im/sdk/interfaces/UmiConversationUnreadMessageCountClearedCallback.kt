package com.tornenor.im.sdk.interfaces

import com.tornenor.im.sdk.config.UmiConversationType
import com.tornenor.im.sdk.model.UmiError

/**
 * 清除未读消息数的回调
 */
interface UmiConversationUnreadMessageCountClearedCallback {
    /**
     * 清除未读消息数结果的回调
     * @param conversationID 会话ID
     * @param conversationType 会话类型
     * @param errorInfo 操作结果信息
     */
    fun onConversationUnreadMessageCountCleared(
        conversationID: String?,
        conversationType: UmiConversationType?,
        errorInfo: UmiError
    )
}
