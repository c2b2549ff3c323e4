/*
 * Callback that delivers a nullable list of user strings and a nullable error.
 */
package com.tornenor.im.sdk.interfaces

import com.tornenor.im.sdk.model.UmiError

interface OnUsersInGroupListener {
    fun onUsersInGroup(userList: List<String>?, umiError: UmiError?)
}
