/*
 * Holds a page of messages; the defaults give errCode 0, isEnd false and an empty list.
 */
package com.tornenor.im.sdk.model

data class UmiAdvancedMessage(
    var errCode: Int = 0,
    var errMsg: String? = null,
    var lastMinSeq: Int = 0,
    var isEnd: Boolean = false,
    var messageList: ArrayList<UmiMessage> = ArrayList()
)
