package com.tornenor.im.sdk.interfaces

import com.tornenor.im.sdk.model.UmiError
import com.tornenor.im.sdk.model.UmiUsersOnlineStatus

/**
 * 查询用户在线状态的回调
 */
interface UsersOnlineStatusCallback {
    /**
     * 查询用户在线状态的结果回调
     * @param umiUsersOnlineStatusList 查询到的在线状态列表
     * @param umiError  查询的结果，如果失败则会有相应的错误码和错误描述
     */
    fun usersOnlineStatus(
        umiUsersOnlineStatusList: ArrayList<UmiUsersOnlineStatus>?,
        umiError: UmiError
    )
}
