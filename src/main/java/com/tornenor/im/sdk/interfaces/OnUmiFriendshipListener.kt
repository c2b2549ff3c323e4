package com.tornenor.im.sdk.interfaces

import com.tornenor.im.sdk.model.UmiFriendApplicationInfo
import com.tornenor.im.sdk.model.UmiFriendInfo

import io.openim.android.sdk.models.BlacklistInfo

/**
 * All methods default to empty bodies, so implementers override only the friendship events they
 * need.
 */
interface OnUmiFriendshipListener {

    /**
     * Blacklist events carry the OpenIM BlacklistInfo model directly, not a Umi wrapper.
     */
    fun onBlacklistAdded(u: BlacklistInfo?) {}

    /**
     * 黑名单中删除某个用户
     * Delete a user from the blacklist
     */
    fun onBlacklistDeleted(u: BlacklistInfo?) {}

    /**
     * 新增某个好友
     * Add a friend
     */
    fun onFriendAdded(u: UmiFriendInfo?) {}

    /**
     * 删除某个好友
     * delete a friend
     */
    fun onFriendDeleted(u: UmiFriendInfo?) {}
    /**
     * 某个好友资料改变
     * The information of a friend has changed
     */
    fun onFriendInfoChanged(u: UmiFriendInfo?) {}

    /**
     *  申请被接收
     *  Application accepted
     */
    fun onFriendApplicationAccepted(u: UmiFriendApplicationInfo?) {}

    /**
     *  申请被添加，用于接收方收到申请后的回调
     *  Application added, used for receiving a callback after receiving an application
     */
    fun onFriendApplicationAdded(u: UmiFriendApplicationInfo?) {}

    /**
     *  申请被删除
     *  Application was deleted
     */
    fun onFriendApplicationDeleted(u: UmiFriendApplicationInfo?) {}

    /**
     *  申请被拒绝
     *  Application rejected
     */
    fun onFriendApplicationRejected(u: UmiFriendApplicationInfo?) {}
}
