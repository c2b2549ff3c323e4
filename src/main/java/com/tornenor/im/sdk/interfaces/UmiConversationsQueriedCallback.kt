package com.tornenor.im.sdk.interfaces

import com.tornenor.im.sdk.model.UmiConversation
import com.tornenor.im.sdk.model.UmiError

/**
 * 通过[conversationIDs]查询某个会话的回调
 */
fun interface UmiConversationsQueriedCallback {
    /**
     * 通过[conversationIDs]查询某个会话的回调
     * @param conversationList 会话信息
     * @param errorInfo 操作结果信息
     */
    fun onConversationQueried(
        conversationList: List<UmiConversation>?,
        errorInfo: UmiError
    )
}
