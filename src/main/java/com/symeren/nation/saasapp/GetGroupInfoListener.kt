/*
 * Joins the group members found by a search with the group details the SDK returns. Each member
 * whose group is present becomes a GroupMemberInfo entry, and the list and keyword are then handed
 * to IMManager.searchGroups. A null groupInfos list yields an empty result, and umiError is not
 * consulted.
 */
package com.symeren.nation.saasapp

import com.tornenor.im.sdk.interfaces.OnGroupInfoListener
import com.tornenor.im.sdk.model.UmiError
import com.tornenor.im.sdk.model.UmiGroupInfo
import com.tornenor.im.sdk.model.UmiGroupMembersInfo

class GetGroupInfoListener(
    private val membersInfos: ArrayList<UmiGroupMembersInfo>,private val manager:IMManager,private val keyword:String
) : OnGroupInfoListener {
    override fun onGroupInfo(groupInfos: ArrayList<UmiGroupInfo>?, umiError: UmiError?) {
        val infoList = arrayListOf<GroupMemberInfo>()
        membersInfos.forEach {
            // Only the first matching group is used, and a member with no match is dropped.
            val matchingGroups = groupInfos.orEmpty().filter { g -> g.groupID == it.groupID }
            if (matchingGroups.isNotEmpty()) {
                val info = GroupMemberInfo()
                info.avatar = matchingGroups[0].faceURL
                info.conversationId = matchingGroups[0].groupID
                info.groupID = matchingGroups[0].groupID
                info.groupName = matchingGroups[0].groupName
                info.chatType = 1
                info.nickname = it.nickname
                info.searchDesc = it.nickname
                info.searchType = 1

                infoList.add(info)
            }
        }
        manager.searchGroups(keyword, infoList)
    }
}
