/*
 * Runs the middle step of a group search. Each returned group not already in infoList is added as
 * a search-type-1 entry described by its name. A local message search for the keyword then starts,
 * and its callback finishes and sends the combined list. A null groupInfos still starts the
 * search, and umiError is ignored.
 */
package com.symeren.nation.saasapp

import com.tornenor.im.sdk.UmiIMSdkManager
import com.tornenor.im.sdk.config.UmiConversationSearchConfig
import com.tornenor.im.sdk.interfaces.OnGroupInfoListener
import com.tornenor.im.sdk.model.UmiError
import com.tornenor.im.sdk.model.UmiGroupInfo
import com.tornenor.im.sdk.model.UmiMessageType

class SearchGroupsGroupInfoListener(
    private val keyword: String, private val infoList: ArrayList<GroupMemberInfo>, private val manager: IMManager
) : OnGroupInfoListener {
    override fun onGroupInfo(groupInfos: ArrayList<UmiGroupInfo>?, umiError: UmiError?) {
        groupInfos?.forEach {
            // Deduplicates by groupID against entries already present, including those added
            // earlier in this same loop.
            val existing= infoList.filter { g->g.groupID == it.groupID }
            if(existing.isEmpty()){
                val info = GroupMemberInfo()
                info.avatar = it.faceURL
                info.conversationId = it.groupID
                info.groupID = it.groupID
                info.groupName = it.groupName
                info.chatType = 1
                info.nickname = null
                info.searchDesc = it.groupName
                info.searchType = 1
                infoList.add(info)
            }
        }

        val config = UmiConversationSearchConfig()
        // Only text, audio, text-at and image messages are searched.
        config.messageTypes = arrayListOf(
            UmiMessageType.TEXT, UmiMessageType.AUDIO, UmiMessageType.TEXT_AT,
            UmiMessageType.IMAGE
        )
        config.keywords = arrayListOf(keyword)

        UmiIMSdkManager.getInstance().searchLocalConversationByMessage(
            config, SearchGroupsConversationCallback(manager, keyword, infoList)
        )
    }
}
