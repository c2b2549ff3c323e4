/*
 * Declares friend operations: sending a friend request with a message, fetching the friend list
 * with optional blacklist filtering, blacklisting a user, registering a friendship listener and
 * keyword search. The result callbacks are all nullable, so a caller may pass null.
 */
package com.tornenor.im.sdk.delegate

import com.tornenor.im.sdk.interfaces.OnFriendListListener
import com.tornenor.im.sdk.interfaces.OnIMBaseCallback
import com.tornenor.im.sdk.interfaces.OnSearchFriendListListener
import com.tornenor.im.sdk.interfaces.OnUmiFriendshipListener

interface IMFriendService {
    fun addFriend(
        userID: String,
        reqMessage: String,
        onIMBaseCallback: OnIMBaseCallback<String>?
    )

    fun getFriendList(filterBlack: Boolean, getFriendListListener: OnFriendListListener?)

    fun addBlack(userID: String, onIMBaseCallback: OnIMBaseCallback<String>?)

    /**
     * Adds the friendship listener to IMEvent, which fans friendship events out to it.
     */
    fun setFriendshipListener(listener: OnUmiFriendshipListener)
    /**
     * The three flags choose which friend fields the keywords are matched against.
     */
    fun searchFriends(
        keywordList: List<String>,
        isSearchUserID: Boolean,
        isSearchNickname: Boolean,
        isSearchRemark: Boolean,
        onSearchFriendListener: OnSearchFriendListListener?
    )
}
