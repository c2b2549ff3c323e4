/*
 * Wraps an SDK Message as a serializable model that the app reads and edits, converting in both
 * directions. assignFrom fills the fields from a Message, toMessage builds a new Message from
 * them, and toMessageJson serializes that built Message with the shared Gson instance. Subclasses
 * override assignFrom, copy, toMessage and messageText to add their own content, calling these
 * base versions for the common fields. Both directions compare the sender with
 * IMLoginManager.loginUserID to tell whether the current user sent the message.
 */
package com.tornenor.im.sdk.model

import com.google.gson.Gson
import com.tornenor.im.sdk.config.IMLoginManager
import com.tornenor.im.sdk.config.UmiConversationType
import io.openim.android.sdk.models.Message
import java.io.Serializable

/**
 * Shared by assignFrom, which parses local extended data with it, and toMessageJson; one Gson
 * instance serves every message.
 */
val gson = Gson()

open class UmiMessage() : Serializable {

    var messageID: String = ""

    // Client-side ID from the SDK, which equals accepts as a match when messageID does not match.
    var localMessageID: String? = null

    var createTime: Long = 0

    var conversationType: UmiConversationType = UmiConversationType.PEER

    var type: UmiMessageType = UmiMessageType.UNKNOWN

    var senderUserID: String? = null

    var senderUserNickname: String? = null

    var senderFaceUrl: String? = null

    // Set in assignFrom: the group ID for group messages, otherwise the other party's user ID.
    var conversationID: String? = null

    var groupID: String? = null

    var isRead = false

    // Falls back to the sender's nickname when no display name has been set
    var senderUserShowName: String = ""
        get() = if (field.isEmpty()) senderUserNickname ?: "" else field
        set(value) {
            field = value
        }

    var sentStatus: UmiMessageSentStatus = UmiMessageSentStatus.SENDING

    var attachedInfo: String? = null

    var offlinePush: UmiPushConfig? = null

    var extendedData : String? = null

    var localExtendedData: String? = null

    // Send time from the SDK, kept apart from createTime; toMessage writes it back as the send
    // time.
    var timestamp: Long = 0

    // Part of both equals and hashCode, so changing it on a message held in a hash-based
    // collection breaks lookups.
    var seq : Int = 0


    // With isCover false the call changes nothing and returns at once; otherwise every common
    // field is overwritten from message. The two extended data fields are only overwritten when
    // the SDK value is non-null, so an existing value survives a null.
    internal open fun assignFrom(message: Message , isCover : Boolean = true) {
        if (!isCover) {
            return
        }
        this.localMessageID = message.getClientMsgID()
        this.messageID = message.getServerMsgID() ?: ""
        this.createTime = message.getCreateTime()
        this.isRead = message.isRead()
        this.type = UmiMessageType.getMessageType(message.getContentType())
        this.conversationType = UmiConversationType.getUmiConversationType(message.getSessionType())
        this.senderUserID = message.getSendID()
        this.senderUserNickname = message.getSenderNickname()
        this.senderFaceUrl = message.getSenderFaceUrl()
        this.groupID = message.getGroupID()
        // Example: groupID "g1" gives "g1"; no group, sendID equal to the login user "u1" and
        // recvID "u2" gives "u2"; no group and sendID "u3" from someone else gives "u3".
        this.conversationID = if (!this.groupID.isNullOrEmpty())  {
            this.groupID
        } else if (message.getSendID() == IMLoginManager.loginUserID) {
            message.getRecvID()
        } else {
            message.getSendID()
        }
        this.timestamp = message.getSendTime()
        this.sentStatus = UmiMessageSentStatus.fromValue(message.getStatus())
        this.attachedInfo = message.getAttachedInfo()
        // A new UmiPushConfig is made on each call; when the message has no offline push info it
        // keeps its defaults instead of becoming null.
        offlinePush = UmiPushConfig().apply {
            this.assignFrom(message.getOfflinePush())
        }
        message.getEx()?.let {
            this.extendedData = it
        }
        message.getLocalEx()?.let {
            this.localExtendedData = it
            // Gson reads JSON numbers as Double, hence the Number cast and toInt:
            // {"sent_status":3} gives FAILED. Text that is not a JSON object is caught and
            // ignored, and the SDK status stays.
            try {
                // A locally stored send status overrides the one reported by the SDK
                val values = gson.fromJson(localExtendedData , HashMap::class.java) as? Map<String, Any>
                (values?.get("sent_status") as? Number)?.let { status ->
                    this.sentStatus = UmiMessageSentStatus.fromValue(status.toInt())
                }
            } catch (_: Exception) {
            }
        }
        this.seq = message.getSeq()
    }

    open fun copy(): UmiMessage {
        return UmiMessage().copy(this)
    }

    // Copies the listed fields from umiMessage into this one and returns this. offlinePush is
    // assigned by reference, so both messages share one UmiPushConfig and edits to it show in
    // both.
    open fun copy(umiMessage: UmiMessage): UmiMessage {
        this.localMessageID =umiMessage.localMessageID
        this.messageID =umiMessage.messageID
        this.createTime =umiMessage.createTime
        this.timestamp =umiMessage.timestamp
        this.conversationType =umiMessage.conversationType
        this.senderUserID =umiMessage.senderUserID
        this.senderUserNickname =umiMessage.senderUserNickname
        this.senderFaceUrl =umiMessage.senderFaceUrl
        this.conversationID =umiMessage.conversationID
        this.type =umiMessage.type
        this.groupID =umiMessage.groupID
        this.isRead = umiMessage.isRead
        this.sentStatus =umiMessage.sentStatus
        this.attachedInfo =umiMessage.attachedInfo
        this.offlinePush =umiMessage.offlinePush
        this.extendedData =umiMessage.extendedData
        this.localExtendedData =umiMessage.localExtendedData
        this.seq = umiMessage.seq
        return this
    }

    // True only for the six group-event types listed; every other type, GROUP_NOTICE included,
    // gives false.
    fun isNotifyCation(): Boolean {
        return when (type) {
            UmiMessageType.INVITE,
            UmiMessageType.KICK,
            UmiMessageType.CHANGE_GROUP_NAME,
            UmiMessageType.CHANGE_GROUP_OWNER,
            UmiMessageType.LEAVE, UmiMessageType.GROUP_DISMISS-> {
                true
            }
            else -> false
        }
    }

    // Builds a fresh Message from the fields, the reverse of assignFrom.
    internal open fun toMessage(): Message {
        return Message().let {
            it.setClientMsgID(this.localMessageID)
            it.setServerMsgID(this.messageID)
            it.setCreateTime(this.createTime)
            it.setRead(this.isRead)
            it.setContentType(this.type.value)
            it.setSessionType(this.conversationType.value)
            it.setSendID(this.senderUserID)
            it.setSenderNickname(this.senderUserNickname)
            it.setSenderFaceUrl(this.senderFaceUrl)
            // Reverses the conversationID derivation: when the current user sent it, the
            // conversation ID goes to the receiver; for a received peer message it becomes the
            // sender, and group messages keep senderUserID.
            if (it.getSendID() == IMLoginManager.loginUserID) {
                it.setRecvID(this.conversationID)
            } else {
                it.setSendID(if (this.conversationType == UmiConversationType.PEER) this.conversationID else it.getSendID())
            }
            it.setSendTime(this.timestamp)
            it.setStatus(this.sentStatus.value)
            it.setAttachedInfo(this.attachedInfo)
            it.setOfflinePush(offlinePush?.toOfflinePushInfo())
            it.setEx(this.extendedData)
            it.setLocalEx(this.localExtendedData)
            it.setSeq(this.seq)
            it
        }
    }

    // Null here; subclasses with text content override it.
    open val messageText: String? get() = null

    open fun toMessageJson(): String {
        return gson.toJson(toMessage())
    }

    // Equal messages share their seq, so the hash follows it.
    override fun hashCode(): Int {
        return seq.hashCode()
    }

    // && binds tighter than ||. Example: both messageIDs empty, both localMessageIDs "c1" and both
    // seq 5 gives true; the same IDs with seq 5 and 6 give false.
    override fun equals(other: Any?): Boolean {
        other ?: return false

        if (other !is UmiMessage) return false

        // Equal when the server ID (once the server gave one) or the client ID matches, and seq
        // also matches.
        return (messageID.isNotEmpty() && messageID == other.messageID || localMessageID == other.localMessageID ) && seq == other.seq
    };

    // Returns true only when userId is the sender and the shown name changes. Because
    // senderUserShowName falls back to the nickname, a remark equal to the nickname while none is
    // set returns false and stores nothing.
    open fun setRemark(userId: String, remark: String): Boolean {
        if (userId == senderUserID) {
            if (remark != senderUserShowName) {
                this.senderUserShowName = remark
                return true
            }
        }
        return false
    }

    // Returns true only when userId is the sender and the nickname differs; with no remark set,
    // the shown name follows the new nickname through the getter's fallback.
    open fun setNickName(userId: String, nickName: String): Boolean {
        if (userId == senderUserID) {
            if (nickName != senderUserNickname) {
                senderUserNickname = nickName
                return true
            }
        }
        return false
    }

    // The base version returns the same instance unchanged.
    open fun createNewIDMessage() : UmiMessage = this
}
