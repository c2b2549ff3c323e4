/*
 * Image message built on UmiFileMessage, made either from a path or URL or from an OpenIM Message
 * read by assignFrom. copy duplicates the image fields, and toMessage writes them back under
 * sourcePicture of a new PictureElem.
 */
package com.tornenor.im.sdk.model

import io.openim.android.sdk.models.Message
import io.openim.android.sdk.models.PictureElem
import io.openim.android.sdk.models.PictureInfo
import java.util.Locale

class UmiImageMessage : UmiFileMessage {

    var pictureType: String? = null
    var thumbnailWidth: Int = 0
    var thumbnailHeight: Int = 0

    constructor()

    constructor(imagePath: String) : super() {
        // Any path starting with "http", which includes https, is stored as the download URL;
        // everything else is stored as a local path.
        if (imagePath.startsWith("http"))
            fileDownloadUrl = imagePath
        else
            fileLocalPath = imagePath
        type = UmiMessageType.IMAGE
    }

    /**
     * Takes the text after the last slash, then the text after its last dot, lowercased.
     * "dir/Photo.JPG" gives "jpg" and true, while "dir.v2/photo" gives an empty extension and
     * false.
     */
    internal fun hasImageExtension(filePath: String): Boolean {
        val fileName = filePath.substringAfterLast("/")
        val fileExtension = fileName.substringAfterLast(".", missingDelimiterValue = "")
        val lowerCaseExtension = fileExtension.lowercase(Locale.ROOT)
        val imageExtensions = arrayOf("jpg", "jpeg", "png", "gif", "bmp")

        return lowerCaseExtension in imageExtensions
    }

    constructor(oimMessage: Message) : super() {
        assignFrom(oimMessage, true)
    }

    override fun assignFrom(message: Message, isCover: Boolean) {
        super.assignFrom(message, isCover)
        if (message.pictureElem != null) {
            // Uses the first non-null picture in the order source, snapshot, big; if all three are
            // null no image field is set.
            val picture = when {
                message.pictureElem.sourcePicture != null -> message.pictureElem.sourcePicture
                message.pictureElem.snapshotPicture != null -> message.pictureElem.snapshotPicture
                message.pictureElem.bigPicture != null -> message.pictureElem.bigPicture
                else -> null
            }
            picture?.run {
                fileLocalPath = message.pictureElem.sourcePath
                // The qualified receiver is needed because inside picture.run a bare uuid would be
                // the picture's own uuid.
                this@UmiImageMessage.uuid = picture.uuid
                pictureType = picture.type
                fileSize = picture.size
                // A zero width or height leaves the dimension already held unchanged instead of
                // overwriting it.
                if (picture.width != 0)
                    thumbnailWidth = picture.width
                if (picture.height != 0)
                    thumbnailHeight = picture.height
                fileDownloadUrl = picture.url
            }
        }
    }

    override fun copy(): UmiImageMessage {
        return UmiImageMessage().copy(this)
    }

    fun copy(umiMessage: UmiImageMessage): UmiImageMessage {
        super.copy(umiMessage)
        uuid = umiMessage.uuid
        pictureType = umiMessage.pictureType
        thumbnailWidth = umiMessage.thumbnailWidth
        thumbnailHeight = umiMessage.thumbnailHeight
        return this
    }

    override fun toMessage(): Message {
        val message = super.toMessage()
        // Only sourcePicture is rebuilt, so an image that was read from a snapshot or big picture
        // is written back with its data under sourcePicture.
        message.pictureElem = PictureElem()
        message.pictureElem.sourcePath = fileLocalPath
        message.pictureElem.sourcePicture = PictureInfo()
        message.pictureElem?.run {
            sourcePicture?.run {
                uuid = this@UmiImageMessage.uuid
                type = pictureType
                size = fileSize
                width = thumbnailWidth
                height = thumbnailHeight
                url = fileDownloadUrl
            }
        }
        return message
    }
}
