package com.tornenor.im.sdk.interfaces

import com.tornenor.im.sdk.model.UmiError

/**
 *更新消息中本地扩展数据的回调
 */
interface UmiMessageLocalExtendedDataUpdatedCallback {
    /**
     * 更新消息中本地扩展数据的结果的回调
     * @param errorInfo 操作结果信息
     */
    fun onMessageExtendedDataUpdated(errorInfo: UmiError)
}
