/*
 * Adapts an OpenIM OnBase<String> result for a message deletion into a single
 * UmiMessageDeletedCallback call. Each outcome follows the same order. First it gives back the
 * IMLockManager semaphore if the caller took it. Then it logs. Last, it hands the callback to
 * mMainHandler.checkAndRun.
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
 * Same contract as the other delete listeners: success is UmiError(UmiErrorCode.SUCCESS, ""), the callback may be
 * null, and conversationID and conversationType are echoed back unchanged.
 */
class DeleteMessageFromLocalAndSvrListener(private val acquired: Boolean,
                                            private val messageDeleteCallback: UmiMessageDeletedCallback?,
                                            private val conversationID: String,
                                            private val conversationType: UmiConversationType) : OnBase<String> {

    override fun onError(code: Int, error: String?) {
        // The acquired flag records whether the caller took the semaphore before starting the
        // call. Only in that case is it released here, once per outcome.
        if (acquired) {
            IMLockManager.releaseSemaphore()
        }
        IMLog.d("deleteMessage失败:$code==>$error")
        mMainHandler.checkAndRun {
            // A null error text becomes an empty message, so onError(1001, null) reports
            // UmiError(1001, "").
            messageDeleteCallback?.onMessageDeleted(conversationID, conversationType, UmiError(code, error ?: ""))
        }
    }

    override fun onSuccess(data: String?) {
        // The semaphore is freed before the callback is queued, so the release does not depend on
        // what the callback does.
        if (acquired) {
            IMLockManager.releaseSemaphore()
        }
        IMLog.d("deleteMessage成功:$data")
        mMainHandler.checkAndRun {
            // The data string only goes to the log, and the callback receives nothing from it.
            messageDeleteCallback?.onMessageDeleted(conversationID, conversationType, UmiError(UmiErrorCode.SUCCESS, ""))
        }
    }
}
