package com.tornenor.im.sdk.interfaces

import com.tornenor.im.sdk.model.UmiUsersOnlineStatus

import io.openim.android.sdk.models.UserInfo

/**
 * Defaults are empty; self updates pass the OpenIM UserInfo model directly, unwrapped.
 */
interface OnUmiUserListener {

    /**
     * The information of your account has changed
     */
    fun onSelfInfoUpdated(info: UserInfo?) {}

    /**
     * The status of a user has changed,
     * such as online, offline, status description text, etc.
     */
    fun onUserStatusChanged(onlineStatus: UmiUsersOnlineStatus?) {}
}
