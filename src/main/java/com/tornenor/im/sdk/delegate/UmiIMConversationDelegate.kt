/*
 * Maps the SDK's conversation API onto OpenIMClient's conversationManager and messageManager. Most
 * methods follow one pattern. They build a library conversation ID with
 * ConversationCreator.createConversationID, try for an IMLockManager permit and start an
 * asynchronous library call. In its OnBase callback they release the permit if one was taken,
 * convert library models into Umi models with assignFrom, and hand the result to the caller on the
 * main handler. The delegate keeps no state of its own, and listeners are held by
 * IMEvent.instance. The two keyword searches chain into queryConversationWithIds, so their callers
 * wait for two library round trips.
 */
package com.tornenor.im.sdk.delegate

import android.util.Log

import com.tornenor.im.sdk.IMEvent
import com.tornenor.im.sdk.IMLockManager
import com.tornenor.im.sdk.IMLog
import com.tornenor.im.sdk.UmiIMSdkManager
import com.tornenor.im.sdk.config.UmiConversationFilterOption
import com.tornenor.im.sdk.config.UmiConversationQueryConfig
import com.tornenor.im.sdk.config.UmiConversationSearchConfig
import com.tornenor.im.sdk.config.UmiConversationType
import com.tornenor.im.sdk.config.UmiDeleteMessageConfig
import com.tornenor.im.sdk.ext.checkAndRun
import com.tornenor.im.sdk.ext.mMainHandler
import com.tornenor.im.sdk.factory.ConversationCreator
import com.tornenor.im.sdk.interfaces.ConversationUpdatedCallback
import com.tornenor.im.sdk.interfaces.OnIMBaseCallback
import com.tornenor.im.sdk.interfaces.OnUmiConversationListener
import com.tornenor.im.sdk.interfaces.UmiConversationDeletedCallback
import com.tornenor.im.sdk.interfaces.UmiConversationKeySearchCallback
import com.tornenor.im.sdk.interfaces.UmiConversationListQueriedCallback
import com.tornenor.im.sdk.interfaces.UmiConversationQueriedCallback
import com.tornenor.im.sdk.interfaces.UmiConversationSearchedCallback
import com.tornenor.im.sdk.interfaces.UmiConversationUnreadMessageCountClearedCallback
import com.tornenor.im.sdk.interfaces.UmiConversationsQueriedCallback
import com.tornenor.im.sdk.interfaces.common.OnObjectCallback
import com.tornenor.im.sdk.model.UmiConversation
import com.tornenor.im.sdk.model.UmiConversationReq
import com.tornenor.im.sdk.model.UmiConversationSearchInfo
import com.tornenor.im.sdk.model.UmiConversationSeqInfo
import com.tornenor.im.sdk.model.UmiError
import com.tornenor.im.sdk.model.UmiErrorCode
import com.tornenor.im.sdk.model.gson

import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.listener.OnBase
import io.openim.android.sdk.models.ConversationInfo
import io.openim.android.sdk.models.ConversationReq
import io.openim.android.sdk.models.ConversationSeqInfo
import io.openim.android.sdk.models.SearchResult

/**
 * This bridges IMConversationService to OpenIMClient. Each call may hold an IMLockManager permit
 * while the library works. Results always reach the caller through mMainHandler.checkAndRun,
 * except the null-ID early return in clearConversationUnreadMessageCount. Success is always
 * reported as UmiError(UmiErrorCode.SUCCESS, "").
 */
class UmiIMConversationDelegate : IMConversationService {
    companion object {
        /**
         * This is the Companion class's JVM name, so it ends in "$Companion", e.g.
         * "com.tornenor.im.sdk.delegate.UmiIMConversationDelegate$Companion".
         */
        val TAG: String = UmiIMConversationDelegate.Companion::class.java.name
    }

    /**
     * Nothing is stored in this delegate. Both this method and removeConversationListener pass the
     * listener straight to IMEvent.instance, so removal has to be given the same object that was
     * added.
     */
    override fun setConversationListener(listener: OnUmiConversationListener) {
        IMEvent.instance.addConversationListener(listener)
    }

    override fun removeConversationListener(listener: OnUmiConversationListener) {
        IMEvent.instance.removeConversationListener(listener)
    }

    override fun queryConversationList(
        queryConfig: UmiConversationQueryConfig?,
        filterOption: UmiConversationFilterOption?,
        listener: UmiConversationListQueriedCallback
    ) {
        // The result of tryAcquire is captured so that whichever callback fires can call
        // releaseSemaphore, and only when a permit was actually taken. Each callback in this
        // delegate repeats this check before it reaches the caller.
        val isAcquire = IMLockManager.tryAcquire()
        OpenIMClient.getInstance().conversationManager.getAllConversationList(object : OnBase<List<ConversationInfo>?> {
                // On failure the listener still gets a non-null empty list, so callers can iterate
                // without a null check and must look at the error code instead.
                override fun onError(code: Int, error: String) {
                    if (isAcquire) {
                        IMLockManager.releaseSemaphore()
                    }
                    val err = UmiError(code, error)
                    mMainHandler.checkAndRun {
                        listener.onConversationListQueried(arrayListOf(), err)
                    }
                }

                override fun onSuccess(data: List<ConversationInfo>?) {
                    // The permit is released before conversion and before the main-thread hop. It
                    // is therefore not held while the list is built or while the listener runs.
                    if (isAcquire){
                        IMLockManager.releaseSemaphore()
                    }
                    val umiConversations = arrayListOf<UmiConversation>()
                    // A null data list yields an empty list reported as success. It does not yield
                    // an error.
                    data?.forEach {
                        // The filter applies only when isOnlyUnreadConversation is exactly true. A
                        // null filterOption or a null or false flag keeps every conversation. For
                        // example, three conversations with unreadCount 0, 2 and 5 give two
                        // results when the flag is true and three otherwise.
                        if (filterOption?.isOnlyUnreadConversation == true) {//只有未读消息的会话
                            if (it.unreadCount > 0) {
                                umiConversations.add(UmiConversation().apply {
                                    assignFrom(it)
                                })
                            }
                        } else {
                            umiConversations.add(UmiConversation().apply { assignFrom(it) })
                        }
                    }
                    mMainHandler.checkAndRun {
                        listener.onConversationListQueried(umiConversations, UmiError(UmiErrorCode.SUCCESS, ""))
                    }

                }

            })
    }

    /**
     * Converts the request with toConversationReq and passes its conversationID and
     * conversationType through. All ID building and permit handling therefore happens in the
     * second overload.
     */
    private fun setConversation(
        umiConversationReq: UmiConversationReq,
        conversationUpdateCallback: ConversationUpdatedCallback?
    ) {
        val conversationReq = umiConversationReq.toConversationReq()
        setConversation(
            umiConversationReq.conversationID,
            umiConversationReq.conversationType,
            conversationReq,
            conversationUpdateCallback=conversationUpdateCallback
        )
    }

    private fun setConversation(
        conversationID: String,
        conversationType: UmiConversationType,
        conversationReq: ConversationReq,
        conversationUpdateCallback: ConversationUpdatedCallback?
    ) {
        // The library gets oimConversationID, but both callbacks below report the caller's
        // original conversationID and conversationType. The caller never sees the library form.
        val oimConversationID = ConversationCreator.createConversationID(conversationID, conversationType)
        val isAcquire = IMLockManager.tryAcquire()
        OpenIMClient.getInstance().conversationManager.setConversation(object : OnBase<String> {
            override fun onError(code: Int, error: String) {
                if (isAcquire) {
                    IMLockManager.releaseSemaphore()
                }
                IMLog.d("setConversation onError: $code==>$error")
                mMainHandler.checkAndRun {
                    // The callback is optional. With null, the library call still runs and its
                    // outcome is only logged.
                    conversationUpdateCallback?.onConversationUpdated(conversationID,conversationType,UmiError(code,error))
                }
            }

            override fun onSuccess(data: String?) {
                if (isAcquire) {
                    IMLockManager.releaseSemaphore()
                }
                Log.d(TAG,"setConversation Success: $data")
                mMainHandler.checkAndRun {
                    conversationUpdateCallback?.onConversationUpdated(conversationID,conversationType,UmiError(UmiErrorCode.SUCCESS,""))
                }
            }

        }, oimConversationID, conversationReq)
    }

    override fun updateConversation(
        conversationReq: UmiConversationReq,
        conversationUpdateCallback: ConversationUpdatedCallback?
    ) {
        // Same path as the other updateConversation, except that every field comes from the
        // request's own toConversationReq conversion.
        setConversation(conversationReq, conversationUpdateCallback)
    }

    override fun updateConversation(
        conversation: UmiConversation,
        conversationUpdateCallback: ConversationUpdatedCallback?
    ) {
        val conversationID = conversation.conversationID
        // A null or empty ID never reaches the library and takes no permit. It goes straight to
        // the PARAM_ERROR branch below.
        if (!conversationID.isNullOrEmpty()) {
            // Only these six fields are copied into a fresh ConversationReq. Anything else on the
            // UmiConversation is not sent, and groupAtType is sent as its value.
            val req = ConversationReq()
            req.recvMsgOpt = conversation.notificationStatus
            req.isPinned = conversation.isPinned
            req.groupAtType = conversation.groupAtType.value
            req.burnDuration = conversation.burnDuration
            req.ex = conversation.extendData
            req.isPrivateChat = conversation.isPrivateChat
            setConversation(
                conversationID, conversation.type, req, conversationUpdateCallback
            )
        }else{
            // This error goes through mMainHandler.post rather than checkAndRun. It is always
            // queued to the main thread, even when the caller is already on it. The callback
            // receives the empty or null conversationID as given.
            mMainHandler.post {
                conversationUpdateCallback?.onConversationUpdated(conversationID,conversation.type,UmiError(UmiErrorCode.PARAM_ERROR,"conversationID is null"))
            }
        }
    }

    override fun updateConversationPinnedState(
        conversationID: String,
        conversationType: UmiConversationType,
        isPinned: Boolean,
        conversationUpdateCallback: ConversationUpdatedCallback?
    ) {
        // Only isPinned is set. Every other field keeps whatever value ConversationReq's
        // constructor gives it, and the request is sent as is.
        val req = ConversationReq()
        req.isPinned = isPinned
        setConversation(conversationID, conversationType, req,conversationUpdateCallback)
    }

    override fun setConversationDraft(conversationID: String, conversationType: UmiConversationType, draftText: String?, conversationUpdateCallback: ConversationUpdatedCallback?) {
        val isAcquire = IMLockManager.tryAcquire()
        val oimConversationID = ConversationCreator.createConversationID(conversationID, conversationType)
        IMLog.d("start---->setConversationDraft:oimConversationID=$oimConversationID,draftText=$draftText")
        // draftText is forwarded unchanged, including null. The log lines before and after the
        // call share oimConversationID, so a start and end pair can be matched.
        OpenIMClient.getInstance().conversationManager.setConversationDraft(object : OnBase<String> {
            override fun onSuccess(data: String?) {
                if (isAcquire) {
                    IMLockManager.releaseSemaphore()
                }
                IMLog.d("end---->setConversationDraft:oimConversationID=$oimConversationID, onSuccess")
                mMainHandler.checkAndRun {
                    conversationUpdateCallback?.onConversationUpdated(conversationID, conversationType, UmiError(UmiErrorCode.SUCCESS, ""))
                }
            }

            override fun onError(code: Int, error: String?) {
                if (isAcquire) {
                    IMLockManager.releaseSemaphore()
                }
                IMLog.d("end---->setConversationDraft:oimConversationID=$oimConversationID, onError[code=$code,error=$error]")
                mMainHandler.checkAndRun {
                    // A null library error string becomes an empty message, so UmiError always
                    // gets a non-null message.
                    conversationUpdateCallback?.onConversationUpdated(conversationID, conversationType, UmiError(code, error?:""))
                }
            }
        }, oimConversationID, draftText)
    }

    override fun getTotalUnreadMsgCount(onIMBaseCallback: OnIMBaseCallback<String>) {
        val isAcquire = IMLockManager.tryAcquire()
        // Unlike the other methods, results are not wrapped in UmiError. The count arrives as the
        // library's String, unparsed, and code and error are forwarded as they are.
        OpenIMClient.getInstance().conversationManager.getTotalUnreadMsgCount(object :
            OnBase<String> {
            override fun onError(code: Int, error: String?) {
                if (isAcquire) {
                    IMLockManager.releaseSemaphore()
                }
                mMainHandler.checkAndRun {
                    onIMBaseCallback.onError(code, error)
                }
            }

            override fun onSuccess(data: String?) {
                if (isAcquire){
                    IMLockManager.releaseSemaphore()
                }
                mMainHandler.checkAndRun {
                    onIMBaseCallback.onSuccess(data)
                }
            }

        })
    }

    override fun clearConversationUnreadMessageCount(conversationID: String?, conversationType: UmiConversationType, onCountClearCallback: UmiConversationUnreadMessageCountClearedCallback?) {
        // This early return calls the callback synchronously on the caller's thread, with a null
        // ID and PARAM_ERROR. No permit is taken and nothing is posted to the main handler.
        if (conversationID == null) {
            onCountClearCallback?.onConversationUnreadMessageCountCleared(null, conversationType, UmiError(UmiErrorCode.PARAM_ERROR, "param is error"))
            return
        }
        val oimConversationID = ConversationCreator.createConversationID(conversationID, conversationType)
        val isAcquire = IMLockManager.tryAcquire()
        // Clearing the unread count is done through messageManager.markConversationMessageAsRead
        // on the library ID, not through conversationManager.
        OpenIMClient.getInstance().messageManager.markConversationMessageAsRead(
            oimConversationID, object : OnBase<String?> {
                override fun onError(code: Int, error: String?) {
                    // The OnBase default runs first, then the permit is released. The log appends
                    // the current login status from UmiIMSdkManager to help explain the failure.
                    super.onError(code, error)
                    if (isAcquire) {
                        IMLockManager.releaseSemaphore()
                    }
                    IMLog.d(
                        "clearConversationUnreadMessageCount onError:$code==>$error ===>${UmiIMSdkManager.getInstance().getIMLoginStatus()}"
                    )

                    mMainHandler.checkAndRun {
                        onCountClearCallback?.onConversationUnreadMessageCountCleared(conversationID, conversationType, UmiError(code, error?:""))
                    }
                }

                override fun onSuccess(data: String?) {
                    super.onSuccess(data)
                    if (isAcquire) {
                        IMLockManager.releaseSemaphore()
                    }
                    IMLog.d("clearConversationUnreadMessageCount onSuccess:$data")
                    mMainHandler.checkAndRun {
                        onCountClearCallback?.onConversationUnreadMessageCountCleared(conversationID, conversationType, UmiError(UmiErrorCode.SUCCESS, ""))
                    }
                }

            })
    }

    override fun deleteConversation(
        conversationID: String,
        conversationType: UmiConversationType,
        deleteConfig: UmiDeleteMessageConfig?,
        conversationDeletedCallback: UmiConversationDeletedCallback?
    ) {
        val oimConversationID = ConversationCreator.createConversationID(conversationID, conversationType)
        val isAcquire = IMLockManager.tryAcquire()
        // Uses conversationManager.deleteConversationAndDeleteAllMsg. Both outcomes report through
        // the same onConversationDeleted callback that deleteMessageByConversationID uses, so only
        // the library call differs.
        OpenIMClient.getInstance().conversationManager.deleteConversationAndDeleteAllMsg(
            object : OnBase<String?> {
                override fun onError(code: Int, error: String?) {
                    if (isAcquire) {
                        IMLockManager.releaseSemaphore()
                    }
                    mMainHandler.checkAndRun {
                        conversationDeletedCallback?.onConversationDeleted(conversationID, conversationType, UmiError(code, error?:""))
                    }
                }

                override fun onSuccess(data: String?) {
                    if (isAcquire){
                        IMLockManager.releaseSemaphore()
                    }
                    mMainHandler.checkAndRun {
                        conversationDeletedCallback?.onConversationDeleted(conversationID, conversationType, UmiError(UmiErrorCode.SUCCESS, ""))
                    }
                }
            }, oimConversationID)
    }

    override fun deleteMessageByConversationID(
        conversationID: String,
        conversationType: UmiConversationType,
        deleteConfig: UmiDeleteMessageConfig?,
        conversationDeletedCallback: UmiConversationDeletedCallback?
    ) {
        val oimConversationID = ConversationCreator.createConversationID(conversationID, conversationType)
        val isAcquire = IMLockManager.tryAcquire()
        // This goes through messageManager.clearConversationAndDeleteAllMsg, and here the ID comes
        // before the callback, unlike the conversationManager calls. Success and failure are both
        // logged before they reach the caller.
        OpenIMClient.getInstance().messageManager.clearConversationAndDeleteAllMsg(oimConversationID, object : OnBase<String?> {
            override fun onError(code: Int, error: String?) {
                if (isAcquire) {
                    IMLockManager.releaseSemaphore()
                }
                IMLog.d("deleteMessageByConversationID: $code===>$error")
                mMainHandler.checkAndRun {
                    conversationDeletedCallback?.onConversationDeleted(conversationID, conversationType, UmiError(code, error?:""))
                }
            }

            override fun onSuccess(data: String?) {
                if (isAcquire){
                    IMLockManager.releaseSemaphore()
                }
                IMLog.d("deleteMessageByConversationID: $data")
                mMainHandler.checkAndRun {
                    conversationDeletedCallback?.onConversationDeleted(conversationID, conversationType, UmiError(UmiErrorCode.SUCCESS, ""))
                }
            }

        })
    }

    override fun searchLocalConversations(
        searchConfig: UmiConversationSearchConfig,
        searchCallback: UmiConversationSearchedCallback
    ) {
        // Both values are whole seconds: endTimeSeconds is the end point, and deltaTimeSeconds is
        // the width of the window back from it to startTime. For example, endTime at 4,000,000 ms
        // and startTime at 1,000,000 ms give 4000 and 3000. Both are Long divisions, so any
        // fraction of a second is dropped before toInt().
        val endTimeSeconds = searchConfig.endTime / 1000
        val deltaTimeSeconds = (searchConfig.endTime - searchConfig.startTime) / 1000
        val senderUserIDs = searchConfig.senderUserIDs
        // Message types are sent to the library as their numeric value, in the order given in
        // searchConfig.
        val msgTypes = searchConfig.messageTypes.map { it.value }
        val isAcquire = IMLockManager.tryAcquire()
        // endTimeSeconds and deltaTimeSeconds are narrowed with toInt(). For a Long outside Int
        // range, this keeps only the low 32 bits instead of throwing.
        OpenIMClient.getInstance().messageManager.searchLocalMessages(object : OnBase<SearchResult?> {
                override fun onError(code: Int, error: String?) {
                    super.onError(code, error)
                    if (isAcquire) {
                        IMLockManager.releaseSemaphore()
                    }

                    mMainHandler.checkAndRun {
                        searchCallback.onConversationsSearched(arrayListOf(),UmiError(code,error?:""))
                    }
                }

                override fun onSuccess(data: SearchResult?) {
                    if (isAcquire) {
                        IMLockManager.releaseSemaphore()
                    }
                    val resultItems = arrayListOf<UmiConversationSearchInfo>()
                    // A null result or null searchResultItems gives an empty list reported as
                    // success. Each item is converted with assignFrom in library order.
                    data?.searchResultItems?.forEach{
                        resultItems.add(UmiConversationSearchInfo().apply {
                            assignFrom(it)
                        })
                    }
                    mMainHandler.checkAndRun {
                        searchCallback.onConversationsSearched(resultItems,UmiError(UmiErrorCode.SUCCESS,""))
                    }
                }

            }, null, searchConfig.keywords, 0, senderUserIDs,
            msgTypes, endTimeSeconds.toInt(), deltaTimeSeconds.toInt(), 1, searchConfig.totalConversationCount
        )
    }

    override fun searchConversations(keyword: String, searchCallback: UmiConversationKeySearchCallback) {
        val isAcquire = IMLockManager.tryAcquire()
        OpenIMClient.getInstance().conversationManager.searchConversation(object :
            OnBase<List<ConversationInfo>?> {

            override fun onSuccess(data: List<ConversationInfo>?) {
                super.onSuccess(data)
                if (isAcquire){
                    IMLockManager.releaseSemaphore()
                }
                // Only the IDs of the matches are kept. The full conversations are fetched again
                // by queryConversationWithIds below, using the library's own conversationID
                // strings.
                val conversationIds = arrayListOf<String>()
                data?.forEach {
                    conversationIds.add(it.conversationID)
                }
                mMainHandler.checkAndRun {
                    // An empty match list answers success with an empty list at once, and makes no
                    // second library call.
                    if (conversationIds.isNotEmpty()) {
                        // The second lookup takes its own permit, since the first one was already
                        // released above. Its result reaches searchCallback from inside
                        // queryConversationWithIds' own checkAndRun. On failure that is the empty
                        // list from its onError, paired with the rebuilt error.
                        queryConversationWithIds(
                            conversationIds
                        ) { conversations, error ->
                            if (error.code == UmiErrorCode.SUCCESS) {
                                searchCallback.onResult(
                                    conversations,
                                    UmiError(UmiErrorCode.SUCCESS, "")
                                )
                            } else {
                                searchCallback.onResult(
                                    conversations,
                                    UmiError(
                                        error.code,
                                        error.message
                                    )
                                )
                            }

                        }
                    }else{
                        searchCallback.onResult(arrayListOf(), UmiError(UmiErrorCode.SUCCESS, ""))
                    }
                }
            }

            override fun onError(code: Int, error: String?) {
                super.onError(code, error)
                if (isAcquire) {
                    IMLockManager.releaseSemaphore()
                }
                mMainHandler.checkAndRun {
                    searchCallback.onResult(emptyList(), UmiError(code, error?:""))
                }
            }
        }, keyword)
    }

    /**
     * 通过ex字段搜索
     */
    override fun searchConversationsByEx(keyword: String, searchCallback: UmiConversationKeySearchCallback){
        // The numbered log markers trace the path taken. 02 is entry, 03 is IDs collected, 04 is
        // no matches, 05 is the second lookup starting, 06 and 07 are its success or failure, and
        // 08 is a failure of the first library call.
        Log.e(TAG,"searchConversationsByEx: ====02")
        val isAcquire = IMLockManager.tryAcquire()
        OpenIMClient.getInstance().conversationManager.searchConversationByEx(object :
            OnBase<List<ConversationInfo>?> {

            override fun onSuccess(data: List<ConversationInfo>?) {
                super.onSuccess(data)
                if (isAcquire){
                    IMLockManager.releaseSemaphore()
                }
                val conversationIds = arrayListOf<String>()
                data?.forEach {
                    conversationIds.add(it.conversationID)
                }
                Log.e(TAG,"searchConversationsByEx: ====03")
                mMainHandler.checkAndRun {
                    // Same two-step flow as searchConversations. An empty match list skips the
                    // second lookup.
                    if (conversationIds.isNotEmpty()) {
                        Log.e(TAG,"searchConversationsByEx: ====05")
                        queryConversationWithIds(
                            conversationIds
                        ) { conversations, error ->
                            if (error.code == UmiErrorCode.SUCCESS) {
                                Log.e(TAG,"searchConversationsByEx: ====06")
                                searchCallback.onResult(
                                    conversations,
                                    UmiError(UmiErrorCode.SUCCESS, "")
                                )
                            } else {
                                Log.e(TAG,"searchConversationsByEx: ====07")
                                searchCallback.onResult(
                                    conversations,
                                    UmiError(
                                        error.code,
                                        error.message
                                    )
                                )
                            }

                        }
                    }else{
                        Log.e(TAG,"searchConversationsByEx: ====04")
                        searchCallback.onResult(arrayListOf(), UmiError(UmiErrorCode.SUCCESS, ""))
                    }
                }
            }

            override fun onError(code: Int, error: String?) {
                super.onError(code, error)
                if (isAcquire) {
                    IMLockManager.releaseSemaphore()
                }
                Log.e(TAG,"searchConversationsByEx: ====08")
                mMainHandler.checkAndRun {
                    searchCallback.onResult(emptyList(), UmiError(code, error?:""))
                }
            }
        }, keyword)
    }

    override fun getConversationHasReadAndMaxSeq(
        conversationID: String,
        conversationType: UmiConversationType,
        callback: OnObjectCallback<Map<String, UmiConversationSeqInfo>?>
    ) {
        // The single conversation is wrapped in a one-element list of library IDs, so both
        // overloads share getConversationHasReadAndMaxSeqFromServer.
        val conversationIDList = listOf(ConversationCreator.createConversationID(conversationID, conversationType))
        IMLog.d("getConversationHasReadAndMaxSeq: conversationIDs=${gson.toJson(conversationIDList)}")
        getConversationHasReadAndMaxSeqFromServer(conversationIDList, callback)
    }

    override fun getConversationHasReadAndMaxSeq(
        conversationList: List<UmiConversation>,
        callback: OnObjectCallback<Map<String, UmiConversationSeqInfo>?>
    ) {
        // A conversation with a null conversationID is mapped with an empty string and still sent
        // as one entry in the request list.
        val conversationIDList = conversationList.map { ConversationCreator.createConversationID(it.conversationID?:"", it.type) }
        getConversationHasReadAndMaxSeqFromServer(conversationIDList, callback)
    }

    private fun getConversationHasReadAndMaxSeqFromServer(oimConversationIdList: List<String>, callback: OnObjectCallback<Map<String, UmiConversationSeqInfo>?>) {
        IMLog.d("getConversationHasReadAndMaxSeq: conversationIDs=${gson.toJson(oimConversationIdList)}")
        val isAcquire = IMLockManager.tryAcquire()
        // The library returns one ConversationSeqInfo whose seqInfoMap is keyed by library ID. The
        // onSuccess below re-keys that map to the caller's plain conversation IDs.
        OpenIMClient.getInstance().conversationManager.getHasReadAndMaxSeqFromServer(object : OnBase<ConversationSeqInfo?> {
            override fun onError(code: Int, error: String?) {
                super.onError(code, error)
                if (isAcquire) IMLockManager.releaseSemaphore()
                IMLog.d("getConversationHasReadAndMaxSeq:code=$code, error=$error")
                mMainHandler.checkAndRun {
                    // On failure the map is null rather than empty.
                    callback.onResult(null,UmiError(code,error?:""))
                }
            }

            override fun onSuccess(conversationSeqInfo: ConversationSeqInfo?) {
                super.onSuccess(conversationSeqInfo)
                if (isAcquire) IMLockManager.releaseSemaphore()
                IMLog.d("getConversationHasReadAndMaxSeq: ${gson.toJson(conversationSeqInfo)}")
                // A linked map keeps the iteration order of seqInfoMap. A null conversationSeqInfo
                // or a null map gives an empty map reported as success.
                var result = linkedMapOf<String, UmiConversationSeqInfo>()
                // Entries with an empty library ID are dropped. The rest are re-keyed through
                // getConversationIdFromOIMId.
                conversationSeqInfo?.seqInfoMap?.forEach { (oimCid, seqInfo) ->
                    if (oimCid.isNotEmpty()) {
                        //解析出conversationID
                        val conversationID = ConversationCreator.getConversationIdFromOIMId(oimCid)
                        // If two library IDs resolve to the same conversationID, the later entry
                        // overwrites the earlier one.
                        result[conversationID] = UmiConversationSeqInfo(conversationID, seqInfo.maxSeq, seqInfo.hasReadSeq)
                    }
                }
                mMainHandler.checkAndRun {
                    callback.onResult(result, UmiError(UmiErrorCode.SUCCESS, ""))
                }
            }
        }, oimConversationIdList)
    }

    override fun queryConversationWithId(
        conversationID: String,
        conversationType: UmiConversationType,
        conversationQueriedCallback: UmiConversationQueriedCallback?
    ) {
        val isAcquire = IMLockManager.tryAcquire()
        // Unlike the other methods, this passes the raw conversationID and conversationType.value
        // to the library instead of an ID built by ConversationCreator.
        OpenIMClient.getInstance().conversationManager.getOneConversation(object :
            OnBase<ConversationInfo?> {
            override fun onError(code: Int, error: String?) {
                if (isAcquire) {
                    IMLockManager.releaseSemaphore()
                }
                mMainHandler.checkAndRun {
                    conversationQueriedCallback?.onConversationQueried(null, UmiError(code, error?:""))
                }
            }

            override fun onSuccess(data: ConversationInfo?) {
                if (isAcquire){
                    IMLockManager.releaseSemaphore()
                }
                // Whatever arrives, including null, is passed to assignFrom. The caller always
                // gets a UmiConversation object on success, and only onError delivers null.
                val conversation = UmiConversation().apply {
                    assignFrom(data)
                }
                mMainHandler.checkAndRun {
                    conversationQueriedCallback?.onConversationQueried(conversation,
                        UmiError(UmiErrorCode.SUCCESS,""))
                }
            }

        }, conversationID, conversationType.value)
    }

    override fun queryConversationWithIds(
        conversationIDs: List<String>,
        conversationQueriedCallback: UmiConversationsQueriedCallback?
    ) {
        val isAcquire = IMLockManager.tryAcquire()
        // The IDs are passed to the library as given, with no createConversationID step. The
        // search methods feed it IDs taken directly from library ConversationInfo objects.
        OpenIMClient.getInstance().conversationManager.getMultipleConversation(object : OnBase<List<ConversationInfo>?> {
                override fun onError(code: Int, error: String?) {
                    if (isAcquire) {
                        IMLockManager.releaseSemaphore()
                    }
                    mMainHandler.checkAndRun {
                        conversationQueriedCallback?.onConversationQueried(emptyList(), UmiError(code,error?:""))
                    }
                }

                override fun onSuccess(data: List<ConversationInfo>?) {
                    if (isAcquire){
                        IMLockManager.releaseSemaphore()
                    }
                    // Null data becomes an empty list. Otherwise each item is converted in the
                    // order the library returned it.
                    val conversations = data?.map {
                        UmiConversation().apply {
                            assignFrom(it)
                        }
                    } ?: emptyList()
                    mMainHandler.checkAndRun {
                        conversationQueriedCallback?.onConversationQueried(conversations, UmiError(UmiErrorCode.SUCCESS,""))
                    }
                }
            }, conversationIDs)
    }

}
