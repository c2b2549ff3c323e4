/*
 * Callback that delivers friend search results as a nullable ArrayList with a nullable error.
 */
package com.tornenor.im.sdk.interfaces

import com.tornenor.im.sdk.model.UmiError
import com.tornenor.im.sdk.model.UmiFriendInfo

import java.util.ArrayList

interface OnSearchFriendListListener {
    fun onSearchFriendList(friendList: ArrayList<UmiFriendInfo>?, errorInfo: UmiError?)
}
