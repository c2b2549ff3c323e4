/*
 * Converts an OpenIM GroupMessageReceipt into the SDK model, copying the conversation ID and
 * wrapping each read-info entry in a UmiGroupMessageReadInfo.
 */
package com.tornenor.im.sdk.model

import io.openim.android.sdk.models.GroupMessageReadInfo
import io.openim.android.sdk.models.GroupMessageReceipt

class UmiGroupReadReceipt {
    var conversationID: String? = null
    var groupMessageReadInfo: List<UmiGroupMessageReadInfo>? = null

    constructor()

    constructor(groupMessageReceipt: GroupMessageReceipt) : this() {
        conversationID = groupMessageReceipt.conversationID
        // A null or empty source list leaves groupMessageReadInfo null instead of an empty list.
        if (!groupMessageReceipt.groupMessageReadInfo.isNullOrEmpty()) {
            val groupMessageReadInfos: MutableList<UmiGroupMessageReadInfo> = ArrayList()
            groupMessageReceipt.groupMessageReadInfo?.forEach { info: GroupMessageReadInfo ->
                groupMessageReadInfos.add(UmiGroupMessageReadInfo(info))
            }
            groupMessageReadInfo = groupMessageReadInfos
        }
    }
}
