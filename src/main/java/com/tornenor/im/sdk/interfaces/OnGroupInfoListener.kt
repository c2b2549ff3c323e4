/*
 * Callback that delivers a nullable ArrayList of group info plus a nullable error.
 */
package com.tornenor.im.sdk.interfaces

import com.tornenor.im.sdk.model.UmiError
import com.tornenor.im.sdk.model.UmiGroupInfo

import java.util.ArrayList

interface OnGroupInfoListener {
    fun onGroupInfo(groupInfos: ArrayList<UmiGroupInfo>?, umiError: UmiError?)
}
