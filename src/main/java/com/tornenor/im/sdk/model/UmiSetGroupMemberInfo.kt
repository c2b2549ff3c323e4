/*
 * Carries group member edits and converts them to OpenIM's SetGroupMemberInfo. Group and user IDs
 * are always copied. Nickname, face URL, role and ex are copied only when set, so unset fields
 * keep the target's defaults.
 */
package com.tornenor.im.sdk.model

import io.openim.android.sdk.models.SetGroupMemberInfo

import java.io.Serializable

class UmiSetGroupMemberInfo : Serializable {
    var groupID: String? = null
    var userID: String? = null
    var nickname: String? = null
    var faceURL: String? = null
    var roleLevel: GroupRoleLevel? = null
    var ex: String? = null

    internal fun toSetGroupMembersInfo(): SetGroupMemberInfo {
        val groupMembersInfo = SetGroupMemberInfo()
        groupMembersInfo.groupID = this.groupID
        groupMembersInfo.userID = this.userID
        // Empty strings count as unset here, so this path cannot clear a nickname, face URL or ex
        // to empty.
        if (nickname.isNullOrEmpty() == false) {
            groupMembersInfo.nickname = this.nickname
        }
        if (faceURL.isNullOrEmpty() == false) {
            groupMembersInfo.faceURL = this.faceURL
        }
        roleLevel?.let {
            // The target takes the enum's numeric value rather than the enum itself.
            groupMembersInfo.roleLevel = it.value
        }
        if (ex.isNullOrEmpty() == false) {
            groupMembersInfo.ex = this.ex
        }
        return groupMembersInfo
    }
}
