/*
 * Holds the group and the members involved in a group event, such as the inviter and invitees, the
 * operator, kicked users, a leaving member or an owner change.
 */
package com.tornenor.im.sdk.model

import java.io.Serializable

class UmiNotification : Serializable {

    var group: UmiGroupInfo? = null
    val oldGroupOwnerInfo: UmiGroupMembersInfo? = null
    val newGroupOwner: UmiGroupMembersInfo? = null
    var invitedUserList: List<UmiGroupMembersInfo>? = null
    var inviterUser: UmiGroupMembersInfo? = null
    val kickedUserList: List<UmiGroupMembersInfo>? = null
    val quitUser: UmiGroupMembersInfo? = null
    var opUser: UmiGroupMembersInfo? = null
}
