/*
 * Callback that delivers a nullable ArrayList of UmiGroupMembersInfo entries together with a
 * nullable UmiError.
 */
package com.tornenor.im.sdk.interfaces

import com.tornenor.im.sdk.model.UmiError
import com.tornenor.im.sdk.model.UmiGroupMembersInfo

import java.util.ArrayList

interface OnGroupMemberInfosListener {
    fun onGroupMemberInfos(
        groupMembersInfos: ArrayList<UmiGroupMembersInfo>?,
        umiError: UmiError?
    )
}
