/*
 * Turns the result of one message send into a UmiMessageSentCallback call, and keeps sizes set on
 * the client. Each final callback first releases the IMLockManager semaphore if it was acquired,
 * logs, then posts to mMainHandler through checkAndRun. On success, the SDK Message is rebuilt by
 * MessageCreator. Image thumbnail sizes and video snapshot sizes from originalMessage are then
 * copied over when positive, and a quote message keeps its sender show name. On error, the
 * NO_PERCEPTION code is reported as success after sent_status is stored in local extended data.
 * Other codes mark the message FAILED and also reach the delegate's send-failure trace listener.
 */
package com.tornenor.im.sdk.delegate

import com.google.gson.JsonParser
import com.tornenor.im.sdk.IMLockManager
import com.tornenor.im.sdk.IMLog
import com.tornenor.im.sdk.config.UmiConversationType
import com.tornenor.im.sdk.ext.checkAndRun
import com.tornenor.im.sdk.ext.mMainHandler
import com.tornenor.im.sdk.factory.MessageCreator
import com.tornenor.im.sdk.interfaces.UmiMessageSentCallback
import com.tornenor.im.sdk.model.UmiError
import com.tornenor.im.sdk.model.UmiErrorCode
import com.tornenor.im.sdk.model.UmiImageMessage
import com.tornenor.im.sdk.model.UmiMessage
import com.tornenor.im.sdk.model.UmiMessageSentStatus
import com.tornenor.im.sdk.model.UmiQuoteMessage
import com.tornenor.im.sdk.model.UmiVideoMessage
import io.openim.android.sdk.listener.OnMsgSendCallback
import io.openim.android.sdk.models.Message

/**
 * [UmiIMMessageDelegate.loggedSendMessage] 中使用的 [OnMsgSendCallback]。
 */
internal class LoggedSendMessageCallback(
    private val acquired: Boolean,
    private val newUmiMessage: UmiMessage,
    private val delegate: UmiIMMessageDelegate,
    private val recvUid: String?,
    private val recvGid: String?,
    private val messageSendCallback: UmiMessageSentCallback?,
    private val originalMessage: UmiMessage,
) : OnMsgSendCallback {

    /**
     * The semaphore is released before the code branches, so it is freed on both error paths when
     * it was acquired.
     */
    override fun onError(code: Int, error: String) {
        if (acquired) {
            IMLockManager.releaseSemaphore()
        }
        IMLog.d("sendMessage:发送失败$code==>$error")
        if (code == UmiErrorCode.NO_PERCEPTION) {
            // 错误码 5001：视为发送成功，并把发送状态写入本地扩展字段
            newUmiMessage.sentStatus = UmiMessageSentStatus.SUCCESS
            // Existing keys are kept: {"a":1} becomes {"a":1,"sent_status":SUCCESS.value}. A
            // non-empty string must parse as a JSON object, or Gson throws.
            val localExtString = newUmiMessage.localExtendedData
            val exDataString = if (!localExtString.isNullOrEmpty()) {
                val json = JsonParser.parseString(localExtString).asJsonObject
                json.addProperty("sent_status", UmiMessageSentStatus.SUCCESS.value)
                delegate.gson.toJson(json)
            } else {
                // With no local data, a new object holding only sent_status is stored.
                val map = HashMap<String, Int>()
                map["sent_status"] = UmiMessageSentStatus.SUCCESS.value
                delegate.gson.toJson(map)
            }
            val conversationType =
                if (!recvUid.isNullOrEmpty()) UmiConversationType.PEER else UmiConversationType.GROUP
            // recvGid is used when recvUid is null or empty; if both are missing the receiver is
            // empty.
            val receiver = (if (conversationType == UmiConversationType.PEER) recvUid else recvGid) ?: ""
            // No completion callback is passed, so the report below does not depend on whether the
            // update succeeds.
            delegate.updateMessageLocalExtendedData(
                conversationID = receiver,
                umiConversationType = conversationType,
                localMsgID = newUmiMessage.localMessageID ?: "",
                localEx = exDataString,
                extendedDataUpdatedCallback = null,
            )
            // The caller receives newUmiMessage, because no server-composed message exists on this
            // path.
            checkAndRun(mMainHandler) {
                messageSendCallback?.onMessageSent(newUmiMessage, UmiError(UmiErrorCode.SUCCESS, ""))
            }
            return
        }

        val innerError = UmiError(code, error)
        // The status is set before posting, so the sent callback sees FAILED.
        newUmiMessage.sentStatus = UmiMessageSentStatus.FAILED
        checkAndRun(mMainHandler) {
            messageSendCallback?.onMessageSent(newUmiMessage, innerError)
            // The trace listener receives the error serialized with the delegate's Gson.
            delegate.onSendFailedTraceListener?.onSendFailed(delegate.gson.toJson(innerError))
        }
    }

    /**
     * Progress is only logged and is never forwarded.
     */
    override fun onProgress(progress: Long) {
        IMLog.d("sendMessage:进度中$progress")
    }

    override fun onSuccess(message: Message) {
        if (acquired) {
            IMLockManager.releaseSemaphore()
        }
        IMLog.d("sendMessage:发送成功" + delegate.gson.toJson(message))
        // The subtype chosen by composeMessage decides which of the size and quote blocks below
        // apply.
        val realMessage = MessageCreator.composeMessage(message)

        // 为图片消息保留发送前设置的缩略图尺寸
        if (realMessage is UmiImageMessage && originalMessage is UmiImageMessage) {
            // Only positive values are copied, so a 0 on the original keeps the composed value.
            // For example, an original of 320x0 yields width 320 and the height from realMessage.
            if (originalMessage.thumbnailWidth > 0) {
                realMessage.thumbnailWidth = originalMessage.thumbnailWidth
            }
            if (originalMessage.thumbnailHeight > 0) {
                realMessage.thumbnailHeight = originalMessage.thumbnailHeight
            }
        }

        // 为视频消息保留发送前设置的封面图尺寸
        if (realMessage is UmiVideoMessage && originalMessage is UmiVideoMessage) {
            // Same rule as for thumbnails: a zero or negative snapshot size on the original leaves
            // realMessage's size in place.
            if (originalMessage.snapshotWidth > 0) {
                realMessage.snapshotWidth = originalMessage.snapshotWidth
            }
            if (originalMessage.snapshotHeight > 0) {
                realMessage.snapshotHeight = originalMessage.snapshotHeight
            }
        }

        // 为引用消息保留原始的 senderUserShowName
        if (realMessage is UmiQuoteMessage && originalMessage is UmiQuoteMessage) {
            // A missing original name writes ""; if realMessage has no quoteMessage, nothing is
            // set.
            realMessage.quoteMessage?.senderUserShowName = originalMessage.quoteMessage?.senderUserShowName ?: ""
        }

        checkAndRun(mMainHandler) {
            // Success reports realMessage, with the sizes already copied, and leaves newUmiMessage
            // unchanged.
            messageSendCallback?.onMessageSent(realMessage, UmiError(UmiErrorCode.SUCCESS, ""))
        }
    }
}
