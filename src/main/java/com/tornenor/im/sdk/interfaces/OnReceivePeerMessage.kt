package com.tornenor.im.sdk.interfaces

import com.tornenor.im.sdk.model.UmiGroupReadReceipt
import com.tornenor.im.sdk.model.UmiMessage
import com.tornenor.im.sdk.model.UmiReadReceiptInfo
import com.tornenor.im.sdk.model.UmiRevokedInfo

import io.openim.android.sdk.models.KeyValue

import java.util.ArrayList

/**
 * Every method has an empty default body, so implementers override only the events they need.
 * New-message lists, group read receipts and deleted messages arrive non-null; online-only
 * messages come as raw JSON strings, and the extension callbacks pass a message ID with the
 * affected keys or key-value pairs.
 */
interface OnReceivePeerMessage {

    /**
     * 收到新消息，包括用户A发的消息，用户B发的消息，以及自己发的消息
     * Received a new message, including messages from user A,
     * user B, and messages sent by the user
     */
    fun onReceiveNewMessage(messageList: ArrayList<UmiMessage>, fromUserID: String) {}

    /**
     * 接收Online-only的消息会回调
     * received Online-only messages will be called back
     */
    fun onRecvOnlineOnlyMessage(json: String?) {}


    /**
     * 收到离线新消息
     * Received offline new message
     */
    fun onRecvOfflineNewMessage(msg: List<UmiMessage>?) {}


    /**
     * 收到对方发的 C2C消息已读回执
     * Receive a C2C message read receipt from the other party
     */
    fun onReceiveC2CReadReceipt(list: List<UmiReadReceiptInfo>?) {}

    /**
     * 收到群会话的已读回执
     * Receive a read receipt for a group session.
     */
    fun onRecvGroupMessageReadReceipt(groupReadReceiptInfo: UmiGroupReadReceipt) {}

    /**
     * 已发出的单聊消息被对方撤回了
     * Sent chat messages have been recalled by the other party
     */
    fun onReceiveMessageRevoked(info: UmiRevokedInfo?) {}

    /**
     * 被删除的消息回调
     * Callback when the message is deleted
     */
    fun onMsgDeleted(message: UmiMessage) {}

    /**
     *  更新某条消息的扩展信息
     */
    fun onRecvMessageExtensionsChanged(
        msgID: String?,
        reactionExtensionList: List<KeyValue>?
    ) {

    }

    /**
     *  某条消息的扩展信息被删除
     */
    fun onRecvMessageExtensionsDeleted(msgID: String?, key: List<String>?) {

    }

    /**
     *  新增某条消息的扩展信息
     */
    fun onRecvMessageExtensionsAdded(
        msgID: String?,
        reactionExtensionList: List<KeyValue>?
    ) {

    }

}
