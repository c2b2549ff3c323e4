/*
 * Declares the message operations: loading history, finding messages by client message ID,
 * sending, marking as read, deleting, revoking, local and global search, updating local extended
 * data and looking up a message by sequence number. Each method returns Unit and reports through a
 * callback object. Listeners for incoming peer messages, custom business messages and send-failure
 * traces are registered through receiveMessage, setCustomBusinessMessage and setSendFailedTrace.
 * Only receiveMessage has a matching remove method.
 */
package com.tornenor.im.sdk.delegate

import com.tornenor.im.sdk.config.UmiConversationType
import com.tornenor.im.sdk.config.UmiDeleteMessageConfig
import com.tornenor.im.sdk.config.UmiMessageQueryConfig
import com.tornenor.im.sdk.config.UmiMessageSearchConfig
import com.tornenor.im.sdk.config.UmiMessageSendConfig
import com.tornenor.im.sdk.interfaces.MarkMessageAsReadCallback
import com.tornenor.im.sdk.interfaces.OnReceivePeerMessage
import com.tornenor.im.sdk.interfaces.OnSendFailedTraceListener
import com.tornenor.im.sdk.interfaces.RevokeMessageListener
import com.tornenor.im.sdk.interfaces.UmiMessageDeletedCallback
import com.tornenor.im.sdk.interfaces.UmiMessageLocalExtendedDataUpdatedCallback
import com.tornenor.im.sdk.interfaces.UmiMessageQueriedCallback
import com.tornenor.im.sdk.interfaces.UmiMessageSearchedCallback
import com.tornenor.im.sdk.interfaces.UmiMessageSentCallback
import com.tornenor.im.sdk.interfaces.UmiMessagesGlobalSearchedCallback
import com.tornenor.im.sdk.interfaces.common.OnObjectCallback
import com.tornenor.im.sdk.interfaces.onCustomBusinessMessageListener
import com.tornenor.im.sdk.model.UmiMessage

interface IMMessageService {
    fun setCustomBusinessMessage(onCustomBusinessMessageListener: onCustomBusinessMessageListener)
    /**
     * Loads messages of one conversation, with the query parameters held in UmiMessageQueryConfig.
     */
    fun queryHistoryMessages(
        conversationID: String,
        conversationType: UmiConversationType,
        config: UmiMessageQueryConfig,
        listener: UmiMessageQueriedCallback,
    )

    /**
     * Fetches specific messages by client message ID within one conversation, using the same
     * callback type as the history query.
     */
    fun findMessageList(
        conversationId: String,
        conversationType: UmiConversationType,
        clientMsgIdList: List<String>,
        listener: UmiMessageQueriedCallback,
    )

    fun findSingleMessByMessId(
        sourceUserID: String,
        conversationType: UmiConversationType,
        clientMsgID: String,
        listener: UmiMessageQueriedCallback,
    ) {

    }

    /**
     * The receiver user ID and group ID are both nullable. sendConfig is required, and the sent
     * callback is optional.
     */
    fun sendMessage(
        message: UmiMessage,
        recvUid: String?,
        recvGid: String?,
        sendConfig: UmiMessageSendConfig,
        messageSendCallback: UmiMessageSentCallback?,
    )

    fun setSendFailedTrace(sendFailedTraceListener: OnSendFailedTraceListener)
    /**
     * There are two ways to mark messages read: by whole conversation here, or only the listed
     * client message IDs in markMessagesAsReadByMsgID.
     */
    fun markMessageAsReadByConID(
        conversationID: String,
        conversationType: UmiConversationType,
        messageAsReadCallback: MarkMessageAsReadCallback?,
    )

    fun receiveMessage(listener: OnReceivePeerMessage)
    fun removeReceivePeerMessageCallback(listener: OnReceivePeerMessage)
    /**
     * Takes a concrete ArrayList of UmiMessage and a non-null UmiDeleteMessageConfig, whereas the
     * conversation deletes accept a nullable config.
     */
    fun deleteMessage(
        conversationID: String,
        conversationType: UmiConversationType,
        messageList: ArrayList<UmiMessage>,
        deleteConfig: UmiDeleteMessageConfig,
        messageDeleteCallback: UmiMessageDeletedCallback?,
    )

    fun markMessagesAsReadByMsgID(
        conversationID: String,
        conversationType: UmiConversationType,
        clientMsgIDs: List<String>,
        messageAsReadCallback: MarkMessageAsReadCallback?,
    )

    fun revokeMessageV2(
        conversationID: String,
        conversationType: UmiConversationType,
        clientMsgID: String,
        revokeMessageListener: RevokeMessageListener?,
    ){

    }

    /**
     * Local search is scoped to one conversation. Global search takes only the config and reports
     * through a different callback type.
     */
    fun searchLocalMessages(
        conversationID: String,
        conversationType: UmiConversationType,
        searchConfig: UmiMessageSearchConfig,
        searchCallback: UmiMessageSearchedCallback,
    )

    fun searchGlobalMessages(
        searchConfig: UmiMessageSearchConfig,
        searchCallback: UmiMessagesGlobalSearchedCallback,
    )

    /**
     * localEx is the String to set on the message identified by localMsgID.
     */
    fun updateMessageLocalExtendedData(
        conversationID: String,
        umiConversationType: UmiConversationType,
        localMsgID: String,
        localEx: String,
        extendedDataUpdatedCallback: UmiMessageLocalExtendedDataUpdatedCallback?,
    )

    /**
     * The callback's type allows a null UmiMessage.
     */
    fun searchLocalMessageBySeq(
        conversationID: String,
        conversationType: UmiConversationType,
        seq: Int,
        callback: OnObjectCallback<UmiMessage?>,
    )
}
