/*
 * Wraps the OpenIM friendship manager calls for adding a friend, blacklisting a user, and listing
 * and searching friends, and converts their results into this SDK's Umi types. Each request first
 * tries to take a permit from IMLockManager. It gives the permit back in whichever of onSuccess or
 * onError runs, but only if tryAcquire returned true, so a failed acquire never releases a permit
 * it does not hold. Results and errors reach the caller's callback through
 * mMainHandler.checkAndRun. List requests always answer through their single list callback: on
 * failure it gets an empty list plus the error code.
 */
package com.tornenor.im.sdk.delegate

import com.tornenor.im.sdk.IMEvent
import com.tornenor.im.sdk.IMLockManager
import com.tornenor.im.sdk.ext.checkAndRun
import com.tornenor.im.sdk.ext.mMainHandler
import com.tornenor.im.sdk.interfaces.OnFriendListListener
import com.tornenor.im.sdk.interfaces.OnIMBaseCallback
import com.tornenor.im.sdk.interfaces.OnSearchFriendListListener
import com.tornenor.im.sdk.interfaces.OnUmiFriendshipListener
import com.tornenor.im.sdk.model.UmiError
import com.tornenor.im.sdk.model.UmiErrorCode
import com.tornenor.im.sdk.model.UmiFriendInfo
import com.tornenor.im.sdk.model.UmiUserInfo

import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.listener.OnBase
import io.openim.android.sdk.models.FriendInfo
import io.openim.android.sdk.models.UserInfo

class UmiIMFriendDelegate : IMFriendService {
    override fun addFriend(userID: String, reqMessage: String, onIMBaseCallback: OnIMBaseCallback<String>?) {
        // The request goes ahead whether or not the permit was taken; acquired only records
        // whether this call owes a release.
        val acquired = IMLockManager.tryAcquire()
        OpenIMClient.getInstance()
            .friendshipManager
            .addFriend(object : OnBase<String> {
                override fun onError(code: Int, error: String?) {
                    super.onError(code, error)
                    if (acquired) IMLockManager.releaseSemaphore()
                    // The OpenIM error code and message are passed on unchanged, and a null
                    // callback is skipped.
                    mMainHandler.checkAndRun { onIMBaseCallback?.onError(code, error) }
                }

                override fun onSuccess(data: String?) {
                    if (acquired) IMLockManager.releaseSemaphore()
                    mMainHandler.checkAndRun { onIMBaseCallback?.onSuccess(data) }
                }

            }, userID, reqMessage)
    }

    override fun addBlack(userID: String, onIMBaseCallback: OnIMBaseCallback<String>?) {
        val acquired = IMLockManager.tryAcquire()
        OpenIMClient.getInstance()
            .friendshipManager
            .addBlacklist(object : OnBase<String> {
                override fun onError(code: Int, error: String?) {
                    super.onError(code, error)
                    if (acquired) IMLockManager.releaseSemaphore()
                    mMainHandler.checkAndRun { onIMBaseCallback?.onError(code, error) }
                }

                override fun onSuccess(data: String?) {
                    if (acquired) IMLockManager.releaseSemaphore()
                    mMainHandler.checkAndRun { onIMBaseCallback?.onSuccess(data) }
                }

            }, userID)
    }

    /**
     * filterBlack is passed straight to OpenIM, and each returned UserInfo is converted with
     * UmiUserInfo.copyFrom in the order received.
     */
    override fun getFriendList(filterBlack: Boolean, getFriendListListener: OnFriendListListener?) {
        val acquired = IMLockManager.tryAcquire()
        OpenIMClient.getInstance()
            .friendshipManager
            .getFriendList(object : OnBase<List<UserInfo>> {
                override fun onSuccess(data: List<UserInfo>?) {
                    super.onSuccess(data)
                    if (acquired) IMLockManager.releaseSemaphore()
                    val list = arrayListOf<UmiUserInfo>()
                    // Null data gives an empty list.
                    data?.forEach {
                        val umiUserInfo = UmiUserInfo.copyFrom(it)
                        list.add(umiUserInfo)
                    }
                    // Success is reported as UmiErrorCode.SUCCESS with an empty message, so
                    // listeners check the code the same way for both outcomes.
                    mMainHandler.checkAndRun { getFriendListListener?.onFriendList(list, UmiError(UmiErrorCode.SUCCESS, "")) }
                }

                override fun onError(code: Int, error: String?) {
                    super.onError(code, error)
                    if (acquired) IMLockManager.releaseSemaphore()
                    // On failure the listener still gets a non-null empty list, and a null message
                    // becomes an empty string: onError(code, null) yields UmiError(code, "").
                    mMainHandler.checkAndRun { getFriendListListener?.onFriendList(arrayListOf(), UmiError(code, error ?: "")) }
                }


            }, filterBlack)
    }


    /**
     * Registration is handed to IMEvent, which receives the friendship events; this delegate keeps
     * no reference to the listener.
     */
    override fun setFriendshipListener(listener: OnUmiFriendshipListener) {
        IMEvent.instance.addFriendListener(listener)
    }

    /**
     * The keyword list and the three flags go to OpenIM unchanged; results are FriendInfo,
     * converted to UmiFriendInfo rather than the UmiUserInfo used by getFriendList.
     */
    override fun searchFriends(keywordList: List<String>,
                               isSearchUserID: Boolean,
                               isSearchNickname: Boolean,
                               isSearchRemark: Boolean,
                               onSearchFriendListener: OnSearchFriendListListener?) {
        val acquired = IMLockManager.tryAcquire()
        OpenIMClient.getInstance()
            .friendshipManager
            .searchFriends(object : OnBase<MutableList<FriendInfo>> {
                override fun onSuccess(data: MutableList<FriendInfo>?) {
                    super.onSuccess(data)
                    if (acquired) IMLockManager.releaseSemaphore()
                    val list = arrayListOf<UmiFriendInfo>()
                    data?.forEach {
                        val friendInfoUmi = UmiFriendInfo.copyFrom(it)
                        list.add(friendInfoUmi)
                    }
                    mMainHandler.checkAndRun { onSearchFriendListener?.onSearchFriendList(list, UmiError(UmiErrorCode.SUCCESS, "")) }
                }

                override fun onError(code: Int, error: String?) {
                    super.onError(code, error)
                    if (acquired) IMLockManager.releaseSemaphore()
                    // Mirrors the failure path of getFriendList: an empty list plus the OpenIM
                    // code and message.
                    mMainHandler.checkAndRun { onSearchFriendListener?.onSearchFriendList(arrayListOf(), UmiError(code, error ?: "")) }
                }

            }, keywordList, isSearchUserID, isSearchNickname, isSearchRemark)
    }
}
