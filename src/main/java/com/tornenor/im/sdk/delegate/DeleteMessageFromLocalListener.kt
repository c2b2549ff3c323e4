/*
 * Reports a message deletion outcome from OpenIM to an optional UmiMessageDeletedCallback, echoing
 * the conversation ID and type it was built with. Both OnBase methods take the same three steps:
 * release the semaphore if held, log, then post the result through mMainHandler.checkAndRun.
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

class DeleteMessageFromLocalListener(private val acquired: Boolean,
                                      private val messageDeleteCallback: UmiMessageDeletedCallback?,
                                      private val conversationID: String,
                                      private val conversationType: UmiConversationType) : OnBase<String> {

    override fun onError(code: Int, error: String?) {
        // This guard stops a listener whose caller never took the semaphore from releasing it.
        if (acquired) {
            IMLockManager.releaseSemaphore()
        }
        IMLog.d("deleteMessage失败:$code==>$error")
        mMainHandler.checkAndRun {
            // With a null callback nothing is reported, but the semaphore has already been
            // released above.
            messageDeleteCallback?.onMessageDeleted(conversationID, conversationType, UmiError(code, error ?: ""))
        }
    }

    override fun onSuccess(data: String?) {
        if (acquired) {
            IMLockManager.releaseSemaphore()
        }
        IMLog.d("deleteMessage成功:$data")
        // Success is signalled by UmiErrorCode.SUCCESS with empty text. The returned data is only
        // logged.
        mMainHandler.checkAndRun {
            messageDeleteCallback?.onMessageDeleted(conversationID, conversationType, UmiError(UmiErrorCode.SUCCESS, ""))
        }
    }
}
