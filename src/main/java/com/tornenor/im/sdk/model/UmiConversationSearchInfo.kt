/*
 * Holds one conversation's result from a message search, built from an OpenIM SearchResultItem and
 * exposed through the same selection getters as a conversation.
 */
package com.tornenor.im.sdk.model

import com.tornenor.im.sdk.config.UmiConversationType
import com.tornenor.im.sdk.factory.ConversationCreator
import com.tornenor.im.sdk.factory.MessageCreator
import io.openim.android.sdk.models.SearchResultItem
import java.io.Serializable

class UmiConversationSearchInfo: CommonSelectBean(), PropertyAssigner<SearchResultItem>, Serializable {

    var conversationID: String? = null

    var faceURL: String? = null

    var showName: String? = null

    var totalMessageCount: Int = 0

    var messageList: ArrayList<UmiMessage> = arrayListOf()

    override fun assignFrom(sources: SearchResultItem?) {
        if (sources == null) return
        // The SDK's conversation ID is converted into this library's own ID form before it is
        // stored.
        conversationID = ConversationCreator.getConversationIdFromOIMId(sources.conversationID)
        // Each matched SDK message is rebuilt as a UmiMessage, and the result replaces the whole
        // list rather than being appended to it.
        messageList = java.util.ArrayList(sources.messageList.map {
            MessageCreator.composeMessage(it)
        })
        totalMessageCount = sources.messageCount
        showName = sources.showName
        faceURL = sources.faceURL
    }

    override fun getId(): String {
        return conversationID ?: ""
    }

    override fun getAvatar(): String {
        return faceURL ?: ""
    }

    override fun getName(): String {
        return showName ?: ""
    }

    override fun getUmiRemarkName(): String {
        return ""
    }

    override fun getUmiNickName(): String {
        return showName ?: ""
    }

    override fun getConversationType(): UmiConversationType? {
        // The type is taken from the first matched message, so a result with an empty message list
        // reports null.
        return if (messageList.isNotEmpty()) {
            messageList[0].conversationType
        } else {
            null
        }
    }
}
