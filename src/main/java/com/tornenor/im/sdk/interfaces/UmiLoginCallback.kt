package com.tornenor.im.sdk.interfaces

import com.tornenor.im.sdk.model.UmiError

/**
 * 登录回调
 */
fun interface UmiLoginCallback {
    /**
     * 登录的结果的回调
     * @param errorInfo 操作结果信息
     */
    fun onLoggedIn(errorInfo: UmiError)
}
