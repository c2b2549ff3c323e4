/*
 * Collects optional conversation setting changes and turns them into an OpenIM ConversationReq.
 */
package com.tornenor.im.sdk.model

import com.tornenor.im.sdk.config.UmiConversationType
import io.openim.android.sdk.models.ConversationReq
import java.io.Serializable

class UmiConversationReq(var conversationID: String, var conversationType: UmiConversationType): Serializable {

    var notificationStatus: Int? = null

    var isPinned: Boolean? = null

    var ex: String? = null

    var isPrivateChat: Boolean? = null

    var burnDuration: Int? = null

    var groupAtType: GroupAtType? = null

    fun toConversationReq(): ConversationReq {
        // Each setting is copied only when it was assigned, so a request that sets only isPinned
        // calls setPinned alone; groupAtType is passed as its value.
        return ConversationReq().also {
            notificationStatus?.apply { it.setRecvMsgOpt(this) }
            isPinned?.apply { it.setPinned(this) }
            isPrivateChat?.apply { it.setPrivateChat(this) }
            ex?.apply { it.setEx(this) }
            burnDuration?.apply { it.setBurnDuration(this) }
            groupAtType?.apply { it.setGroupAtType(this.value) }
        }
    }
}
