/*
 * Turns an OpenIM string callback into one completion for a local extended-data update. Either
 * outcome first releases the IM lock if the caller's tryAcquire succeeded, then reports a UmiError
 * through checkAndRun with mMainHandler.
 */
package com.tornenor.im.sdk.delegate

import com.tornenor.im.sdk.IMLockManager
import com.tornenor.im.sdk.ext.checkAndRun
import com.tornenor.im.sdk.ext.mMainHandler
import com.tornenor.im.sdk.interfaces.UmiMessageLocalExtendedDataUpdatedCallback
import com.tornenor.im.sdk.model.UmiError
import com.tornenor.im.sdk.model.UmiErrorCode

import io.openim.android.sdk.listener.OnBase

/**
 * [OnBase] 的代理，
 * 拦截所有回调，释放锁并切换到主线程后回调给业务方。
 *
 * @param acquired 是否已获取到IM的锁
 * @param callback 待代理方
 */
internal class ExtendedDataUpdateListener(
    private val acquired: Boolean,
    private val callback: UmiMessageLocalExtendedDataUpdatedCallback
) : OnBase<String> {

    override fun onError(code: Int, error: String?) {
        // Release comes before dispatch and only when acquired is true, so each release matches a
        // successful acquire. A null error text becomes an empty string.
        if (acquired) IMLockManager.releaseSemaphore()
        checkAndRun(mMainHandler) {
            callback.onMessageExtendedDataUpdated(UmiError(code, error ?: ""))
        }
    }

    override fun onSuccess(data: String?) {
        if (acquired) IMLockManager.releaseSemaphore()
        checkAndRun(mMainHandler) {
            // The returned data string is dropped; success is reported only as
            // UmiErrorCode.SUCCESS with empty text.
            callback.onMessageExtendedDataUpdated(UmiError(UmiErrorCode.SUCCESS, ""))
        }
    }
}
