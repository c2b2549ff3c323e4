/*
 * Holds a group's data in an app-side model that converts both ways with the OpenIM SDK's
 * GroupInfo. copyFrom reads an SDK object into a new instance, and toGroupInfo writes one back.
 * Status and verification are kept as enums and cross to and from the SDK as their integer value,
 * so a round trip depends on the enum lookups matching those values. copyBase makes a partial copy
 * between app models. The CommonSelectBean overrides give shared selection code the group's ID,
 * avatar and name, with the conversation type always reported as GROUP.
 */
package com.tornenor.im.sdk.model

import com.tornenor.im.sdk.config.UmiConversationType

import io.openim.android.sdk.models.GroupInfo

import java.io.Serializable

class UmiGroupInfo : CommonSelectBean(), Serializable {
    var groupID: String? = null
    var groupName: String? = null
    var notification: String? = null
    var introduction: String? = null
    var faceURL: String? = null
    var createTime: Long? = 0
    var memberCount: Int? = 0
    var ex: String? = null
    var status: UmiGroupType = UmiGroupType.NORMAL
    var creatorUserID: String? = null
    var groupType: Int? = 2
    var needVerification: GroupVerificationType = GroupVerificationType.ALL_NEED_VERIFICATION
    var lookMemberInfo: Int? = 0
    var applyMemberFriend: Int? = 0
    var notificationUpdateTime: Long? = 0
    var notificationUserID: String? = null

    /*群主*/
    var ownerUserID: String? = null

    /**
     * Builds a fresh SDK GroupInfo field by field, reducing each enum to its .value int. A null
     * createTime, lookMemberInfo, applyMemberFriend or notificationUpdateTime becomes 0, while
     * memberCount and groupType are passed through unchanged and may still be null.
     */
    internal fun toGroupInfo(): GroupInfo {
        val groupInfo = GroupInfo()
        groupInfo.setGroupID(groupID)
        groupInfo.setGroupName(groupName)
        groupInfo.setNotification(notification)
        groupInfo.setIntroduction(introduction)
        groupInfo.setFaceURL(faceURL)
        groupInfo.setOwnerUserID(ownerUserID)
        groupInfo.setCreateTime(createTime ?: 0)
        groupInfo.setMemberCount(memberCount)
        groupInfo.setStatus(status.value)
        groupInfo.setCreatorUserID(creatorUserID)
        groupInfo.setGroupType(groupType)
        groupInfo.setEx(ex)
        groupInfo.setNeedVerification(needVerification.value)
        groupInfo.setLookMemberInfo(lookMemberInfo ?: 0)
        groupInfo.setApplyMemberFriend(applyMemberFriend ?: 0)
        groupInfo.setNotificationUpdateTime(notificationUpdateTime ?: 0)
        groupInfo.setNotificationUserID(notificationUserID)
        return groupInfo
    }

    /**
     * Returns a new UmiGroupInfo with every field but groupName and notification, which stay null,
     * so getName and getUmiNickName on the copy return an empty string. Null counters and times
     * are set to 0 here, as in toGroupInfo.
     */
    fun copyBase(): UmiGroupInfo {
        val groupInfo = UmiGroupInfo()
        groupInfo.groupID = groupID
        groupInfo.introduction = introduction
        groupInfo.faceURL = faceURL
        groupInfo.ownerUserID = ownerUserID
        groupInfo.createTime = createTime ?: 0
        groupInfo.memberCount = memberCount
        groupInfo.status = status
        groupInfo.creatorUserID = creatorUserID
        groupInfo.groupType = groupType
        groupInfo.ex = ex
        groupInfo.needVerification = needVerification
        groupInfo.lookMemberInfo = lookMemberInfo ?: 0
        groupInfo.applyMemberFriend = applyMemberFriend ?: 0
        groupInfo.notificationUpdateTime = notificationUpdateTime ?: 0
        groupInfo.notificationUserID = notificationUserID
        return groupInfo
    }

    companion object {
        /**
         * Builds an app model from an SDK GroupInfo. Status and needVerification are turned from
         * their ints into enums by the enum helpers, and every other field is copied directly.
         */
        internal fun copyFrom(groupInfo: GroupInfo): UmiGroupInfo {
            val umiGroupInfo = UmiGroupInfo()
            umiGroupInfo.groupID = groupInfo.getGroupID()
            umiGroupInfo.groupName = groupInfo.getGroupName()
            umiGroupInfo.notification = groupInfo.getNotification()
            umiGroupInfo.introduction = groupInfo.getIntroduction()
            umiGroupInfo.faceURL = groupInfo.getFaceURL()
            umiGroupInfo.createTime = groupInfo.getCreateTime()
            umiGroupInfo.status = UmiGroupType.getGroupType(groupInfo.getStatus())
            umiGroupInfo.creatorUserID = groupInfo.getCreatorUserID()
            umiGroupInfo.groupType = groupInfo.getGroupType()
            umiGroupInfo.ownerUserID = groupInfo.getOwnerUserID()
            umiGroupInfo.memberCount = groupInfo.getMemberCount()
            umiGroupInfo.ex = groupInfo.getEx()
            umiGroupInfo.needVerification =
                GroupVerificationType.getGroupVerificationType(groupInfo.getNeedVerification())
            umiGroupInfo.lookMemberInfo = groupInfo.getLookMemberInfo()
            umiGroupInfo.applyMemberFriend = groupInfo.getApplyMemberFriend()
            umiGroupInfo.notificationUpdateTime = groupInfo.getNotificationUpdateTime()
            umiGroupInfo.notificationUserID = groupInfo.getNotificationUserID()
            return umiGroupInfo
        }
    }

    /**
     * A null groupID maps to an empty string, so selection code always receives a non-null key.
     */
    override fun getId(): String {
        return groupID ?: ""
    }

    override fun getAvatar(): String {
        return faceURL ?: ""
    }

    override fun getName(): String {
        return groupName ?: ""
    }

    /**
     * A group has no remark name, so this is always empty, and getUmiNickName reuses the group
     * name instead.
     */
    override fun getUmiRemarkName(): String {
        return ""
    }

    override fun getUmiNickName(): String {
        return groupName ?: ""
    }

    override fun getConversationType(): UmiConversationType {
        return UmiConversationType.GROUP
    }
}
