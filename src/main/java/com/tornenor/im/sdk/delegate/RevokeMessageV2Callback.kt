/*
 * Relays a message revoke outcome to an optional RevokeMessageListener through
 * mMainHandler.checkAndRun, after releasing the IMLockManager semaphore when acquired is true.
 * When the listener is null, the semaphore is still released and only the notification is skipped.
 */
package com.tornenor.im.sdk.delegate

import com.tornenor.im.sdk.IMLockManager
import com.tornenor.im.sdk.IMLog
import com.tornenor.im.sdk.ext.checkAndRun
import com.tornenor.im.sdk.ext.mMainHandler
import com.tornenor.im.sdk.interfaces.RevokeMessageListener
import com.tornenor.im.sdk.model.UmiError
import com.tornenor.im.sdk.model.UmiErrorCode

import io.openim.android.sdk.listener.OnBase

// 撤回消息
class RevokeMessageV2Callback(
    private val acquired: Boolean,
    private val revokeMessageListener: RevokeMessageListener?
) : OnBase<String> {
    /**
     * Here the error text is declared non-null and passed through unchanged with its code.
     */
    override fun onError(code: Int, error: String) {
        if (acquired) {
            IMLockManager.releaseSemaphore()
        }
        IMLog.e("revokeMessageV2:onError,code=$code,error=$error")
        mMainHandler.checkAndRun {
            revokeMessageListener?.onRevokeMessage(
                UmiError(
                    code,
                    error
                )
            )
        }
    }

    override fun onSuccess(data: String?) {
        if (acquired) {
            IMLockManager.releaseSemaphore()
        }
        // The returned string is only logged; the listener just receives a SUCCESS error object.
        IMLog.d("revokeMessageV2:onSuccess,data=$data")
        mMainHandler.checkAndRun {
            revokeMessageListener?.onRevokeMessage(UmiError(UmiErrorCode.SUCCESS, ""))
        }
    }

}
