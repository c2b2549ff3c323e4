/*
 * Represents a voice message as a file message with a duration, converting to and from the OpenIM
 * Message type. In assignFrom the parent fills the shared fields first, then the sound element
 * supplies path, URL, size and duration; toMessage builds the parent's Message and attaches a new
 * SoundElem from the same four fields.
 */
package com.tornenor.im.sdk.model

import io.openim.android.sdk.models.Message
import io.openim.android.sdk.models.SoundElem

class UmiAudioMessage : UmiFileMessage {

    var audioDuration: Long = 0

    constructor() {
        //构造函数
    }

    constructor(soundPath: String, duration: Long) : this() {
        fileLocalPath = soundPath
        audioDuration = duration
        type = UmiMessageType.AUDIO
    }

    constructor(oimMessage: Message) {
        assignFrom(oimMessage, true)
    }

    override fun assignFrom(message: Message, isCover: Boolean) {
        super.assignFrom(message, isCover)
        message.soundElem?.apply {
            fileLocalPath = soundPath
            fileDownloadUrl = sourceUrl
            fileSize = dataSize
            audioDuration = duration
        }
    }

    override fun copy(): UmiAudioMessage {
        // Starts from a blank instance and fills it through the typed copy, so the parent copies
        // its fields before audioDuration is set.
        return UmiAudioMessage().copy(this)
    }

    fun copy(umiMessage: UmiAudioMessage): UmiAudioMessage {
        super.copy(umiMessage)
        audioDuration = umiMessage.audioDuration
        return this
    }

    override fun toMessage(): Message {
        super.toMessage().also {message ->
            message.soundElem = SoundElem().also {
                it.soundPath = fileLocalPath
                it.sourceUrl = fileDownloadUrl
                it.dataSize = fileSize
                it.duration = audioDuration
            }

            return message
        }
    }
}
