/*
 * Reports the outcome of updating a conversation: its ID and type, plus an error.
 */
package com.tornenor.im.sdk.interfaces

import com.tornenor.im.sdk.config.UmiConversationType
import com.tornenor.im.sdk.model.UmiError

interface ConversationUpdatedCallback {
    fun onConversationUpdated(
        conversationID: String?,
        conversationType: UmiConversationType?,
        errorInfo: UmiError?
    )
}
