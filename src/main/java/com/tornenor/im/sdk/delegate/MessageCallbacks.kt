/*
 * Each function forwards its arguments, unchanged, to the constructor of one callback class and
 * returns that object, so its inferred return type is that concrete class. Every factory except
 * setCustomBusinessMessageCallback takes the acquired flag first and passes it on as the first
 * constructor argument. The delegate, the original and new messages, the caller's listener and the
 * conversation ids travel inside the returned object, so each parameter order must match its
 * constructor. Several function names differ from the class they build, as noted at each function.
 */
package com.tornenor.im.sdk.delegate

import com.tornenor.im.sdk.config.UmiConversationType
import com.tornenor.im.sdk.config.UmiMessageQueryConfig
import com.tornenor.im.sdk.interfaces.MarkMessageAsReadCallback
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

// The OpenIM callbacks that UmiIMMessageDelegate hands to the message manager, one factory per call.

internal fun loggedSendMessageNotOssCallback(
    acquired: Boolean, newUmiMessage: UmiMessage, delegate: UmiIMMessageDelegate, recvUid: String?, recvGid: String?,
    messageSendCallback: UmiMessageSentCallback?, originalMessage: UmiMessage,
) = LoggedSendMessageBasicCallback(acquired, newUmiMessage, delegate, recvUid, recvGid, messageSendCallback, originalMessage)

/**
 * Builds LoggedSendMessageCallback, while the factory above builds LoggedSendMessageBasicCallback
 * from the same seven arguments.
 */
internal fun loggedSendMessageCallback(
    acquired: Boolean, newUmiMessage: UmiMessage, delegate: UmiIMMessageDelegate, recvUid: String?, recvGid: String?,
    messageSendCallback: UmiMessageSentCallback?, originalMessage: UmiMessage,
) = LoggedSendMessageCallback(acquired, newUmiMessage, delegate, recvUid, recvGid, messageSendCallback, originalMessage)

/**
 * The revoke listener may be null and is passed through as is.
 */
internal fun revokeMessageV2Callback(acquired: Boolean, revokeMessageListener: RevokeMessageListener?) =
    RevokeMessageV2Callback(acquired, revokeMessageListener)

/**
 * Despite the Reverse name, this builds QueryHistoryMessagesCallback and takes delegate before
 * config.
 */
internal fun queryHistoryMessagesReverseCallback(
    acquired: Boolean, delegate: UmiIMMessageDelegate, config: UmiMessageQueryConfig, listener: UmiMessageQueriedCallback,
    conversationID: String, conversationType: UmiConversationType,
) = QueryHistoryMessagesCallback(acquired, delegate, config, listener, conversationID, conversationType)

/**
 * Builds QueryHistoryAdvancedMessagesCallback; config comes before delegate here, the reverse of
 * the factory above.
 */
internal fun queryHistoryMessagesCallback(
    acquired: Boolean, config: UmiMessageQueryConfig, delegate: UmiIMMessageDelegate, listener: UmiMessageQueriedCallback,
    conversationID: String, conversationType: UmiConversationType,
) = QueryHistoryAdvancedMessagesCallback(acquired, config, delegate, listener, conversationID, conversationType)

/**
 * Carries both the Umi conversation id and the separate oimConversationId into
 * FindMessageListListener.
 */
internal fun findMessageListCallback(
    acquired: Boolean, listener: UmiMessageQueriedCallback, conversationId: String, conversationType: UmiConversationType,
    delegate: UmiIMMessageDelegate, oimConversationId: String,
) = FindMessageListListener(acquired, listener, conversationId, conversationType, delegate, oimConversationId)

/**
 * The callback's type allows a null UmiMessage result.
 */
internal fun searchLocalMessageBySeqCallback(acquired: Boolean, delegate: UmiIMMessageDelegate, callback: OnObjectCallback<UmiMessage?>) =
    SearchLocalMessageBySeqCallback(acquired, delegate, callback)

/**
 * This builds DeleteMessageListener and the next factory builds DeleteMessageListener2 from the
 * same four arguments, so only the class tells them apart.
 */
internal fun deleteMessageAndServerCallback(
    acquired: Boolean, callback: UmiMessageDeletedCallback?, conversationID: String, conversationType: UmiConversationType,
) = DeleteMessageListener(acquired, callback, conversationID, conversationType)

internal fun deleteMessageLocalOnlyCallback(
    acquired: Boolean, callback: UmiMessageDeletedCallback?, conversationID: String, conversationType: UmiConversationType,
) = DeleteMessageListener2(acquired, callback, conversationID, conversationType)

/**
 * The FromLocal and FromLocalAndSvr factories likewise differ only in the class they build.
 */
internal fun deleteMessageFromLocalCallback(
    acquired: Boolean, callback: UmiMessageDeletedCallback?, conversationID: String, conversationType: UmiConversationType,
) = DeleteMessageFromLocalListener(acquired, callback, conversationID, conversationType)

internal fun deleteMessageFromLocalAndSvrCallback(
    acquired: Boolean, callback: UmiMessageDeletedCallback?, conversationID: String, conversationType: UmiConversationType,
) = DeleteMessageFromLocalAndSvrListener(acquired, callback, conversationID, conversationType)

/**
 * Unlike the delete factories, this one takes a non-null callback.
 */
internal fun updateMessageLocalExtendedDataCallback(acquired: Boolean, callback: UmiMessageLocalExtendedDataUpdatedCallback) =
    ExtendedDataUpdateListener(acquired, callback)

/**
 * The conversation ID is nullable here, unlike in the other conversation-scoped factories.
 */
internal fun markMessageAsReadByConIDCallback(acquired: Boolean, conversationID: String?, callback: MarkMessageAsReadCallback?) =
    MarkConversationReadCallback(acquired, conversationID, callback)

internal fun markMessagesAsReadByMsgIDCallback(acquired: Boolean, callback: MarkMessageAsReadCallback?) =
    MarkMessagesReadCallback(acquired, callback)

/**
 * The only factory with no acquired flag; it wraps the listener alone.
 */
internal fun setCustomBusinessMessageCallback(listener: onCustomBusinessMessageListener) = CustomBusinessListener(listener)

/**
 * Passes both conversationID and oimConversationID, with the conversation type, to
 * SearchLocalMessagesCallback.
 */
internal fun searchLocalMessagesCallback(
    acquired: Boolean, searchCallback: UmiMessageSearchedCallback, conversationID: String, conversationType: UmiConversationType,
    oimConversationID: String,
) = SearchLocalMessagesCallback(acquired, searchCallback, conversationID, conversationType, oimConversationID)

/**
 * The global search callback needs no conversation context.
 */
internal fun searchGlobalMessagesCallback(acquired: Boolean, searchCallback: UmiMessagesGlobalSearchedCallback) =
    SearchGlobalMessagesCallback(acquired, searchCallback)
