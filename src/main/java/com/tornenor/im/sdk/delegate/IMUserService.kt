/*
 * Declares user operations: updating the current user's profile, querying several users' info by
 * ID, and registering a user-info listener.
 */
package com.tornenor.im.sdk.delegate

import com.tornenor.im.sdk.interfaces.UmiUsersInfoQueriedCallback
import com.tornenor.im.sdk.interfaces.UserInfoUpdatedCallback
import com.tornenor.im.sdk.model.UmiPublishUserInfo

interface IMUserService {
    fun updateSelfUserInfo(userInfo: UmiPublishUserInfo, updatedCallback: UserInfoUpdatedCallback?)
    fun queryUsersInfo(userIDList: List<String>, usersInfoQueriedCallback: UmiUsersInfoQueriedCallback)
    fun addUserInfoListener()
}
