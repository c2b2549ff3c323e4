/*
 * Holds a group join request in one flat object: the group's details, the applicant's profile, and
 * the request and its handling. copyFrom builds it from the SDK's GroupApplicationInfo. It passes
 * most fields straight through and converts status, handleResult and joinSource from SDK integers
 * into enums through their lookup functions.
 */
package com.tornenor.im.sdk.model

import io.openim.android.sdk.models.GroupApplicationInfo

class UmiGroupApplicationInfo {

    var groupID: String? = null
    var groupName: String? = null
    var notification: String? = null
    var introduction: String? = null
    var groupFaceURL: String? = null

    var createTime: Long = 0
    /**
     * Nullable, so readers must handle null. The NORMAL default only holds for instances not built
     * by copyFrom.
     */
    var status: UmiGroupType? = UmiGroupType.NORMAL
    var creatorUserID: String? = null
    /**
     * Stays a raw Int, while status is mapped to an enum.
     */
    var groupType: Int = 0

    var ownerUserID: String? = null
    var memberCount: Int = 0
    var userID: String? = null
    var nickname: String? = null
    var userFaceURL: String? = null
    var gender: Int = 0

    var handleResult: GroupHandleResultType = GroupHandleResultType.Unprocessed
    var reqMsg: String? = null
    var handledMsg: String? = null
    var reqTime: Long = 0
    var handleUserID: String? = null
    var handledTime: Long = 0
    var ex: String? = null
    var joinSource: GroupJoinSourceType? = GroupJoinSourceType.INVITE
    var inviterUserID: String? = null

    companion object {
        internal fun copyFrom(groupApplicationInfo: GroupApplicationInfo): UmiGroupApplicationInfo {
            return groupApplicationInfo.let {
                // Inside apply, it is still the SDK object and bare names refer to the new
                // instance, so each line reads from it and writes to this.
                UmiGroupApplicationInfo().apply {
                    groupID = it.groupID
                    groupName = it.groupName
                    notification = it.notification
                    introduction = it.introduction
                    groupFaceURL = it.groupFaceURL
                    createTime = it.createTime
                    status = UmiGroupType.getGroupType(it.status)
                    creatorUserID = it.creatorUserID
                    groupType = it.groupType
                    ownerUserID = it.ownerUserID
                    memberCount = it.memberCount
                    this.userID = it.userID
                    nickname = it.nickname
                    userFaceURL = it.userFaceURL
                    gender = it.gender
                    handleResult = GroupHandleResultType.getHandleResultType(it.handleResult)
                    reqMsg = it.reqMsg
                    handledMsg = it.handledMsg
                    reqTime = it.reqTime
                    handleUserID = it.handleUserID
                    handledTime = it.handledTime
                    ex = it.ex
                    // Like status and handleResult, the stored enum is whatever the lookup returns
                    // for the SDK value.
                    joinSource = GroupJoinSourceType.getJoinSourceType(it.joinSource)
                    inviterUserID = it.inviterUserID
                }
            }

        }
    }

}
