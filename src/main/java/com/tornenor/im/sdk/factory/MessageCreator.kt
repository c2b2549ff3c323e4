/*
 * Turns OpenIM Message objects, or their JSON, into UmiMessage subclasses chosen by content type,
 * then offers the result to an optional ICustomMessageFactory hook. createMessage parses the JSON
 * with the shared gson instance and passes the Message to composeMessage, which picks the wrapper
 * and then applies customMessageCreator. The hook is a mutable global on this object, so each call
 * uses whatever hook is set at that moment.
 */
package com.tornenor.im.sdk.factory

import com.google.gson.JsonParseException
import com.tornenor.im.sdk.IMLog
import com.tornenor.im.sdk.model.UmiAudioMessage
import com.tornenor.im.sdk.model.UmiCustomMessage
import com.tornenor.im.sdk.model.UmiFileMessage
import com.tornenor.im.sdk.model.UmiGroupNotificationMessage
import com.tornenor.im.sdk.model.UmiImageMessage
import com.tornenor.im.sdk.model.UmiMergeMessage
import com.tornenor.im.sdk.model.UmiMessage
import com.tornenor.im.sdk.model.UmiMessageType
import com.tornenor.im.sdk.model.UmiQuoteMessage
import com.tornenor.im.sdk.model.UmiRevokeMessage
import com.tornenor.im.sdk.model.UmiTextAtMessage
import com.tornenor.im.sdk.model.UmiTextMessage
import com.tornenor.im.sdk.model.UmiVideoMessage
import com.tornenor.im.sdk.model.gson

import io.openim.android.sdk.models.Message

object MessageCreator {

    /**
     * When set, a non-null result from this hook replaces the built message; a null result keeps
     * the built one.
     */
    var customMessageCreator: ICustomMessageFactory? = null

    internal fun composeMessage(message: Message): UmiMessage {
        // contentType is matched against UmiMessageType values. Seven group event types share
        // UmiGroupNotificationMessage.
        var tempMessage = when (message.contentType) {
            UmiMessageType.TEXT.value -> {
                UmiTextMessage(message)
            }

            UmiMessageType.IMAGE.value -> {
                UmiImageMessage(message)
            }

            UmiMessageType.AUDIO.value -> {
                UmiAudioMessage(message)
            }

            UmiMessageType.VIDEO.value -> {
                UmiVideoMessage(message)
            }

            UmiMessageType.CUSTOM.value -> {
                UmiCustomMessage(message)
            }

            UmiMessageType.QUOTE.value -> {
                UmiQuoteMessage(message)
            }

            UmiMessageType.REVOKE.value -> {
                UmiRevokeMessage(message)
            }

            UmiMessageType.TEXT_AT.value -> {
                UmiTextAtMessage(message)
            }

            UmiMessageType.FILE.value -> {
                UmiFileMessage(message)
            }

            UmiMessageType.MERGE.value -> {
                UmiMergeMessage(message)
            }

            UmiMessageType.LEAVE.value
            ,UmiMessageType.CHANGE_GROUP_OWNER.value
            ,UmiMessageType.KICK.value
            ,UmiMessageType.INVITE.value
            ,UmiMessageType.GROUP_DISMISS.value
            ,UmiMessageType.CHANGE_GROUP_NAME.value
            ,UmiMessageType.GROUP_NOTICE.value -> {
                UmiGroupNotificationMessage(message)
            }

            else -> {
                // Unrecognised content types are logged as full JSON and fall back to a plain
                // UmiMessage filled in through assignFrom.
                IMLog.d("composeMessage: oimMessage=${gson.toJson(message)}")
                UmiMessage().apply { assignFrom(message) }
            }

        }

        // This runs after every branch, including the fallback, so the hook can also replace plain
        // UmiMessage results.
        customMessageCreator?.also {
            val customMessage = it.convertMessage(tempMessage)
            if (customMessage != null) {
                tempMessage = customMessage
            }
        }

        return tempMessage
    }

    /**
     * Only JsonParseException is caught; it, like an empty JSON string, yields an empty UmiMessage
     * and skips the custom hook.
     */
    fun createMessage(oimMessageJson: String): UmiMessage {
        return try {
            val oimMessage = gson.fromJson(oimMessageJson, Message::class.java) ?: return UmiMessage()
            return composeMessage(oimMessage)
        } catch (e: JsonParseException) {
            UmiMessage()
        }
    }
}
