/*
 * Callback that delivers a queried conversation list as a nullable ArrayList alongside a nullable
 * error.
 */
package com.tornenor.im.sdk.interfaces

import com.tornenor.im.sdk.model.UmiConversation
import com.tornenor.im.sdk.model.UmiError

import java.util.ArrayList

interface UmiConversationListQueriedCallback {
    fun onConversationListQueried(conversationList: ArrayList<UmiConversation>?, errorInfo: UmiError?)
}
