/*
 * Receives the list of conversation search results; unlike most callbacks here, its error argument
 * is nullable.
 */
package com.tornenor.im.sdk.interfaces

import com.tornenor.im.sdk.model.UmiConversationSearchInfo
import com.tornenor.im.sdk.model.UmiError

interface UmiConversationSearchedCallback {

    //会话
    fun onConversationsSearched(
        conversationSearchInfoList: ArrayList<UmiConversationSearchInfo>,
        errorInfo: UmiError?
    )
}
