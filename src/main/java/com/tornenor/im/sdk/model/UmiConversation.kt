/*
 * Holds one chat conversation for display and selection, filled from an OpenIM ConversationInfo by
 * assignFrom. The conversation type chosen there decides whether conversationID carries the group
 * ID or the peer user ID, while oimConversationID keeps the SDK's own ID, which equals and
 * hashCode compare. The remark is parsed from the extendData JSON each time it is read, and
 * getName prefers it over the conversation name.
 */
package com.tornenor.im.sdk.model

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tornenor.im.sdk.config.UmiConversationType
import com.tornenor.im.sdk.factory.MessageCreator
import io.openim.android.sdk.models.ConversationInfo
import io.openim.android.sdk.models.Message
import java.io.Serializable
import java.util.Objects

open class UmiConversation: CommonSelectBean(), Serializable, PropertyAssigner<ConversationInfo> {

    var oimConversationID: String? = null

    var conversationID: String? = null

    var type: UmiConversationType = UmiConversationType.PEER

    var conversationName: String? = null

    var conversationAvatarUrl: String? = null

    var lastMessage: UmiMessage? = null

    var unreadMessageCount: Int = 0

    var notificationStatus: Int = 0

    var isPrivateChat: Boolean = false

    var isPinned: Boolean = false

    var latestMsgSendTime: Long = 0

    var draftText: String? = null

    var draftTextTime: Long = 0

    //外部接口保存数据
    var extendData: String? = null

    //内部类保存数据
    var localExtendData: String? = null

    // Reads the "remark" entry from the extend data JSON, falling back to the last known value
    var remark: String? = null
        get() {
            try {
                if (!extendData.isNullOrEmpty()) {
                    val type = object : TypeToken<HashMap<String, String>>() {}.type
                    val hashMap: HashMap<String, String> = gson.fromJson(extendData, type)
                    // A JSON object without a remark key yields null here, so it clears any remark
                    // cached earlier.
                    field = hashMap["remark"]
                }
                return field
            } catch (e: Exception) {
                return field
            }
        }

    var groupID: String? = null

    var isMsgDestruct: Boolean = false

    var groupAtType: GroupAtType = GroupAtType.AT_NORMAL

    var isNotInGroup: Boolean = false

    var burnDuration: Int = 0

    var msgDestructTime: Long = 0

    var isAtSelfShow: Boolean = false

    override fun assignFrom(sources: ConversationInfo?) {
        if (sources == null) return
        oimConversationID = sources.conversationID
        type = UmiConversationType.getUmiConversationType(sources.conversationType)
        conversationName = sources.showName
        conversationAvatarUrl = sources.faceURL
        unreadMessageCount = sources.unreadCount
        notificationStatus = sources.recvMsgOpt
        // Group conversations are keyed by group ID and all others by user ID; for example, a
        // GROUP conversation with groupID g1 gets conversationID g1 even when userID is also set.
        conversationID = if (type == UmiConversationType.GROUP) {
            sources.groupID
        } else {
            sources.userID
        }
        // When the SDK sends no latest message, lastMessage keeps whatever this object held before
        // rather than being cleared.
        if (!sources.latestMsg.isNullOrEmpty()) {
            lastMessage = MessageCreator.composeMessage(Gson().fromJson(sources.latestMsg, Message::class.java))
        }
        latestMsgSendTime = sources.latestMsgSendTime
        draftText = sources.draftText
        draftTextTime = sources.draftTextTime
        isPinned = sources.isPinned
        isPrivateChat = sources.isPrivateChat
        extendData = sources.ex
        localExtendData = sources.ext
        groupID = sources.groupID
        isMsgDestruct = sources.isMsgDestruct
        groupAtType = GroupAtType.getGroupAtType(sources.groupAtType)
        isNotInGroup = sources.isNotInGroup
        burnDuration = sources.burnDuration
        msgDestructTime = sources.msgDestructTime
    }

    override fun getId(): String {
        return conversationID ?: ""
    }

    override fun getAvatar(): String {
        return conversationAvatarUrl ?: ""
    }

    override fun getName(): String {
        // A blank remark falls back to the conversation name, so getName never returns null; the
        // remark is parsed twice here because each read goes through the getter.
        return if (!remark.isNullOrEmpty()) {
            remark ?: ""
        } else {
            conversationName ?: ""
        }
    }

    override fun getUmiRemarkName(): String {
        return remark ?: ""
    }

    override fun getUmiNickName(): String {
        return conversationName ?: ""
    }

    override fun getConversationType(): UmiConversationType {
        return type
    }

    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        // Equality ignores every field except the SDK conversation ID and also accepts a raw
        // ConversationInfo with a matching ID; two objects whose IDs are both null compare equal.
        if (other is UmiConversation) return oimConversationID == other.oimConversationID
        return if (other !is ConversationInfo) {
            false
        } else oimConversationID == other.conversationID
    }

    override fun hashCode(): Int {
        return Objects.hash(oimConversationID)
    }
}
