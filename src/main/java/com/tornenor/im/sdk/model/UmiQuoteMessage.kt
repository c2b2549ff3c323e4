/*
 * Quote message: a reply text plus the message it quotes, carried in the SDK Message's QuoteElem.
 * It adds those two fields to the base assignFrom, copy and toMessage paths, and sets its type to
 * QUOTE at construction.
 */
package com.tornenor.im.sdk.model

import com.tornenor.im.sdk.factory.MessageCreator
import io.openim.android.sdk.models.Message
import io.openim.android.sdk.models.QuoteElem

class UmiQuoteMessage() : UmiMessage() {
    constructor(oimMessage: Message) : this() {
        this.assignFrom(oimMessage , true)
    }

    /**
     * Builds a new outgoing quote; the quoted message is kept by reference, not copied.
     */
    constructor(
        content: String,
        quoteMessage: UmiMessage
    ) : this() {
        this.text = content
        this.quoteMessage = quoteMessage
    }

    init {
        type = UmiMessageType.QUOTE
    }

    var text: String = ""

    var quoteMessage: UmiMessage? = null
    override fun copy(): UmiMessage {
        return UmiQuoteMessage().copy(this)
    }

    /**
     * copy() picks this overload because its argument is an UmiQuoteMessage; unlike the base copy,
     * it duplicates the quoted message through that message's own copy().
     */
    fun copy(umiMessage: UmiQuoteMessage): UmiQuoteMessage {
        super.copy(umiMessage)
        this.quoteMessage = umiMessage.quoteMessage?.copy()
        this.text = umiMessage.text
        return this
    }

    /**
     * The quote fields are read even when isCover is false, since only the base part returns
     * early. The quoted SDK message becomes a model through MessageCreator.composeMessage.
     */
    override fun assignFrom(message: Message , isCover : Boolean) {
        super.assignFrom(message , isCover)
        message.getQuoteElem()?.let {
            text = it.getText() ?: ""
            it.getQuoteMessage()?.let {quoteMessage ->
                this.quoteMessage = MessageCreator.composeMessage(quoteMessage)
            }
        }
    }

    override fun toMessage(): Message {
        val message = super.toMessage()
        // A new QuoteElem replaces any the base Message had; the quoted message is converted
        // recursively, or set to null when absent.
        message.setQuoteElem(QuoteElem())
        message.getQuoteElem().setText(text)
        message.getQuoteElem().setQuoteMessage(quoteMessage?.toMessage())
        return message
    }

    override val messageText: String get() {
        return text
    }
}
