/*
 * Relays the result of an OpenIM deletion to an optional UmiMessageDeletedCallback. Success and
 * failure differ only in the UmiError passed on: the OpenIM code and text on failure,
 * UmiErrorCode.SUCCESS on success.
 */
package com.tornenor.im.sdk.delegate

import com.tornenor.im.sdk.IMLockManager
import com.tornenor.im.sdk.IMLog
import com.tornenor.im.sdk.config.UmiConversationType
import com.tornenor.im.sdk.ext.checkAndRun
import com.tornenor.im.sdk.ext.mMainHandler
import com.tornenor.im.sdk.interfaces.UmiMessageDeletedCallback
import com.tornenor.im.sdk.model.UmiError
import com.tornenor.im.sdk.model.UmiErrorCode

import io.openim.android.sdk.listener.OnBase

/**
 * The constructor values are stored only so they can be echoed back or used to decide on the
 * release. Nothing here checks conversationID.
 */
class DeleteMessageListener(private val acquired: Boolean,
                            private val messageDeleteCallback: UmiMessageDeletedCallback?,
                            private val conversationID: String,
                            private val conversationType: UmiConversationType) : OnBase<String> {

    override fun onError(code: Int, error: String?) {
        // The release happens in both branches, so whichever way OpenIM answers, a taken semaphore
        // is given back exactly once.
        if (acquired) {
            IMLockManager.releaseSemaphore()
        }
        IMLog.d("deleteMessage失败:$code==>$error")
        mMainHandler.checkAndRun {
            // Null error text is replaced by "" so that UmiError always gets a non-null message.
            messageDeleteCallback?.onMessageDeleted(conversationID, conversationType, UmiError(code, error ?: ""))
        }
    }

    override fun onSuccess(data: String?) {
        if (acquired) {
            IMLockManager.releaseSemaphore()
        }
        IMLog.d("deleteMessage成功:$data")
        // The callback runs inside mMainHandler.checkAndRun and not on the thread that delivered
        // onSuccess.
        mMainHandler.checkAndRun {
            messageDeleteCallback?.onMessageDeleted(conversationID, conversationType, UmiError(UmiErrorCode.SUCCESS, ""))
        }
    }
}
