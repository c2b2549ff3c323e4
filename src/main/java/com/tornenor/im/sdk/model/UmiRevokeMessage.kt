/*
 * Represents a revoked message. It is built either from an OpenIM Message with its type set to
 * REVOKE first, or through setMessageRevoke from an existing message.
 */
package com.tornenor.im.sdk.model

import io.openim.android.sdk.models.Message

class UmiRevokeMessage: UmiMessage {

    constructor(): super()
    constructor(oimMessage: Message) : super() {
        this.type = UmiMessageType.REVOKE
        assignFrom(oimMessage, true)
    }

    /**
     * Returns a new instance carrying only the given message's IDs and sender names; the message
     * content and this instance's own fields are not used.
     */
    fun setMessageRevoke(umiMessage:UmiMessage): UmiRevokeMessage {
        val callbackMessage = UmiRevokeMessage()
        callbackMessage.messageID = umiMessage.messageID
        callbackMessage.localMessageID = umiMessage.localMessageID
        callbackMessage.senderUserID = umiMessage.senderUserID
        callbackMessage.senderUserNickname = umiMessage.senderUserNickname
        callbackMessage.senderUserShowName = umiMessage.senderUserShowName
        callbackMessage.type = UmiMessageType.REVOKE

        return callbackMessage
    }
}
