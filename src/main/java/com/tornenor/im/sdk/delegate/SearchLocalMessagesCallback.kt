/*
 * Takes a keyword search result covering possibly many conversations, picks the item for one
 * conversation, and reports that item's messages to a UmiMessageSearchedCallback. Matching uses
 * oimConversationID. The listener, however, receives the separate conversationID and
 * conversationType given at construction. Both paths release the IMLockManager semaphore when
 * acquired is true and deliver through mMainHandler.checkAndRun.
 */
package com.tornenor.im.sdk.delegate

import com.tornenor.im.sdk.IMLockManager
import com.tornenor.im.sdk.IMLog
import com.tornenor.im.sdk.config.UmiConversationType
import com.tornenor.im.sdk.ext.checkAndRun
import com.tornenor.im.sdk.ext.mMainHandler
import com.tornenor.im.sdk.interfaces.UmiMessageSearchedCallback
import com.tornenor.im.sdk.model.UmiConversationSearchInfo
import com.tornenor.im.sdk.model.UmiError
import com.tornenor.im.sdk.model.UmiErrorCode

import io.openim.android.sdk.listener.OnBase
import io.openim.android.sdk.models.SearchResult

// 按关键词搜索会话内的消息
class SearchLocalMessagesCallback(
    private val acquired: Boolean,
    private val searchCallback: UmiMessageSearchedCallback,
    private val conversationID: String,
    private val conversationType: UmiConversationType,
    private val oimConversationID: String
) : OnBase<SearchResult> {
    /**
     * The OnBase default runs before the semaphore is released, then an empty list goes out with
     * the SDK code.
     */
    override fun onError(code: Int, error: String?) {
        super.onError(code, error)
        if (acquired) {
            IMLockManager.releaseSemaphore()
        }
        IMLog.e("searchLocalMessages:onError, code=$code, error=$error")
        mMainHandler.checkAndRun {
            searchCallback.onMessagesSearched(
                conversationID,
                conversationType,
                arrayListOf(),
                UmiError(
                    code,
                    error ?: ""
                )
            )
        }
    }

    override fun onSuccess(data: SearchResult?) {
        if (acquired) {
            IMLockManager.releaseSemaphore()
        }
        IMLog.d("searchLocalMessages:onSuccess")
        // find returns the first item whose conversationID matches, so any later matching items
        // and all other conversations are ignored.
        val searchResultItem = data?.searchResultItems?.find { item ->
            item.conversationID == oimConversationID
        }
        val result =
            if (searchResultItem != null) UmiConversationSearchInfo().apply {
                assignFrom(
                    searchResultItem
                )
            } else
                null
        // No matching item, or null data, yields an empty list that is still reported as SUCCESS.
        val messageResult = result?.messageList ?: arrayListOf()
        mMainHandler.checkAndRun {
            searchCallback.onMessagesSearched(
                conversationID,
                conversationType,
                messageResult,
                UmiError(
                    UmiErrorCode.SUCCESS,
                    ""
                )
            )
        }
    }

}
