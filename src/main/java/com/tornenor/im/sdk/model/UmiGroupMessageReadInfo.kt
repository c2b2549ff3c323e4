/*
 * Wraps the SDK's read receipt for one group message, copying its read and unread counts and
 * converting each read member to UmiGroupMembersInfo.
 */
package com.tornenor.im.sdk.model

import io.openim.android.sdk.models.GroupMembersInfo
import io.openim.android.sdk.models.GroupMessageReadInfo

class UmiGroupMessageReadInfo() {
    var clientMsgID: String? = null
    var hasReadCount = 0
    var unreadCount = 0
    var readMembers: List<UmiGroupMembersInfo>? = null

    constructor(info: GroupMessageReadInfo) : this() {
        this.clientMsgID = info.getClientMsgID()
        this.hasReadCount = info.getHasReadCount()
        this.unreadCount = info.getUnreadCount()
        val mutableMemberInfo: MutableList<GroupMembersInfo> =
            info.getReadMembers().toMutableList()
        // readMembers stays null, not an empty list, when the SDK lists no readers. Each converted
        // member has an empty remarkName.
        if (mutableMemberInfo.isNotEmpty()) {
            readMembers = mutableMemberInfo.map {
                UmiGroupMembersInfo.copyFrom(it)
            }.toMutableList()
        }
    }
}
