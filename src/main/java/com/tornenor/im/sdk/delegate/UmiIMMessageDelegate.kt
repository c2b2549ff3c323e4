/*
 * Bridges the app's Umi message model to the OpenIM Android SDK. Each public method converts its
 * arguments, such as turning conversation ids into SDK form with ConversationCreator and
 * UmiMessage objects into SDK Message objects, then calls the matching messageManager operation.
 * Sending is the longest path: loggedSendMessage checks the recipients and stamps the
 * conversation, createOIMMessage builds the SDK message, onMessageAttached reports a SENDING copy,
 * and the send goes to sendMessageNotOss or sendMessage depending on whether the media already has
 * a remote URL. Most operations call IMLockManager.tryAcquire() just before the SDK call and pass
 * its result, with the caller's listener, to a callback builder. The only state kept is a Gson
 * instance and the send-failure trace listener.
 */
package com.tornenor.im.sdk.delegate

import com.google.gson.Gson
import com.tornenor.im.sdk.IMEvent
import com.tornenor.im.sdk.IMLockManager
import com.tornenor.im.sdk.IMLog
import com.tornenor.im.sdk.config.UmiConversationType
import com.tornenor.im.sdk.config.UmiDeleteMessageConfig
import com.tornenor.im.sdk.config.UmiMessageQueryConfig
import com.tornenor.im.sdk.config.UmiMessageSearchConfig
import com.tornenor.im.sdk.config.UmiMessageSendConfig
import com.tornenor.im.sdk.ext.checkAndRun
import com.tornenor.im.sdk.ext.mMainHandler
import com.tornenor.im.sdk.factory.ConversationCreator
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
import com.tornenor.im.sdk.model.IgnoreMessage
import com.tornenor.im.sdk.model.UmiAudioMessage
import com.tornenor.im.sdk.model.UmiCustomMessage
import com.tornenor.im.sdk.model.UmiError
import com.tornenor.im.sdk.model.UmiErrorCode
import com.tornenor.im.sdk.model.UmiFileMessage
import com.tornenor.im.sdk.model.UmiImageMessage
import com.tornenor.im.sdk.model.UmiMergeMessage
import com.tornenor.im.sdk.model.UmiMessage
import com.tornenor.im.sdk.model.UmiMessageSentStatus
import com.tornenor.im.sdk.model.UmiMessageType
import com.tornenor.im.sdk.model.UmiQuoteMessage
import com.tornenor.im.sdk.model.UmiTextAtMessage
import com.tornenor.im.sdk.model.UmiTextMessage
import com.tornenor.im.sdk.model.UmiVideoMessage

import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.listener.OnBase
import io.openim.android.sdk.models.AtUserInfo
import io.openim.android.sdk.models.FileElem
import io.openim.android.sdk.models.Message
import io.openim.android.sdk.models.PictureInfo
import io.openim.android.sdk.models.SearchLocalMessageSeqParams
import io.openim.android.sdk.models.SearchParams
import io.openim.android.sdk.models.SearchResult
import io.openim.android.sdk.models.SoundElem
import io.openim.android.sdk.models.VideoElem

/**
 * Holds no per-conversation state, so one instance serves every conversation; each call carries
 * its own conversation id and type.
 */
class UmiIMMessageDelegate : IMMessageService {

    private val TAG = "UmiIMMessageDelegate"
    /**
     * Here it only serializes configs, messages and search results into debug log lines. It is
     * internal, so code in the same module can reach the same instance.
     */
    internal val gson = Gson()


    /**
     * Nothing in this class reads it. Because it is internal, code in the same module can read it,
     * including the callback builders that receive this instance.
     */
    internal var onSendFailedTraceListener: OnSendFailedTraceListener? = null

    /**
     * There is one slot, not a list, so a second call replaces the earlier listener.
     */
    override fun setSendFailedTrace(sendFailedTraceListener: OnSendFailedTraceListener) {
        this.onSendFailedTraceListener = sendFailedTraceListener
    }

    override fun sendMessage(
        message: UmiMessage,
        recvUid: String?,
        recvGid: String?,
        sendConfig: UmiMessageSendConfig,
        messageSendCallback: UmiMessageSentCallback?
    ) {
        // All validation and conversion happen in loggedSendMessage, so the recvUid/recvGid rules
        // described there apply to this public entry point.
        loggedSendMessage(message, recvUid, recvGid, sendConfig, messageSendCallback)
    }

    /**
     * This changes originMessage itself: its conversationType and conversationID are overwritten
     * before anything is built, so the caller's object shows the chosen conversation even if
     * creation later fails.
     */
    private fun loggedSendMessage(
        originMessage: UmiMessage,
        recvUid: String?,
        recvGid: String?,
        config: UmiMessageSendConfig,
        messageSentCallback: UmiMessageSentCallback?
    ) {

        // Blank counts as missing. A whitespace-only recvUid with a null recvGid fails here, the
        // callback gets PARAM_ERROR through mMainHandler.checkAndRun, and no SDK call is made.
        if (recvUid.isNullOrBlank() && recvGid.isNullOrBlank()) {
            mMainHandler.checkAndRun {
                messageSentCallback?.onMessageSent(originMessage, UmiError(UmiErrorCode.PARAM_ERROR, "recvUid or recvGid is null"))
            }
            return
        }

        // When both ids are given, the group id wins: recvUid u1 with recvGid g1 gives GROUP with
        // conversationID g1. Both raw ids are still passed on to the SDK send call below.
        if (!recvGid.isNullOrBlank()) {
            originMessage.conversationType = UmiConversationType.GROUP
            originMessage.conversationID = recvGid
        } else {
            originMessage.conversationType = UmiConversationType.PEER
            originMessage.conversationID = recvUid
        }


        // createResult is SUCCESS only when a non-null Message came back. The extra check on
        // createdMessage lets the compiler treat it as non-null inside the branch.
        val (createResult, createdMessage) = createOIMMessage(originMessage)
        if (createResult.code == UmiErrorCode.SUCCESS && createdMessage != null) {
            // umiMessage is a copy, so originMessage keeps its own fields. assignFrom copies
            // SDK-assigned values into it, and conversationType is then set again so the
            // PEER/GROUP chosen above is kept whatever assignFrom wrote.
            val umiMessage = originMessage.copy().apply {
                assignFrom(createdMessage, true)
                conversationType = originMessage.conversationType
                // 拷贝拓展字段
                extendedData = originMessage.extendedData
                // 设置成发送中
                sentStatus = UmiMessageSentStatus.SENDING

                // For quotes, the quoted sender's display name comes from the original's quoted
                // message, falling back to an empty string. Nothing changes when the copy has no
                // quoteMessage.
                if (this is UmiQuoteMessage) {
                    if (originMessage is UmiQuoteMessage) {
                        if (this.quoteMessage != null)
                            this.quoteMessage?.senderUserShowName = originMessage.quoteMessage?.senderUserShowName ?: ""
                    }
                }

            }

            // This fires before any SDK send is issued, giving the caller the SENDING copy, which
            // has SDK-assigned fields but no send outcome yet.
            mMainHandler.checkAndRun {
                messageSentCallback?.onMessageAttached(umiMessage)
            }

            IMLog.d("发送消息：" + gson.toJson(umiMessage))

            // Quote messages are sent as the Message the SDK created. Every other type is rebuilt
            // from the updated copy with toMessage().
            val messageToSend = if (originMessage.type == UmiMessageType.QUOTE) createdMessage else umiMessage.toMessage()
            // pushInfo stays null when the config has no pushConfig, and that null is passed on to
            // whichever send call is chosen.
            val pushInfo = config.pushConfig?.toOfflinePushInfo()
            // 是否要获取发送锁
            val isLocked = IMLockManager.tryAcquire()
            // Each of these element reads can be null. The safe calls below turn a missing element
            // into a null URL, which the emptiness tests treat as absent.
            val messageImageInfo = messageToSend.pictureElem
            val messageSoundInfo = messageToSend.soundElem
            val messageVideoInfo = messageToSend.videoElem
            val messageFileInfo = messageToSend.fileElem
            // The first branch with a remote URL wins, checked in the order image, sound, video,
            // file. Those messages go to sendMessageNotOss, and anything without such a URL goes
            // to sendMessage. The file test uses isNullOrBlank while the others use isNullOrEmpty,
            // so a whitespace-only URL counts as present for image, sound and video but not for
            // files.
            when {
                !messageImageInfo?.sourcePicture?.url.isNullOrEmpty() -> OpenIMClient.getInstance().messageManager.sendMessageNotOss(
                    loggedSendMessageNotOssCallback(isLocked, umiMessage, this, recvUid, recvGid, messageSentCallback, originMessage),
                    messageToSend,
                    recvUid,
                    recvGid,
                    pushInfo
                )
                !messageSoundInfo?.sourceUrl.isNullOrEmpty() -> OpenIMClient.getInstance().messageManager.sendMessageNotOss(
                    loggedSendMessageNotOssCallback(isLocked, umiMessage, this, recvUid, recvGid, messageSentCallback, originMessage),
                    messageToSend,
                    recvUid,
                    recvGid,
                    pushInfo
                )
                !messageVideoInfo?.videoUrl.isNullOrEmpty() -> OpenIMClient.getInstance().messageManager.sendMessageNotOss(
                    loggedSendMessageNotOssCallback(isLocked, umiMessage, this, recvUid, recvGid, messageSentCallback, originMessage),
                    messageToSend,
                    recvUid,
                    recvGid,
                    pushInfo
                )

                !messageFileInfo?.sourceUrl.isNullOrBlank() -> OpenIMClient.getInstance().messageManager.sendMessageNotOss(
                    loggedSendMessageNotOssCallback(isLocked, umiMessage, this, recvUid, recvGid, messageSentCallback, originMessage),
                    messageToSend,
                    recvUid,
                    recvGid,
                    pushInfo
                )
                else -> OpenIMClient.getInstance().messageManager.sendMessage(
                    loggedSendMessageCallback(isLocked, umiMessage, this, recvUid, recvGid, messageSentCallback, originMessage),
                    messageToSend,
                    recvUid,
                    recvGid,
                    pushInfo
                )
            }

        } else {
            mMainHandler.checkAndRun {
                messageSentCallback?.onMessageSent(originMessage, createResult)
            }
        }
    }

    /**
     * Maps each Umi subtype to the messageManager factory for its kind and returns a pair of error
     * and message. Media types use the remote URL when fileDownloadUrl is non-blank, and the local
     * path otherwise. Early returns carry a specific PARAM_ERROR; every other path ends at the
     * null check at the bottom.
     */
    private fun createOIMMessage(originMessage: UmiMessage): Pair<UmiError, Message?> {
        val error: UmiError
        var target: Message? = null


        // when takes the first matching is-branch. If one Umi type extends another type listed
        // earlier, the earlier branch handles it, so subtypes must stay above their parents.
        when (originMessage) {
            is UmiTextMessage -> {
                target = OpenIMClient.getInstance().messageManager.createTextMessage(originMessage.message)
            }
            is UmiQuoteMessage -> {
                target = OpenIMClient.getInstance().messageManager.createQuoteMessage(
                    originMessage.text,
                    originMessage.quoteMessage?.toMessage()
                )
            }

            is UmiTextAtMessage -> {
                // Each Umi at-user entry is copied field by field into an SDK AtUserInfo.
                // atUserList is passed separately as the plain id list, together with the quoted
                // message if there is one.
                val tempAtUsersInfo = mutableListOf<AtUserInfo>()
                originMessage.atUsersInfo.forEach {
                    tempAtUsersInfo.add(AtUserInfo().apply {
                        atUserID = it.atUserID
                        groupNickname = it.groupNickname
                    })
                }
                target = OpenIMClient.getInstance().messageManager.createTextAtMessage(
                    originMessage.text,
                    originMessage.atUserList,
                    tempAtUsersInfo,
                    originMessage.quoteMessage?.toMessage()
                )
            }

            is UmiImageMessage -> {

                // A blank download URL means the image is sent from disk. A null or empty local
                // path then fails with PARAM_ERROR instead of reaching the SDK factory.
                if (originMessage.fileDownloadUrl.isNullOrBlank()) {
                    val msgImagePath = originMessage.fileLocalPath ?: ""
                    if (msgImagePath.isNotEmpty()) {
                        // 路径没有图片扩展名时补上 .jpg
                        val fullPathStr = if (originMessage.hasImageExtension(msgImagePath)) msgImagePath else "$msgImagePath.jpg"
                        target = OpenIMClient.getInstance().messageManager.createImageMessageFromFullPath(fullPathStr)
                    } else {
                        IMLog.e("图片所传的路径不能为空!!")
                        return Pair(
                            UmiError(
                                UmiErrorCode.PARAM_ERROR,
                                "image fileLocalPath or fileDownloadUrl is null"
                            ), null
                        )
                    }
                } else {
                    // The one download URL is used for the source, big and thumbnail pictures
                    // alike. No size or dimensions are set on these PictureInfo objects.
                    val imageInfo = PictureInfo().apply {
                        url = originMessage.fileDownloadUrl
                    }
                    val oriImageInfo = PictureInfo().apply {
                        url = originMessage.fileDownloadUrl
                    }
                    val thumbnailImageInfo = PictureInfo().apply {
                        url = originMessage.fileDownloadUrl
                    }
                    target = OpenIMClient.getInstance().messageManager.createImageMessageByURL(
                        imageInfo.url, imageInfo, oriImageInfo, thumbnailImageInfo
                    )
                }
            }
            is UmiAudioMessage -> {

                // Unlike image, video and file, audio has no local-path check here. A null or
                // empty fileLocalPath goes straight to the factory, and the outcome is judged only
                // by the null check at the end.
                if (originMessage.fileDownloadUrl.isNullOrBlank()) {
                    target = OpenIMClient.getInstance().messageManager.createSoundMessageFromFullPath(
                        originMessage.fileLocalPath,
                        originMessage.audioDuration
                    )
                } else {
                    // With a URL, the local path, size and duration are still copied into the
                    // SoundElem alongside the source URL.
                    val umiSoundElem = SoundElem().apply {
                        soundPath = originMessage.fileLocalPath
                        sourceUrl = originMessage.fileDownloadUrl
                        dataSize = originMessage.fileSize
                        duration = originMessage.audioDuration
                    }
                    target = OpenIMClient.getInstance().messageManager.createSoundMessageByURL(umiSoundElem)
                }

            }

            is UmiVideoMessage -> {
                // Sending a video from disk needs a non-blank path; the snapshot path comes from
                // getSnapshotPath(), along with videoType and duration.
                if (originMessage.fileDownloadUrl.isNullOrBlank()) {
                    val videoPathStr = originMessage.fileLocalPath ?: ""
                    if (videoPathStr.isNotBlank()) {
                        target = OpenIMClient.getInstance().messageManager.createVideoMessageFromFullPath(
                            videoPathStr,
                            originMessage.videoType,
                            originMessage.duration,
                            originMessage.getSnapshotPath(),
                        )
                    } else {
                        IMLog.e("视频所传的路径不能为空!!")
                        return Pair(
                            UmiError(
                                UmiErrorCode.PARAM_ERROR,
                                "video fileLocalPath or fileDownloadUrl is null"
                            ), null
                        )
                    }
                } else {
                    // The URL branch fills only the video URL and the snapshot fields. videoType
                    // and duration are not set on this VideoElem.
                    val umiVideoElem = VideoElem().apply {
                        videoUrl = originMessage.fileDownloadUrl
                        snapshotPath = originMessage.snapshotPath
                        snapshotUrl = originMessage.snapshotUrl
                        snapshotWidth = originMessage.snapshotWidth
                        snapshotHeight = originMessage.snapshotHeight
                    }
                    target = OpenIMClient.getInstance().messageManager.createVideoMessageByURL(umiVideoElem)

                }
            }

            is UmiFileMessage -> {
                // A blank URL with a blank local path fails with PARAM_ERROR. A local path is
                // passed together with fileName.
                if (originMessage.fileDownloadUrl.isNullOrBlank()) {
                    if (!originMessage.fileLocalPath.isNullOrBlank()) {
                        target = OpenIMClient.getInstance().messageManager.createFileMessageFromFullPath(originMessage.fileLocalPath, originMessage.fileName)
                    } else {
                        IMLog.e("文件路径不能为空!!")
                        return Pair(
                            UmiError(
                                UmiErrorCode.PARAM_ERROR,
                                "fileLocalPath or fileDownloadUrl is null"
                            ), null
                        )

                    }
                } else {
                    // fileName, URL and size come from the message; no local path is set in this
                    // branch.
                    val umiFileElem = FileElem().apply {
                        fileName = originMessage.fileName
                        sourceUrl = originMessage.fileDownloadUrl
                        fileSize = originMessage.fileSize
                    }
                    target = OpenIMClient.getInstance().messageManager.createFileMessageByURL(umiFileElem)
                }
            }

            is UmiMergeMessage -> {
                // A null or empty multiMessage fails. Otherwise each inner UmiMessage is converted
                // with toMessage() in list order, and title and abstractList are passed unchanged.
                if (originMessage.multiMessage?.isNotEmpty() == true) {
                    val messageList = mutableListOf<Message>()
                    originMessage.multiMessage?.forEach {
                        messageList.add(it.toMessage())
                    }
                    target = OpenIMClient.getInstance().messageManager.createMergerMessage(
                        messageList,
                        originMessage.title,
                        originMessage.abstractList,
                    )
                } else {
                    return Pair(
                        UmiError(
                            UmiErrorCode.PARAM_ERROR,
                            "multiMessage is null"
                        ), null
                    )
                }
            }
            is UmiCustomMessage -> {
                // extension is passed to the factory and is also written to the ex field of the
                // resulting Message.
                target = OpenIMClient.getInstance().messageManager.createCustomMessage(
                    originMessage.message,
                    originMessage.extension,
                    originMessage.description
                ).apply { ex = originMessage.extension }
            }

            is IgnoreMessage -> {
                IMLog.e("不能构造该类型消息!!")
                // IgnoreMessage is refused with its own PARAM_ERROR text before any factory is
                // called.
                return Pair(
                    UmiError(
                        UmiErrorCode.PARAM_ERROR,
                        "not support create this message"
                    ), null
                )
            }

            else -> Unit
        }

        // Every branch that did not return early reaches this check. A null target, whether from
        // the else branch or from a factory, gives the generic PARAM_ERROR; otherwise the result
        // is SUCCESS with an empty message.
        if (target == null) {
            error = UmiError(
                UmiErrorCode.PARAM_ERROR,
                "create message error"
            )
        } else {
            error = UmiError(UmiErrorCode.SUCCESS, "")
        }

        return Pair(error, target)
    }

    override fun revokeMessageV2(
        conversationID: String,
        conversationType: UmiConversationType,
        clientMsgID: String,
        revokeMessageListener: RevokeMessageListener?
    ) {
        IMLog.d(
            "revokeMessageV2: conversationID=$conversationID,conversationType=${conversationType},clientMsgID=${clientMsgID}"
        )

        // This shadows the parameter, so from here on conversationID means the SDK-form id built
        // from the raw id and type; the log above shows the raw one.
        val conversationID: String = ConversationCreator.createConversationID(conversationID, conversationType)

        // Only the lock result and the caller's listener reach the callback builder; it is not
        // given the conversation id.
        val isLocked = IMLockManager.tryAcquire()
        OpenIMClient.getInstance().messageManager.revokeMessageV2(
            revokeMessageV2Callback(isLocked, revokeMessageListener),
            conversationID,
            clientMsgID
        )
    }

    override fun receiveMessage(listener: OnReceivePeerMessage) {
        // Listeners are registered with the shared IMEvent instance, not with the SDK directly.
        // The matching removal is removeReceivePeerMessageCallback.
        IMEvent.instance.addAdvanceMsgListener(listener)
    }

    override fun removeReceivePeerMessageCallback(listener: OnReceivePeerMessage) {
        IMEvent.instance.removeAdvanceMsgListener(listener)
    }

    override fun queryHistoryMessages(
        conversationID: String,
        conversationType: UmiConversationType,
        config: UmiMessageQueryConfig,
        listener: UmiMessageQueriedCallback
    ) {
        IMLog.d("queryHistoryMessages params:" + gson.toJson(config))
        // The config's nextMessage, converted to an SDK Message, is passed to the SDK as the
        // starting message. It is null when the config has none.
        val lastOpenIMMessage = config.nextMessage?.toMessage()
        val newConversationID = ConversationCreator.createConversationID(conversationID, conversationType)
        // The reverse listing returns early, so exactly one SDK call is made per query. The two
        // callback builders take this and config in opposite orders, and both get the raw
        // conversationID and type rather than newConversationID.
        if (config.reverse) {
            val isLocked = IMLockManager.tryAcquire()
            OpenIMClient.getInstance().messageManager.getAdvancedHistoryMessageListReverse(
                queryHistoryMessagesReverseCallback(isLocked, this, config, listener, conversationID, conversationType),
                newConversationID,
                lastOpenIMMessage,
                config.count
            )
            return
        }

        val isLocked = IMLockManager.tryAcquire()
        OpenIMClient.getInstance().messageManager.getAdvancedHistoryMessageList(
            queryHistoryMessagesCallback(isLocked, config, this, listener, conversationID, conversationType),
            newConversationID,
            lastOpenIMMessage,
            config.count
        )
    }

    override fun findMessageList(
        conversationId: String,
        conversationType: UmiConversationType,
        clientMsgIdList: List<String>,
        listener: UmiMessageQueriedCallback
    ) {
        val conversationID = ConversationCreator.createConversationID(conversationId, conversationType)
        // All requested ids go into one SearchParams for the one conversation, so a single SDK
        // lookup covers the whole list.
        val tempSearchParams = mutableListOf<SearchParams>().apply {
            add(SearchParams().apply {
                this.conversationID = conversationID
                this.clientMsgIDList = clientMsgIdList
            })
        }

        val isLocked = IMLockManager.tryAcquire()
        // This callback builder receives both the raw id and type and the converted
        // conversationID.
        OpenIMClient.getInstance().messageManager.findMessageList(
            findMessageListCallback(
                isLocked,
                listener,
                conversationId,
                conversationType,
                this,
                conversationID,
            ),
            tempSearchParams
        )
    }

    override fun findSingleMessByMessId(
        sourceUserID: String,
        conversationType: UmiConversationType,
        clientMsgID: String,
        listener: UmiMessageQueriedCallback
    ) {
        // This looks up one client message id. The anonymous OnBase below writes the result or the
        // error to the log, and no IMLockManager attempt is made.
        val conversationID = ConversationCreator.createConversationID(sourceUserID, conversationType)
        val tempSearchParams = mutableListOf<SearchParams>().apply {
            add(SearchParams().apply {
                this.conversationID = conversationID
                this.clientMsgIDList = arrayListOf(clientMsgID)
            })
        }
        OpenIMClient.getInstance().messageManager.findMessageList(
            object : OnBase<SearchResult> {

                override fun onSuccess(data: SearchResult?) {
                    super.onSuccess(data)
                    IMLog.d("findSingleMessByMessId:onSuccess:${gson.toJson(data)}")
                }

                override fun onError(code: Int, error: String?) {
                    super.onError(code, error)
                    IMLog.e("findSingleMessByMessId:onError,  code:${code}, error=${error}")
                }
            },
            tempSearchParams
        )
    }

    override fun searchLocalMessageBySeq(
        conversationID: String,
        conversationType: UmiConversationType,
        seq: Int,
        callback: OnObjectCallback<UmiMessage?>
    ) {
        // The raw id is logged. The SDK gets the converted id and seq, wrapped in
        // SearchLocalMessageSeqParams.
        IMLog.d("searchLocalMessageBySeq: conversationID=$conversationID, seq:${seq}")
        val isLocked = IMLockManager.tryAcquire()
        val newConversationID = ConversationCreator.createConversationID(conversationID, conversationType)
        OpenIMClient.getInstance().messageManager.searchLocalMessageBySeq(
            searchLocalMessageBySeqCallback(isLocked, this, callback),
            SearchLocalMessageSeqParams(newConversationID, seq)
        )
    }

    override fun deleteMessage(
        conversationID: String,
        conversationType: UmiConversationType,
        messageList: ArrayList<UmiMessage>,
        deleteConfig: UmiDeleteMessageConfig,
        messageDeleteCallback: UmiMessageDeletedCallback?
    ) {
        // An empty list is a parameter error, reported as with a message sent to no one.
        if (messageList.isEmpty()) {
            mMainHandler.checkAndRun {
                messageDeleteCallback?.onMessageDeleted(conversationID, conversationType, UmiError(UmiErrorCode.PARAM_ERROR, "messageList is empty"))
            }
            return
        }
        // A list of several is deleted one message at a time, each outcome reaching the callback.
        if (messageList.size > 1) {
            // Each recursive call takes the single-message path below, with its own conversion,
            // its own lock attempt and its own SDK call.
            messageList.forEach { deleteMessage(conversationID, conversationType, arrayListOf(it), deleteConfig, messageDeleteCallback) }
            return
        }
        val newConversationID = ConversationCreator.createConversationID(conversationID, conversationType)
        // messageList holds exactly one message here.
        val lastLocalMessageID = messageList.last().localMessageID
        val isLocked = IMLockManager.tryAcquire()

        // isAlsoDeleteServerMessage chooses between local-and-server deletion and local storage
        // only. Both callback builders are given the raw conversationID and type, not the
        // converted id.
        if (deleteConfig.isAlsoDeleteServerMessage) {
            OpenIMClient.getInstance().messageManager.deleteMessageFromLocalAndSvr(
                newConversationID, lastLocalMessageID,
                deleteMessageAndServerCallback(isLocked, messageDeleteCallback, conversationID, conversationType)
            )
        } else {
            OpenIMClient.getInstance().messageManager.deleteMessageFromLocalStorage(
                newConversationID, lastLocalMessageID,
                deleteMessageLocalOnlyCallback(isLocked, messageDeleteCallback, conversationID, conversationType)
            )
        }
    }

    /**
     * Deletes by a known localMessageID, with no UmiMessage needed, from local storage only. It
     * matches deleteMessageFromLocalAndSvr below except for the SDK call and the callback builder.
     */
    private fun deleteMessageFromLocal(
        conversationID: String,
        umiConversationType: UmiConversationType,
        localMessageID: String,
        messageDeleteCallback: UmiMessageDeletedCallback?
    ) {
        val newConversationID = ConversationCreator.createConversationID(conversationID, umiConversationType)
        val isLocked = IMLockManager.tryAcquire()
        OpenIMClient.getInstance().messageManager.deleteMessageFromLocalStorage(
            newConversationID, localMessageID,
            deleteMessageFromLocalCallback(isLocked, messageDeleteCallback, conversationID, umiConversationType)
        )
    }

    private fun deleteMessageFromLocalAndSvr(
        conversationID: String,
        umiConversationType: UmiConversationType,
        localMessageID: String,
        messageDeleteCallback: UmiMessageDeletedCallback?
    ) {
        // Same shape as deleteMessageFromLocal, but calls deleteMessageFromLocalAndSvr and uses
        // its own callback builder.
        val newConversationID = ConversationCreator.createConversationID(conversationID, umiConversationType)
        val isLocked = IMLockManager.tryAcquire()
        OpenIMClient.getInstance().messageManager.deleteMessageFromLocalAndSvr(
            newConversationID, localMessageID,
            deleteMessageFromLocalAndSvrCallback(isLocked, messageDeleteCallback, conversationID, umiConversationType)
        )
    }


    override fun updateMessageLocalExtendedData(
        conversationID: String,
        umiConversationType: UmiConversationType,
        localMsgID: String,
        localEx: String,
        extendedDataUpdatedCallback: UmiMessageLocalExtendedDataUpdatedCallback?
    ) {
        val newConversationID = ConversationCreator.createConversationID(conversationID, umiConversationType)
        // With no callback, the SDK gets a null callback and no lock is tried. With a callback,
        // the tryAcquire result goes to the builder as usual.
        if (extendedDataUpdatedCallback == null) {
            OpenIMClient.getInstance().messageManager.setMessageLocalEx(
                null,
                newConversationID, localMsgID, localEx
            )
        } else {
            val isLocked = IMLockManager.tryAcquire()
            OpenIMClient.getInstance().messageManager.setMessageLocalEx(
                updateMessageLocalExtendedDataCallback(isLocked, extendedDataUpdatedCallback),
                newConversationID, localMsgID, localEx
            )
        }
    }

    override fun markMessageAsReadByConID(
        conversationID: String,
        conversationType: UmiConversationType,
        messageAsReadCallback: MarkMessageAsReadCallback?
    ) {
        // Marks by conversation rather than by message id. The callback builder gets the raw
        // conversationID, not the converted one.
        val newConversationID = ConversationCreator.createConversationID(conversationID, conversationType)
        val isLocked = IMLockManager.tryAcquire()
        OpenIMClient.getInstance().messageManager.markMessageAsReadByConID(
            markMessageAsReadByConIDCallback(isLocked, conversationID, messageAsReadCallback),
            newConversationID
        )
    }

    override fun markMessagesAsReadByMsgID(
        conversationID: String,
        conversationType: UmiConversationType,
        clientMsgIDs: List<String>,
        messageAsReadCallback: MarkMessageAsReadCallback?
    ) {
        IMLog.d("markMessagesAsReadByMsgID")
        val isLocked: Boolean = IMLockManager.tryAcquire()
        // Here the SDK takes the callback last, after the converted id and the id list, unlike
        // markMessageAsReadByConID where it comes first.
        OpenIMClient.getInstance().messageManager.markMessagesAsReadByMsgID(
            ConversationCreator.createConversationID(conversationID, conversationType),
            clientMsgIDs,
            markMessagesAsReadByMsgIDCallback(isLocked, messageAsReadCallback)
        )
    }

    override fun setCustomBusinessMessage(onCustomBusinessMessageListener: onCustomBusinessMessageListener) {
        // The caller's listener is wrapped by setCustomBusinessMessageCallback before it is
        // installed on the SDK's message manager. No lock is tried.
        OpenIMClient.getInstance().messageManager.setCustomBusinessListener(setCustomBusinessMessageCallback(onCustomBusinessMessageListener))
    }

    override fun searchLocalMessages(
        conversationID: String,
        conversationType: UmiConversationType,
        searchConfig: UmiMessageSearchConfig,
        searchCallback: UmiMessageSearchedCallback
    ) {
        val newConversationID = ConversationCreator.createConversationID(conversationID, conversationType)
        val endTimeSeconds = searchConfig.endTime / 1000
        // Worked example: startTime 1000000 and endTime 4600000 give an end of 4600 and a span of
        // 3600. Division drops any remainder, and both values are narrowed with toInt() before the
        // call.
        val deltaTimeSeconds = (searchConfig.endTime - searchConfig.startTime) / 1000
        // Message types are reduced to their value codes before being passed to the SDK.
        val msgTypeList = searchConfig.messageTypes.map { it.value }
        IMLog.d("searchLocalMessages")
        val isLocked: Boolean = IMLockManager.tryAcquire()
        // Empty keyword and type lists are sent as null rather than as empty lists. The literal 1
        // fills the keyword match-type argument, where searchGlobalMessages passes 2.
        OpenIMClient.getInstance().messageManager.searchLocalMessages(
            searchLocalMessagesCallback(isLocked, searchCallback, conversationID, conversationType, newConversationID),
            newConversationID,
            searchConfig.keywords.ifEmpty { null },
            1,
            searchConfig.senderUserIDs,
            msgTypeList.ifEmpty { null },
            endTimeSeconds.toInt(),
            deltaTimeSeconds.toInt(),
            searchConfig.nextPage,
            searchConfig.count
        )
    }

    override fun searchGlobalMessages(searchConfig: UmiMessageSearchConfig, searchCallback: UmiMessagesGlobalSearchedCallback) {
        // As in searchLocalMessages, the SDK gets the end point in seconds and the span back from
        // it.
        val endTimeSeconds = searchConfig.endTime / 1000
        val deltaTimeSeconds = (searchConfig.endTime - searchConfig.startTime) / 1000
        // Unlike in searchLocalMessages, this list is passed as is, even when empty.
        val msgTypeList = searchConfig.messageTypes.map { it.value }
        val keywordListMatchType = 2
        // An empty keyword list becomes a one-element list holding an empty string, not null.
        val keywords = searchConfig.keywords.ifEmpty { arrayListOf("") }
        IMLog.d("searchGlobalMessages")
        val isLocked: Boolean = IMLockManager.tryAcquire()
        // The conversation slot is null here, where searchLocalMessages passes the converted id.
        // The callback builder gets only the lock result and the caller's callback.
        OpenIMClient.getInstance().messageManager.searchLocalMessages(
            searchGlobalMessagesCallback(isLocked, searchCallback),
            null,
            keywords,
            keywordListMatchType,
            searchConfig.senderUserIDs,
            msgTypeList,
            endTimeSeconds.toInt(),
            deltaTimeSeconds.toInt(),
            searchConfig.nextPage,
            searchConfig.count
        )
    }
}
