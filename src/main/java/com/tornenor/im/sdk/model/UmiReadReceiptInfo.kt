/*
 * Converts an OpenIM C2CReadReceiptInfo into a model that uses its own message-type and
 * conversation-type enums. The no-argument constructor leaves the defaults of UNKNOWN content and
 * PEER conversation. The secondary constructor copies each field and maps the two numeric type
 * codes.
 */
package com.tornenor.im.sdk.model

import com.tornenor.im.sdk.config.UmiConversationType

import io.openim.android.sdk.models.C2CReadReceiptInfo

class UmiReadReceiptInfo() {
    var userID: String? = null
    var groupID: String? = null
    var msgFrom = 0
    var readTime: Long = 0
    // UmiMessageType
    var contentType: UmiMessageType = UmiMessageType.UNKNOWN
    // UmiConversationType
    var conversationType = UmiConversationType.PEER
    var msgIDList: MutableList<String>? = null

    constructor(readReceiptInfo:C2CReadReceiptInfo): this() {
        this.userID = readReceiptInfo.userID
        this.groupID = readReceiptInfo.groupID
        this.msgFrom = readReceiptInfo.msgFrom
        this.readTime = readReceiptInfo.readTime
        this.contentType = UmiMessageType.getMessageType(readReceiptInfo.contentType)
        this.conversationType = UmiConversationType.getUmiConversationType(readReceiptInfo.sessionType)

        // msgIDList stays null when the source list is null or empty, so callers must handle null
        // rather than an empty list.
        if (readReceiptInfo.msgIDList?.isNotEmpty() == true) {
            this.msgIDList = mutableListOf()
            this.msgIDList?.addAll(readReceiptInfo.msgIDList)
        }
    }
}
