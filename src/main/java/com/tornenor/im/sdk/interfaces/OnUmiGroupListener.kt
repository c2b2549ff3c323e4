/*
 * Eleven group callbacks, each receiving one nullable model: application callbacks get
 * UmiGroupApplicationInfo, group-level ones get UmiGroupInfo and member ones get
 * UmiGroupMembersInfo.
 */
package com.tornenor.im.sdk.interfaces

import com.tornenor.im.sdk.model.UmiGroupApplicationInfo
import com.tornenor.im.sdk.model.UmiGroupInfo
import com.tornenor.im.sdk.model.UmiGroupMembersInfo

/**
 * Group events, fanned out by IMEvent. Every method has an empty default body.
 */
interface OnUmiGroupListener {
    /**
     * Every parameter is nullable, so an override must handle a null info object rather than
     * assume one.
     */
    fun onGroupApplicationAccepted(applicationInfo: UmiGroupApplicationInfo?) {}
    fun onGroupApplicationAdded(applicationInfo: UmiGroupApplicationInfo?) {}
    fun onGroupApplicationDeleted(applicationInfo: UmiGroupApplicationInfo?) {}
    fun onGroupApplicationRejected(applicationInfo: UmiGroupApplicationInfo?) {}
    fun onGroupDismissed(groupInfo: UmiGroupInfo?) {}
    fun onGroupInfoChanged(groupInfo: UmiGroupInfo?) {}
    fun onGroupMemberAdded(groupMembersInfo: UmiGroupMembersInfo?) {}
    fun onGroupMemberDeleted(groupMembersInfo: UmiGroupMembersInfo?) {}
    fun onGroupMemberInfoChanged(groupMembersInfo: UmiGroupMembersInfo?) {}
    /**
     * Joined-group callbacks carry the group itself, not a member record.
     */
    fun onJoinedGroupAdded(groupInfo: UmiGroupInfo?) {}
    fun onJoinedGroupDeleted(groupInfo: UmiGroupInfo?) {}
}
