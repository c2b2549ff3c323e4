/*
 * Resolves a single-message lookup into a UmiMessage and hands it to an OnObjectCallback through
 * mMainHandler.checkAndRun. The IMLockManager semaphore is released when acquired is true. Each
 * override calls the OnBase default before doing its own work.
 */
package com.tornenor.im.sdk.delegate

import com.tornenor.im.sdk.IMLockManager
import com.tornenor.im.sdk.IMLog
import com.tornenor.im.sdk.ext.checkAndRun
import com.tornenor.im.sdk.ext.mMainHandler
import com.tornenor.im.sdk.factory.MessageCreator
import com.tornenor.im.sdk.interfaces.common.OnObjectCallback
import com.tornenor.im.sdk.model.UmiError
import com.tornenor.im.sdk.model.UmiErrorCode
import com.tornenor.im.sdk.model.UmiMessage

import io.openim.android.sdk.listener.OnBase
import io.openim.android.sdk.models.Message

class SearchLocalMessageBySeqCallback(
    private val acquired: Boolean,
    private val delegate: UmiIMMessageDelegate,
    private val callback: OnObjectCallback<UmiMessage?>
) : OnBase<Message> {
    override fun onSuccess(data: Message?) {
        super.onSuccess(data)
        if (acquired) {
            IMLockManager.releaseSemaphore()
        }
        IMLog.d("searchLocalMessageBySeq:${delegate.gson.toJson(data)}")
        // A null result on success becomes an empty UmiMessage() rather than null, so callers must
        // inspect its fields to detect not-found. Only the error path delivers null.
        var umiMessage: UmiMessage? = null
        if (data != null) {
            umiMessage = MessageCreator.composeMessage(data)
        } else
            umiMessage = UmiMessage()
        mMainHandler.checkAndRun {
            callback.onResult(umiMessage, UmiError(UmiErrorCode.SUCCESS, ""))
        }

    }

    /**
     * The error path passes null with the SDK code, and a null error text becomes an empty string.
     */
    override fun onError(code: Int, error: String?) {
        super.onError(code, error)
        if (acquired) {
            IMLockManager.releaseSemaphore()
        }
        IMLog.d("searchLocalMessageBySeq:code=$code,error=$error")
        mMainHandler.checkAndRun {
            callback.onResult(null, UmiError(code, error ?: ""))
        }
    }

}
