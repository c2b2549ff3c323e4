/*
 * Builds OpenIM conversation IDs from a source ID and conversation type through the OpenIM
 * conversation manager, and takes a source or peer ID back out of such an ID by splitting it on
 * underscores. getOIMConversationID passes a UmiConversation into createConversationID.
 * getConversationIdFromOIMId reads IMLoginManager.loginUserID to decide which part of the ID to
 * return.
 */
package com.tornenor.im.sdk.factory

import com.tornenor.im.sdk.config.IMLoginManager
import com.tornenor.im.sdk.config.UmiConversationType
import com.tornenor.im.sdk.model.UmiConversation

import io.openim.android.sdk.OpenIMClient

object ConversationCreator {

    fun getOIMConversationID(conversation: UmiConversation): String {
        // A null conversationID is passed on as an empty string.
        return createConversationID(conversation.conversationID ?: "", conversation.type)
    }

    fun createConversationID(sourceID: String, umiConversationType: UmiConversationType): String {
        // Every double-quote character is removed from the manager's result before it is returned.
        return OpenIMClient.getInstance().conversationManager
            .getConversationIDBySessionType(sourceID, umiConversationType.value)
            .replace("\"", "")
    }

    fun getConversationIdFromOIMId(oimConversationID: String): String {
        return if (oimConversationID.isNotEmpty()) {
            var firstIndex = oimConversationID.indexOf("_")
            val lastIndex = oimConversationID.lastIndexOf("_")

            return if (firstIndex >= 0 && lastIndex >= 0) {
                // lastIndex is always a valid index, so this check is always true; an ID that ends
                // in an underscore gives an empty conversationID.
                val conversationID =
                    if (lastIndex < oimConversationID.length) oimConversationID.substring(
                        lastIndex + 1
                    ) else ""
                val sourceID: String
                // With two or more underscores, for example "si_A_B" (first=2, last=4), sourceID
                // is "A" and the result is "B" when A is the logged-in user, otherwise "A". With
                // one underscore, for example "sg_G", the text after it ("G") is returned. With no
                // underscore, the result is "".
                if (firstIndex < lastIndex) {
                    sourceID = oimConversationID.substring(++firstIndex, lastIndex)
                    if (IMLoginManager.loginUserID == sourceID) {
                        conversationID
                    } else {
                        sourceID
                    }
                } else if (lastIndex < oimConversationID.length) {
                    conversationID
                } else {
                    ""
                }
            } else {
                ""
            }
        } else {
            ""
        }
    }
}
