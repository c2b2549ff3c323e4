/*
 * Wraps a video message as a file message that also keeps video and snapshot metadata, converting
 * both ways with the SDK's Message and VideoElem. The video file itself uses the inherited fields:
 * local path, download URL and size. copy chains to the base copy, so inherited fields and video
 * fields are duplicated together.
 */
package com.tornenor.im.sdk.model

import io.openim.android.sdk.models.Message
import io.openim.android.sdk.models.VideoElem

class UmiVideoMessage() : UmiFileMessage() {
    var videoUUID: String? = null
    var videoType: String? = null
    var duration: Long = 0
    var snapshotPath: String? = null
    var snapshotUUID: String? = null
    var snapshotSize: Long = 0
    var snapshotUrl: String? = null
    var snapshotWidth: Int = 0
    var snapshotHeight: Int = 0

    constructor(videoPath: String, duration: Long, snapshotPath: String): this() {
        if (videoPath.startsWith("http")) {
            this.fileDownloadUrl = videoPath
        } else {
            this.fileLocalPath = videoPath
        }
        if (snapshotPath.startsWith("http")) {
            this.snapshotUrl = snapshotPath
        } else {
            this.snapshotPath = snapshotPath
        }
        this.duration = duration
        super.type = UmiMessageType.VIDEO
    }

    constructor(oimMessage: Message) : this() {
        this.assignFrom(oimMessage, true)
    }

    /**
     * The base fields are filled first, then the file fields are overwritten from videoElem; with
     * no videoElem, only the base fields change.
     */
    override fun assignFrom(message: Message, isCover: Boolean) {
        super.assignFrom(message, isCover)
        val videoElem = message.videoElem
        if (videoElem != null) {
            fileLocalPath = videoElem.videoPath
            videoUUID = videoElem.videoUUID
            // Upgrade the remote video URL to HTTPS
            if(!videoElem.videoUrl.isNullOrEmpty()) {
                videoElem.videoUrl = videoElem.videoUrl.replaceFirst("http://", "https://")
            }
            fileDownloadUrl = videoElem.videoUrl
            videoType = videoElem.videoType
            fileSize = videoElem.videoSize
            duration = videoElem.duration
            snapshotPath = videoElem.snapshotPath
            snapshotUUID = videoElem.snapshotUUID
            snapshotSize = videoElem.snapshotSize
            snapshotUrl = videoElem.snapshotUrl
            snapshotWidth = videoElem.snapshotWidth
            snapshotHeight = videoElem.snapshotHeight
        }
    }

    override fun copy(): UmiVideoMessage {
        return UmiVideoMessage().copy(this)
    }

    fun copy(umiMessage: UmiVideoMessage): UmiVideoMessage {
        // The base class's copy runs first, so the file fields are copied before the video fields.
        super.copy(umiMessage)
        this.videoUUID = umiMessage.videoUUID
        this.videoType = umiMessage.videoType
        this.duration = umiMessage.duration
        this.snapshotPath = umiMessage.snapshotPath
        this.snapshotUUID = umiMessage.snapshotUUID
        this.snapshotSize = umiMessage.snapshotSize
        this.snapshotUrl = umiMessage.snapshotUrl
        this.snapshotWidth = umiMessage.snapshotWidth
        this.snapshotHeight = umiMessage.snapshotHeight
        return this
    }

    /**
     * A fresh VideoElem replaces whatever the base message carried; its URL, path and size come
     * from the inherited file fields.
     */
    override fun toMessage(): Message {
        val oimMessage = super.toMessage()
        oimMessage.videoElem = VideoElem()
        val videoElem = oimMessage.videoElem
        if (videoElem != null) {
            videoElem.videoPath = fileLocalPath
            videoElem.videoUUID = videoUUID
            videoElem.videoUrl = fileDownloadUrl
            videoElem.videoType = videoType
            videoElem.videoSize = fileSize
            videoElem.duration = duration
            videoElem.snapshotPath = snapshotPath
            videoElem.snapshotUUID = snapshotUUID
            videoElem.snapshotSize = snapshotSize
            videoElem.snapshotUrl = snapshotUrl
            videoElem.snapshotWidth = snapshotWidth
            videoElem.snapshotHeight = snapshotHeight
        }
        return oimMessage
    }

    /**
     * Prefers a non-empty remote URL and otherwise uses the local path, which must then be
     * non-null or the !! throws.
     */
    internal fun getVideoPath(): String {
        return if (!fileDownloadUrl.isNullOrEmpty()) fileDownloadUrl!! else fileLocalPath!!
    }

    internal fun getSnapshotPath(): String {
        return if (!snapshotUrl.isNullOrEmpty()) snapshotUrl!! else snapshotPath!!
    }


}
