/*
 * Models a plain text message backed by OpenIM's TextElem. assignFrom reads the elem's content
 * after the base fields, toMessage writes a new TextElem after building the base message, and copy
 * fills a fresh instance. message is never null, because null content from either the String
 * constructor or the elem becomes an empty string.
 */
package com.tornenor.im.sdk.model

import io.openim.android.sdk.models.Message
import io.openim.android.sdk.models.TextElem

/**
 * 文本消息类型
 * @param message 消息内容
 */
class UmiTextMessage : UmiMessage {
    override val messageText: String?
        get() = message
    var message = ""

    constructor(): super() {
        this.type = UmiMessageType.TEXT
    }
    constructor(oimMessage: Message) : super() {
        assignFrom(oimMessage, true)
    }
    constructor(content: String?): this() {
        if (content != null) {
            this.message = content
        }
    }

    /**
     * The parameter named message shadows the property, so this.message is needed for the
     * assignment.
     */
    override fun assignFrom(message: Message, isCover: Boolean) {
        super.assignFrom(message, isCover)

        val content = message.textElem
        this.message = content?.content ?: ""
    }

    override fun copy(): UmiMessage {
        return UmiTextMessage().copy(this)
    }

    fun copy(umiMessage:UmiTextMessage): UmiTextMessage {
        super.copy(umiMessage)

        this.message = umiMessage.message

        return this
    }

    /**
     * A new TextElem replaces any elem that super.toMessage produced.
     */
    override fun toMessage(): Message {
        val oimMessage = super.toMessage()
        oimMessage.textElem = TextElem()
        oimMessage.textElem.content = this.message

        return oimMessage
    }

}
