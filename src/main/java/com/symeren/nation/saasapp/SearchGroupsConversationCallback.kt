/*
 * Runs the last step of a group search. Each conversation the SDK found by message content becomes
 * a GroupMemberInfo of search type 2, which is added to the list built earlier when its text
 * contains the keyword. The whole list and the keyword are then posted as JSON to the message
 * channel through the manager's handler. errorInfo is not checked, so a failed search still sends
 * the earlier entries.
 */
package com.symeren.nation.saasapp

import android.util.Log

import com.tornenor.im.sdk.config.UmiConversationType
import com.tornenor.im.sdk.interfaces.UmiConversationSearchedCallback
import com.tornenor.im.sdk.model.UmiConversationSearchInfo
import com.tornenor.im.sdk.model.UmiError
import com.tornenor.im.sdk.model.UmiTextAtMessage

import org.json.JSONArray
import org.json.JSONObject

class SearchGroupsConversationCallback(
    private val manager: IMManager,
    private val keyword: String,
    private val infoList: ArrayList<GroupMemberInfo>
) :
    UmiConversationSearchedCallback {
    override fun onConversationsSearched(
        conversationSearchInfoList: ArrayList<UmiConversationSearchInfo>,
        errorInfo: UmiError?
    ) {
        conversationSearchInfoList.forEach {
            val member = GroupMemberInfo()
            member.avatar = it.faceURL
            member.conversationId = it.conversationID
            member.groupID = it.conversationID
            member.groupName = it.showName
            // PEER conversations get chatType 0, and every other type gets 1.
            member.chatType = if (it.getConversationType() == UmiConversationType.PEER) 0 else 1
            member.searchCount = it.totalMessageCount
            // Only the first matched message feeds the description and, when it has one, overrides
            // conversationId; text-at messages are rewritten by IMManager.replaceMsg first.
            if (it.messageList.isNotEmpty()) {
                if (it.messageList[0] is UmiTextAtMessage) {

                    Log.e("zhaoxinyu","member.messageList[0]"+it.messageList[0].messageText)
                    if (it.messageList[0].conversationID != null) {
                        member.conversationId = it.messageList[0].conversationID
                    }
                    member.searchDesc = manager.replaceMsg((it.messageList[0] as UmiTextAtMessage))
                } else {
                    if (it.messageList[0].conversationID != null) {
                        member.conversationId = it.messageList[0].conversationID
                    }

                    member.searchDesc = it.messageList[0].messageText
                }
            }
            member.searchType = 2
            // An entry with no message, or with a description that lacks the keyword, is dropped,
            // and the contains test is case-sensitive.
            if (member.searchDesc?.contains(keyword) == true) {
                infoList.add(member)
            }

        }
        manager.mHandler.post {
            val json = GsonUtil.toJson(infoList)
            val array = JSONArray(json)
            val jsonObject = JSONObject()
            jsonObject.put("searchGroupAndMembers", array)
            jsonObject.put("keyword", keyword)
            manager.iMMessageChannel?.send(jsonObject.toString())
        }

    }
}
