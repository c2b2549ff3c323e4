/*
 * Carries a file attachment on top of the shared message fields and converts it to and from the
 * SDK's Message through a FileElem. assignFrom and copy run the base class step first and then
 * fill the file fields. toMessage builds the base Message before attaching a new FileElem.
 */
package com.tornenor.im.sdk.model

import io.openim.android.sdk.models.FileElem
import io.openim.android.sdk.models.Message

open class UmiFileMessage() : UmiMessage() {

    var uuid: String? = null
    var fileLocalPath: String? = null
    var fileDownloadUrl: String? = null
    var fileName: String? = null
    var fileSize = 0L

    init {
        type = UmiMessageType.FILE
    }

    constructor(message: Message) : this() {
        assignFrom(message, true)
    }

    override fun assignFrom(message: Message, isCover: Boolean) {
        super.assignFrom(message, isCover)
        // With no fileElem, the file fields keep their current values, which are null and 0 on a
        // fresh instance.
        message.fileElem?.let {
            uuid = it.uuid
            fileName = it.fileName
            fileSize = it.fileSize
            fileLocalPath = it.filePath
            fileDownloadUrl = it.sourceUrl
        }
    }

    override fun copy(): UmiMessage {
        // Fills a new instance from this one and returns it, so the copy does not share the object
        // with the original.
        return UmiFileMessage().copy(this)
    }

    fun copy(umiMessage: UmiFileMessage): UmiFileMessage {
        super.copy(umiMessage)
        uuid = umiMessage.uuid
        fileLocalPath = umiMessage.fileLocalPath
        fileDownloadUrl = umiMessage.fileDownloadUrl
        fileName = umiMessage.fileName
        fileSize = umiMessage.fileSize
        return this
    }

    override fun toMessage(): Message {
        val message = super.toMessage()
        // A FileElem is attached even when every file field is null.
        val fileElem = FileElem()
        fileElem.uuid = uuid
        fileElem.fileName = fileName
        fileElem.fileSize = fileSize
        fileElem.filePath = fileLocalPath
        fileElem.sourceUrl = fileDownloadUrl
        message.fileElem = fileElem
        return message
    }
}
