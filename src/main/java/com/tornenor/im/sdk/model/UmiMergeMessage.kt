/*
 * Merge message holding a title, abstract lines and a list of nested messages. assignFrom converts
 * each nested OpenIM Message through MessageCreator.composeMessage, and toMessage converts the
 * nested UmiMessages back with their own toMessage.
 */
package com.tornenor.im.sdk.model

import com.tornenor.im.sdk.factory.MessageCreator
import io.openim.android.sdk.models.MergeElem
import io.openim.android.sdk.models.Message

class UmiMergeMessage : UmiMessage {
    var title: String = ""
    var abstractList: List<String>? = null
    var multiMessage: List<UmiMessage>? = null

    /**
     * The type is set here, and the Message constructor delegates to this one, so every instance
     * is MERGE before assignFrom runs.
     */
    constructor() {
        this.type = UmiMessageType.MERGE
    }

    constructor(message: Message) : this() {
        assignFrom(message)
    }

    override fun assignFrom(message: Message, isCover: Boolean) {
        super.assignFrom(message, isCover)

        message.mergeElem?.run {
            this@UmiMergeMessage.title = this.title
            // Null or empty lists in the source leave the matching field null.
            if (abstractList != null && abstractList.isNotEmpty()) {
                this@UmiMergeMessage.abstractList = mutableListOf<String>().apply {
                    addAll(this@run.abstractList)
                }
            }
            if (multiMessage != null && multiMessage.isNotEmpty()) {
                this@UmiMergeMessage.multiMessage = mutableListOf<UmiMessage>().apply {
                    multiMessage.forEach {
                        this.add(MessageCreator.composeMessage(it))
                    }
                }
            }
        }
    }

    override fun copy(): UmiMessage {
        return UmiMergeMessage().copy(this)
    }

    fun copy(umiMessage: UmiMergeMessage): UmiMessage {
        super.copy(umiMessage)
        title = umiMessage.title
        // The lists are assigned, not copied, so the copy shares the same list and nested message
        // objects as the source.
        abstractList = umiMessage.abstractList
        multiMessage = umiMessage.multiMessage
        return this
    }

    override fun toMessage(): Message {
        val message = super.toMessage()
        val mergeElem = MergeElem()
        mergeElem.title = title
        // Empty or null lists are left unset on the MergeElem, matching how assignFrom treats
        // them.
        if (abstractList != null && abstractList!!.isNotEmpty()) {
            mergeElem.abstractList = mutableListOf<String>().apply {
                abstractList?.let { addAll(it) }
            }
        }
        if (multiMessage != null && multiMessage!!.isNotEmpty()) {
            mergeElem.multiMessage = mutableListOf<Message>().apply {
                multiMessage?.forEach {
                    this.add(it.toMessage())
                }
            }
        }
        message.mergeElem = mergeElem
        return message
    }


}
