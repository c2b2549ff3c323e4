/*
 * Reports the result of deleting a conversation: a nullable conversation ID and type plus a
 * nullable error.
 */
package com.tornenor.im.sdk.interfaces

import com.tornenor.im.sdk.config.UmiConversationType
import com.tornenor.im.sdk.model.UmiError

interface UmiConversationDeletedCallback {
    fun onConversationDeleted(
        conversationID: String?,
        conversationType: UmiConversationType?,
        errorInfo: UmiError?
    )
}
