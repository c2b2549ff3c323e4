/*
 * Callback that delivers a nullable ArrayList of friends' user info and a nullable error.
 */
package com.tornenor.im.sdk.interfaces

import com.tornenor.im.sdk.model.UmiError
import com.tornenor.im.sdk.model.UmiUserInfo

import java.util.ArrayList

interface OnFriendListListener {
    fun onFriendList(friends: ArrayList<UmiUserInfo>?, errorInfo: UmiError?)
}
