package com.tornenor.im.sdk.interfaces

import com.tornenor.im.sdk.model.UmiError

/**
 * 登出回调
 */
interface UmiLogOutCallback {
    /**
     * 登出的结果的回调
     * @param errorInfo 操作结果信息
     */
    fun onLoggedOut(errorInfo: UmiError)
}
