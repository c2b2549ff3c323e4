/*
 * Flattens a global search result into one UmiMessage list and reports it to a
 * UmiMessagesGlobalSearchedCallback through mMainHandler.checkAndRun. Each result item is a
 * per-conversation group of messages. The output keeps item order, then message order within each
 * item, but drops the grouping, so callers cannot tell which conversation a message came from. The
 * IMLockManager semaphore is released first on both paths when acquired is true.
 */
package com.tornenor.im.sdk.delegate

import com.tornenor.im.sdk.IMLockManager
import com.tornenor.im.sdk.IMLog
import com.tornenor.im.sdk.ext.checkAndRun
import com.tornenor.im.sdk.ext.mMainHandler
import com.tornenor.im.sdk.factory.MessageCreator
import com.tornenor.im.sdk.interfaces.UmiMessagesGlobalSearchedCallback
import com.tornenor.im.sdk.model.UmiError
import com.tornenor.im.sdk.model.UmiErrorCode
import com.tornenor.im.sdk.model.UmiMessage

import io.openim.android.sdk.listener.OnBase
import io.openim.android.sdk.models.SearchResult

// 搜索端内命中的消息
class SearchGlobalMessagesCallback(
    private val acquired: Boolean,
    private val searchCallback: UmiMessagesGlobalSearchedCallback
) : OnBase<SearchResult> {
    /**
     * On failure the callback gets an empty list and the SDK code, with a null text turned into an
     * empty string.
     */
    override fun onError(code: Int, error: String?) {
        if (acquired) {
            IMLockManager.releaseSemaphore()
        }
        IMLog.e("searchGlobalMessages:onError, code=${code}, error=${error}")
        mMainHandler.checkAndRun {
            searchCallback.onMessagesGlobalSearched(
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
        IMLog.d("searchGlobalMessages:onSuccess")
        // Null data or a null searchResultItems both produce an empty list reported as SUCCESS, so
        // an empty result does not mean an error.
        val messageResult =
            if (data != null) {
                arrayListOf<UmiMessage>().apply {
                    data.searchResultItems?.forEach {
                        it.messageList.forEach {
                            add(MessageCreator.composeMessage(it))
                        }
                    }
                }
            } else
                arrayListOf()
        mMainHandler.checkAndRun {
            searchCallback.onMessagesGlobalSearched(
                messageResult,
                UmiError(
                    UmiErrorCode.SUCCESS,
                    ""
                )
            )
        }
    }

}
