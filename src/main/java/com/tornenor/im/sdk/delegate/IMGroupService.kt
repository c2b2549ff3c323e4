/*
 * Declares the group operations: listing joined groups and group details, reading members, owners
 * and admins, handling join applications, creating, updating, transferring, dismissing, quitting
 * and joining groups, inviting and kicking members, and searching. Each method returns Unit and
 * reports through a listener. That listener is nullable in most signatures, so the caller may pass
 * null when it needs no result. Group events reach callers through a listener added with
 * setGroupListener and taken off with removeGroupListener.
 */
package com.tornenor.im.sdk.delegate

import com.tornenor.im.sdk.interfaces.CreateGroupListener
import com.tornenor.im.sdk.interfaces.GroupBaseListener
import com.tornenor.im.sdk.interfaces.GroupIsJoinListener
import com.tornenor.im.sdk.interfaces.OnGroupApplicationInfoListener
import com.tornenor.im.sdk.interfaces.OnGroupInfoListener
import com.tornenor.im.sdk.interfaces.OnGroupMemberInfosListener
import com.tornenor.im.sdk.interfaces.OnUmiGroupListener
import com.tornenor.im.sdk.interfaces.OnUsersInGroupListener
import com.tornenor.im.sdk.model.GroupJoinSourceType
import com.tornenor.im.sdk.model.GroupMemberFilter
import com.tornenor.im.sdk.model.UmiGroupInfo
import com.tornenor.im.sdk.model.UmiSearchGroupMembersParam
import com.tornenor.im.sdk.model.UmiSetGroupMemberInfo

interface IMGroupService {
    fun getJoinedGroupList(groupInfoListener: OnGroupInfoListener?)
    /**
     * Takes a concrete ArrayList of group IDs rather than a List.
     */
    fun getGroupInfo(gidList: ArrayList<String>, groupInfosListener: OnGroupInfoListener?)

    fun getGroupMemberOwnerAndAdmin(
        groupId: String,
        groupMemberInfosListener: OnGroupMemberInfosListener?
    )

    fun getRecvGroupApplicationList(groupApplicationInfoListener: OnGroupApplicationInfoListener)

    /**
     * 设置群信息
     */
    fun setGroupInfo(umiGroupInfo: UmiGroupInfo, groupBaseListener: GroupBaseListener?)

    /**
     * 获取指定UID在本群的群信息
     */
    fun getSpecifiedGroupMembersInfo(
        groupId: String, uidList: List<String>,
        groupMemberInfosListener: OnGroupMemberInfosListener?
    )

    /**
     * offset and count select a window of the members that memberFilter admits.
     */
    fun getGroupMemberList(
        groupId: String,
        memberFilter: GroupMemberFilter,
        offset: Int,
        count: Int,
        groupMemberInfosListener: OnGroupMemberInfosListener?
    )

    fun getUsersInGroup(
        groupId: String,
        userIdList: List<String>,
        listener: OnUsersInGroupListener?
    )

    /**
     * Refuse and accept share one parameter list, and handleMsg may be null in both.
     */
    fun refuseGroupApplication(
        groupId: String,
        uid: String,
        handleMsg: String?,
        groupBaseListener: GroupBaseListener?
    )

    fun acceptGroupApplication(
        groupId: String,
        uid: String,
        handleMsg: String?,
        groupBaseListener: GroupBaseListener?
    )

    /**
     * The member and admin ID lists are nullable ArrayLists, but the owner ID is required. The
     * result goes to a CreateGroupListener instead of a plain GroupBaseListener.
     */
    fun createGroup(
        memberUserIDs: ArrayList<String>?,
        adminUserIDs: ArrayList<String>?,
        umiGroupInfo: UmiGroupInfo,
        ownerUserID: String,
        groupBaseListener: CreateGroupListener?
    )

    fun setGroupMemberInfo(
        umiSetGroupMembersInfo: UmiSetGroupMemberInfo,
        groupBaseListener: GroupBaseListener?
    )

    /**
     * Two overloads follow, and the second adds a leading operationId. Apart from that, both take
     * the group, the invitee IDs and an optional reason.
     */
    fun inviteUserToGroup(
        groupId: String,
        uidList: List<String>,
        reason: String?,
        groupBaseListener: GroupBaseListener?
    )

    fun inviteUserToGroup(
        operationId: String,
        groupId: String,
        uidList: List<String>,
        reason: String?,
        groupBaseListener: GroupBaseListener?
    )

    fun setGroupListener(umiGroupListener: OnUmiGroupListener)
    fun removeGroupListener(onGroupListener: OnUmiGroupListener)
    /**
     * transferGroupOwner also takes the target user, while dismissGroup and quitGroup need only
     * the group ID.
     */
    fun transferGroupOwner(groupId: String, userId: String, groupBaseListener: GroupBaseListener?)
    fun dismissGroup(groupId: String, groupBaseListener: GroupBaseListener?)
    fun quitGroup(groupId: String, groupBaseListener: GroupBaseListener?)
    /**
     * joinSource is a required GroupJoinSourceType, while reason may be null.
     */
    fun joinGroup(
        groupId: String,
        reason: String?,
        joinSource: GroupJoinSourceType,
        groupBaseListener: GroupBaseListener?
    )

    fun kickGroupMember(
        groupId: String,
        uidList: List<String>,
        reason: String?,
        groupBaseListener: GroupBaseListener?
    )

    fun isJoinGroup(
        groupID: String,
        groupIsJoinListener: GroupIsJoinListener?
    )

    /**
     * The two flags choose whether keywords are matched against the group ID, the group name, or
     * both.
     */
    fun searchGroups(
        keywordList: List<String>,
        isSearchGroupID: Boolean,
        isSearchGroupName: Boolean,
        onGroupInfoListener: OnGroupInfoListener?
    )
    /**
     * Member search takes all its criteria in one UmiSearchGroupMembersParam object.
     */
    fun searchGroupMembers(
        searchGroupMembersParam: UmiSearchGroupMembersParam,
        groupMembersInfoListener: OnGroupMemberInfosListener?
    )
}
