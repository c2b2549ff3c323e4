/*
 * Callback that delivers a nullable ArrayList of UmiGroupApplicationInfo records together with a
 * nullable UmiError.
 */
package com.tornenor.im.sdk.interfaces

import com.tornenor.im.sdk.model.UmiError
import com.tornenor.im.sdk.model.UmiGroupApplicationInfo

import java.util.ArrayList

interface OnGroupApplicationInfoListener {
    fun onGroupMemberInfos(
        groupApplicationInfos: ArrayList<UmiGroupApplicationInfo>?,
        umiError: UmiError?
    )
}
