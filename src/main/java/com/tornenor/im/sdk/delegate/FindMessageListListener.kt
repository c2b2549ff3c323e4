/*
 * Converts an OpenIM SearchResult into a list of UmiMessage for one conversation and reports it to
 * a UmiMessageQueriedCallback. Both outcomes release the IMLockManager semaphore when the caller
 * took it and deliver the result through mMainHandler.checkAndRun. Unlike the delete listeners,
 * the callback here cannot be null, and each override calls the OnBase default first.
 */
package com.tornenor.im.sdk.delegate

import com.tornenor.im.sdk.IMLockManager
import com.tornenor.im.sdk.IMLog
import com.tornenor.im.sdk.config.UmiConversationType
import com.tornenor.im.sdk.ext.checkAndRun
import com.tornenor.im.sdk.ext.mMainHandler
import com.tornenor.im.sdk.factory.MessageCreator
import com.tornenor.im.sdk.interfaces.UmiMessageQueriedCallback
import com.tornenor.im.sdk.model.UmiError
import com.tornenor.im.sdk.model.UmiErrorCode
import com.tornenor.im.sdk.model.UmiMessage

import io.openim.android.sdk.listener.OnBase
import io.openim.android.sdk.models.SearchResult

/**
 * conversationId and conversationType are only echoed back to the caller. oimConversationId is the
 * value that selects the item within the search result.
 */
class FindMessageListListener(
    private val acquired: Boolean,
    private val listener: UmiMessageQueriedCallback,
    private val conversationId: String,
    private val conversationType: UmiConversationType,
    private val delegate: UmiIMMessageDelegate,
    private val oimConversationId: String,
) : OnBase<SearchResult> {

    override fun onError(code: Int, error: String?) {
        super.onError(code, error)
        IMLog.d("findMessages error:$code==>$error")
        if (acquired) {
            IMLockManager.releaseSemaphore()
        }
        mMainHandler.checkAndRun {
            // A failure still delivers an empty list rather than null, together with the OpenIM
            // code and the text, or "" if the text is null.
            listener.onMessageQueried(conversationId, conversationType, arrayListOf(), UmiError(code, error ?: ""))
        }
    }

    override fun onSuccess(data: SearchResult?) {
        super.onSuccess(data)
        // delegate.gson is used here only to serialize the whole result for the log.
        IMLog.d("findMessages Success:" + delegate.gson.toJson(data))
        if (acquired) {
            IMLockManager.releaseSemaphore()
        }
        val list: ArrayList<UmiMessage> = ArrayList()
        // Only the messages of the result item for this conversation are kept
        data?.let { result ->
            result.findResultItems
                .find { it.conversationID == oimConversationId }
                ?.messageList?.forEach {
                    // The messages keep the order of the item's messageList, and each one is
                    // converted by MessageCreator.composeMessage.
                    list.add(MessageCreator.composeMessage(it))
                }
        }
        mMainHandler.checkAndRun {
            // The list is handed to the callback once it is filled, with UmiErrorCode.SUCCESS and
            // empty text.
            listener.onMessageQueried(conversationId, conversationType, list, UmiError(UmiErrorCode.SUCCESS, ""))
        }
    }
}
