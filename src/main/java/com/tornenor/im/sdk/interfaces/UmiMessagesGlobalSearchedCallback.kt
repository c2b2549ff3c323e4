package com.tornenor.im.sdk.interfaces

import com.tornenor.im.sdk.model.UmiError
import com.tornenor.im.sdk.model.UmiMessage

/**
 * 全局搜索消息的回调
 */
interface UmiMessagesGlobalSearchedCallback {
    /**
     * 全局搜索消息的回调
     * @param messageList 获取到的消息集合
     * @param errorInfo 操作结果信息
     */
    fun onMessagesGlobalSearched(
        messageList: ArrayList<UmiMessage>,
        errorInfo: UmiError
    )
}
