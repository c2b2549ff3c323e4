/*
 * Represents a custom message whose payload, extension and description travel in the OpenIM
 * CustomElem. Instances are built empty, from a payload string, from another instance or from an
 * SDK Message. assignFrom and toMessage map the three fields to and from CustomElem after the
 * parent handles the shared fields.
 */
package com.tornenor.im.sdk.model

import io.openim.android.sdk.models.CustomElem
import io.openim.android.sdk.models.Message

open class UmiCustomMessage : UmiMessage {

    var message: String? = null
    var extension: String? = null
    var description: String? = null

    constructor() {
        type = UmiMessageType.CUSTOM
    }

    constructor(content: String) : this() {
        this.message = content
    }

    constructor(customMessage: UmiCustomMessage) {
        copy(customMessage)
        message = customMessage.message
        extension = customMessage.extension
        description = customMessage.description
    }

    constructor(oimMessage: Message) {
        assignFrom(oimMessage)
    }

    override fun assignFrom(message: Message, isCover: Boolean) {
        super.assignFrom(message, isCover)
        message.customElem?.apply {
            // Inside apply, the unqualified names refer to CustomElem, so the label is needed to
            // write into this object's fields.
            this@UmiCustomMessage.message = data
            this@UmiCustomMessage.extension = extension
            this@UmiCustomMessage.description = description
        }
    }

    override fun copy(): UmiMessage {
        return UmiCustomMessage().copy(this)
    }

    fun copy(umiMessage: UmiCustomMessage): UmiCustomMessage {
        super.copy(umiMessage)
        this.message = umiMessage.message
        extension = umiMessage.extension
        description = umiMessage.description
        return this
    }

    override fun toMessage(): Message {
        super.toMessage().also {message ->
            message.customElem = CustomElem().also {
                // The lambda parameter named message shadows the payload field, so the label
                // selects the String field rather than the Message.
                it.data = this@UmiCustomMessage.message
                it.extension = extension
                it.description = description
            }
            return message
        }
    }
}
