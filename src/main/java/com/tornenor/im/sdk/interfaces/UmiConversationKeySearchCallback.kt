/*
 * Callback that delivers conversation search results as a nullable list with a nullable error.
 */
package com.tornenor.im.sdk.interfaces

import com.tornenor.im.sdk.model.UmiConversation
import com.tornenor.im.sdk.model.UmiError

interface UmiConversationKeySearchCallback {
    fun onResult(conversationSearchInfoList: List<UmiConversation>?, errorInfo: UmiError?)
}
