/*
 * Represents one group member in an app model that converts to and from the OpenIM SDK's
 * GroupMembersInfo, with role level and join source kept as enums and exchanged as their integer
 * value. remarkName exists only on the app side: copyFrom leaves it empty and toGroupMembersInfo
 * drops it, so it shows only if a caller sets it after conversion. The CommonSelectBean overrides
 * key a member by userID and choose the display name from the remark first, then the nickname.
 */
package com.tornenor.im.sdk.model

import com.tornenor.im.sdk.config.UmiConversationType

import io.openim.android.sdk.models.GroupMembersInfo

import java.io.Serializable

open class UmiGroupMembersInfo : CommonSelectBean(), Serializable {
    var groupID: String? = null
    var userID: String? = null
    var nickname: String? = null
    var faceURL: String? = null
    var roleLevel: GroupRoleLevel = GroupRoleLevel.MEMBER
    var joinTime: Long = 0L
    var joinSource: GroupJoinSourceType = GroupJoinSourceType.INVITE
    var operatorUserID: String? = null
    var ex: String? = null
    var muteEndTime: Long = 0L
    var inviterUserID: String? = null
    /**
     * Empty by default, and getName treats any blank value as if no remark were set.
     */
    var remarkName: String = ""

    companion object {
        /**
         * Role level and join source are looked up from the SDK's ints through their enum helpers.
         * remarkName is not set here, so it stays "".
         */
        internal fun copyFrom(groupMembersInfo: GroupMembersInfo): UmiGroupMembersInfo {
            val umiGroupMembersInfo = UmiGroupMembersInfo()
            umiGroupMembersInfo.groupID = groupMembersInfo.getGroupID()
            umiGroupMembersInfo.userID = groupMembersInfo.getUserID()
            umiGroupMembersInfo.nickname = groupMembersInfo.getNickname()
            umiGroupMembersInfo.faceURL = groupMembersInfo.getFaceURL()
            umiGroupMembersInfo.roleLevel = GroupRoleLevel.getGroupRoleLevel(
                groupMembersInfo.getRoleLevel()
            )
            umiGroupMembersInfo.joinTime = groupMembersInfo.getJoinTime()
            umiGroupMembersInfo.joinSource = GroupJoinSourceType.getJoinSourceType(
                groupMembersInfo.getJoinSource()
            )
            umiGroupMembersInfo.operatorUserID = groupMembersInfo.getOperatorUserID()
            umiGroupMembersInfo.ex = groupMembersInfo.getEx()
            umiGroupMembersInfo.muteEndTime = groupMembersInfo.getMuteEndTime()
            umiGroupMembersInfo.inviterUserID = groupMembersInfo.getInviterUserID()
            return umiGroupMembersInfo
        }
    }

    /**
     * Writes every field except remarkName into a new SDK object, and nullable strings are passed
     * through as they are.
     */
    internal fun toGroupMembersInfo(): GroupMembersInfo {
        val groupMembersInfo = GroupMembersInfo()
        groupMembersInfo.setGroupID(groupID)
        groupMembersInfo.setUserID(userID)
        groupMembersInfo.setNickname(nickname)
        groupMembersInfo.setFaceURL(faceURL)
        groupMembersInfo.setRoleLevel(roleLevel.value)
        groupMembersInfo.setJoinTime(joinTime)
        groupMembersInfo.setJoinSource(joinSource.value)
        groupMembersInfo.setOperatorUserID(operatorUserID)
        groupMembersInfo.setEx(ex)
        groupMembersInfo.setMuteEndTime(muteEndTime)
        groupMembersInfo.setInviterUserID(inviterUserID)
        return groupMembersInfo
    }

    override fun getId(): String {
        return userID ?: ""
    }

    override fun getAvatar(): String {
        return faceURL ?: ""
    }

    /**
     * Worked cases: remarkName "Lead" returns "Lead"; remarkName " " with nickname "member7"
     * returns "member7"; a blank remark with a null nickname returns "".
     */
    override fun getName(): String {
        return remarkName.ifBlank { this.nickname ?: "" }
    }

    override fun getUmiRemarkName(): String {
        return remarkName
    }

    override fun getUmiNickName(): String {
        return nickname ?: ""
    }

    /**
     * Always GROUP, the same value UmiGroupInfo reports.
     */
    override fun getConversationType(): UmiConversationType {
        return UmiConversationType.GROUP
    }
}
