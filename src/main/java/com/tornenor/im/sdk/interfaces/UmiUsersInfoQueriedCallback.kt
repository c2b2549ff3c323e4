package com.tornenor.im.sdk.interfaces

import com.tornenor.im.sdk.model.UmiError
import com.tornenor.im.sdk.model.UmiPublishUserInfo

/**
 * 查询用户资料的回调
 */
interface UmiUsersInfoQueriedCallback {
    /**
     * 查询用户资料的结果的回调
     * @param userList 获取到的用户资料集合
     * @param errorInfo 操作结果信息
     */
    fun onUsersInfoQueried(userList: ArrayList<UmiPublishUserInfo>, errorInfo: UmiError?)
}
