/*
 * Passes the result of marking one conversation as read to a MarkMessageAsReadCallback. Both
 * outcomes release the IMLockManager semaphore when it was acquired, log, and post the result to
 * mMainHandler through checkAndRun. An error passes its code and message, with a null message
 * becoming "". Success passes UmiErrorCode.SUCCESS.
 */
package com.tornenor.im.sdk.delegate

import com.tornenor.im.sdk.IMLockManager
import com.tornenor.im.sdk.IMLog
import com.tornenor.im.sdk.ext.checkAndRun
import com.tornenor.im.sdk.ext.mMainHandler
import com.tornenor.im.sdk.interfaces.MarkMessageAsReadCallback
import com.tornenor.im.sdk.model.UmiError
import com.tornenor.im.sdk.model.UmiErrorCode
import io.openim.android.sdk.listener.OnBase

/**
 * [UmiIMMessageDelegate.markMessageAsReadByConID] 中使用的 [OnBase]（按会话标记已读）。
 */
internal class MarkConversationReadCallback(
    private val acquired: Boolean,
    private val conversationID: String?,
    private val messageAsReadCallback: MarkMessageAsReadCallback?,
) : OnBase<String> {

    override fun onError(code: Int, error: String?) {
        if (acquired) {
            IMLockManager.releaseSemaphore()
        }
        // conversationID is used only in this log line.
        IMLog.e("markMessageAsReadByConID:conversationID=$conversationID, code=$code, error=$error")
        checkAndRun(mMainHandler) {
            // A null error text becomes "", so callers always receive a non-null message.
            messageAsReadCallback?.markMessageAsRead(UmiError(code, error ?: ""))
        }
    }

    override fun onSuccess(data: String?) {
        if (acquired) {
            IMLockManager.releaseSemaphore()
        }
        // The returned data is only logged and never reaches the callback.
        IMLog.d("onSuccess:data=$data")
        checkAndRun(mMainHandler) {
            messageAsReadCallback?.markMessageAsRead(UmiError(UmiErrorCode.SUCCESS, ""))
        }
    }
}
