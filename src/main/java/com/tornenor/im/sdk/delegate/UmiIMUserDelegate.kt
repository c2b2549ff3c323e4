/*
 * Implements the user operations of IMUserService on top of OpenIM's user info manager. Each call
 * tries to take the IM lock and issues an asynchronous OpenIM request with an anonymous OnBase
 * callback. On either result that callback releases the lock only if it was taken, then delivers
 * the outcome as a UmiError through checkAndRun with mMainHandler. Results are converted into the
 * SDK's own models before they reach the caller.
 */
package com.tornenor.im.sdk.delegate

import com.tornenor.im.sdk.IMLockManager
import com.tornenor.im.sdk.ext.checkAndRun
import com.tornenor.im.sdk.ext.mMainHandler
import com.tornenor.im.sdk.interfaces.UmiUsersInfoQueriedCallback
import com.tornenor.im.sdk.interfaces.UserInfoUpdatedCallback
import com.tornenor.im.sdk.model.UmiError
import com.tornenor.im.sdk.model.UmiErrorCode
import com.tornenor.im.sdk.model.UmiPublishUserInfo

import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.listener.OnBase
import io.openim.android.sdk.models.PublicUserInfo
import io.openim.android.sdk.models.UserInfoReq

@Suppress("EmptyFunctionBlock")
internal class UmiIMUserDelegate : IMUserService {

    /**
     * 查询用户的公开信息。
     *
     * @param userIDList 查询的用户账号集
     * @param usersInfoQueriedCallback 回调函数
     */
    override fun queryUsersInfo(
        userIDList: List<String>,
        usersInfoQueriedCallback: UmiUsersInfoQueriedCallback
    ) {
        // A failed tryAcquire does not stop the request; it only means the callbacks below must
        // not release.
        val acquired = IMLockManager.tryAcquire() // 判断是否成功获取到IM的锁
        OpenIMClient.getInstance().userInfoManager.getUsersInfo(object : OnBase<List<PublicUserInfo>> {

            override fun onError(code: Int, error: String?) {
                // The OnBase default onError runs first, before the lock is released and the
                // caller is told.
                super.onError(code, error)
                if (acquired) IMLockManager.releaseSemaphore() // 释放：成功获取锁时才释放
                checkAndRun(mMainHandler) {
                    // 回调给业务
                    usersInfoQueriedCallback.onUsersInfoQueried(
                        arrayListOf(),
                        UmiError(code, error ?: "")
                    )
                }
            }

            override fun onSuccess(data: List<PublicUserInfo>?) {
                if (acquired) IMLockManager.releaseSemaphore() // 释放：成功获取锁时才释放
                // A null result gives an empty list; otherwise each PublicUserInfo is copied into
                // a new UmiPublishUserInfo through assignFrom.
                val list = data?.map {
                    // 信息转换
                    UmiPublishUserInfo().apply { assignFrom(it) }
                } ?: mutableListOf<UmiPublishUserInfo>()
                // ArrayList(list) hands the callback its own copy; on error it gets an empty
                // arrayListOf() instead, so the list is never null.
                checkAndRun(mMainHandler) {
                    // 回调给业务
                    usersInfoQueriedCallback.onUsersInfoQueried(ArrayList(list), UmiError(UmiErrorCode.SUCCESS, ""))
                }
            }

        }, userIDList)
    }

    /**
     * 更新自己的信息。
     *
     * @param userInfo 用于更新账户的信息 [UmiPublishUserInfo]。
     * @param updatedCallback 更新完成后，服务器返回状态的回调方法。完成回调将在主线程上调用。
     */
    override fun updateSelfUserInfo(
        userInfo: UmiPublishUserInfo,
        updatedCallback: UserInfoUpdatedCallback?
    ) {
        // Only user ID, avatar URL and name are carried into the request; other fields of userInfo
        // are not sent.
        val req = UserInfoReq()
        req.userID = userInfo.userID
        req.faceURL = userInfo.userAvatarUrl
        req.nickname = userInfo.userName
        val acquired = IMLockManager.tryAcquire() // 判断是否成功获取到IM的锁
        OpenIMClient.getInstance().userInfoManager.setSelfInfo(object : OnBase<String> {
            override fun onError(code: Int, error: String?) {
                if (acquired) IMLockManager.releaseSemaphore() // 释放：成功获取锁时才释放
                // updatedCallback may be null, in which case the lock is still released but nobody
                // is notified.
                checkAndRun(mMainHandler) {
                    // 回调给业务
                    updatedCallback?.onUpdate(UmiError(code, error ?: ""))
                }
            }

            override fun onSuccess(data: String?) {
                if (acquired) IMLockManager.releaseSemaphore() // 释放：成功获取锁时才释放
                checkAndRun(mMainHandler) {
                    // 回调给业务
                    updatedCallback?.onUpdate(UmiError(UmiErrorCode.SUCCESS, ""))
                }
            }

        }, req)
    }


    override fun addUserInfoListener() {
    }
}
