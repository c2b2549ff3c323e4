package com.tornenor.im.sdk.interfaces

import com.tornenor.im.sdk.config.UmiConversationType
import com.tornenor.im.sdk.model.UmiError

/**
 * 置顶或取消置顶的回调
 */
interface UmiConversationPinnedStateUpdatedCallback {
    /**
     * 置顶或取消置顶的结果的回调
     * @param conversationID 会话ID
     * @param conversationType 会话类型
     * @param errorInfo 操作结果信息
     */
    fun onConversationPinnedStateUpdated(
        conversationID: String,
        conversationType: UmiConversationType?,
        errorInfo: UmiError
    )
}
