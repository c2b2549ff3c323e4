/*
 * Declares the conversation operations an implementation must provide: listing conversations,
 * fetching one or several, reading unread totals and sequence information, updating, pinning,
 * drafting, clearing unread counts, deleting and searching. Each method returns Unit and reports
 * its result through a callback object; where that callback type is nullable, the caller may pass
 * null. Conversation listeners are added with setConversationListener and taken off with the
 * matching removeConversationListener.
 */
package com.tornenor.im.sdk.delegate

import com.tornenor.im.sdk.config.UmiConversationFilterOption
import com.tornenor.im.sdk.config.UmiConversationQueryConfig
import com.tornenor.im.sdk.config.UmiConversationSearchConfig
import com.tornenor.im.sdk.config.UmiConversationType
import com.tornenor.im.sdk.config.UmiDeleteMessageConfig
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
import com.tornenor.im.sdk.model.UmiConversationSeqInfo

interface IMConversationService {
    /**
     * filterOption defaults to null, so callers may omit it, and queryConfig is nullable too,
     * while the result callback is required.
     */
    fun queryConversationList(
        queryConfig: UmiConversationQueryConfig?,
        filterOption: UmiConversationFilterOption? = null,
        listener: UmiConversationListQueriedCallback
    )

    fun setConversationListener(listener: OnUmiConversationListener)
    fun removeConversationListener(listener: OnUmiConversationListener)
    /**
     * Looks up a single conversation by both ID and type, and the callback may be null.
     */
    fun queryConversationWithId(
        conversationID: String,
        conversationType: UmiConversationType,
        conversationQueriedCallback: UmiConversationQueriedCallback?
    )

    /**
     * Batch form takes only the IDs, with no conversation type.
     */
    fun queryConversationWithIds(
        conversationIDs: List<String>,
        conversationQueriedCallback: UmiConversationsQueriedCallback?
    )

    /**
     * The unread total arrives through a String-typed callback rather than a numeric one.
     */
    fun getTotalUnreadMsgCount(onIMBaseCallback: OnIMBaseCallback<String>)

    /**
     * Two overloads follow: this one takes a full UmiConversation, and the next takes a
     * UmiConversationReq request object. Both report through the same nullable callback type.
     */
    fun updateConversation(
        conversation: UmiConversation, conversationUpdateCallback: ConversationUpdatedCallback?
    )

    fun updateConversation(
        conversationReq: UmiConversationReq, conversationUpdateCallback: ConversationUpdatedCallback?
    )

    /**
     * The result map is keyed by String and may itself be null. This overload takes an ID and
     * type, and the next takes a list of conversations.
     */
    fun getConversationHasReadAndMaxSeq(
        conversationID: String,
        conversationType: UmiConversationType,
        callback: OnObjectCallback<Map<String, UmiConversationSeqInfo>?>
    )

    fun getConversationHasReadAndMaxSeq(
        conversationList: List<UmiConversation>,
        callback: OnObjectCallback<Map<String, UmiConversationSeqInfo>?>
    )

    fun updateConversationPinnedState(
        conversationID: String,
        conversationType: UmiConversationType,
        isPinned: Boolean,
        conversationUpdateCallback: ConversationUpdatedCallback?
    )

    /**
     * conversationID is nullable here, unlike the other per-conversation calls.
     */
    fun clearConversationUnreadMessageCount(
        conversationID: String?,
        conversationType: UmiConversationType,
        onCountClearCallback: UmiConversationUnreadMessageCountClearedCallback?
    )

    /**
     * deleteConversation and deleteMessageByConversationID have identical parameter lists, each
     * with an optional UmiDeleteMessageConfig and the same callback type, so only the method name
     * tells them apart.
     */
    fun deleteConversation(
        conversationID: String,
        conversationType: UmiConversationType,
        deleteConfig: UmiDeleteMessageConfig?,
        conversationDeletedCallback: UmiConversationDeletedCallback?
    )

    fun deleteMessageByConversationID(
        conversationID: String,
        conversationType: UmiConversationType,
        deleteConfig: UmiDeleteMessageConfig?,
        conversationDeletedCallback: UmiConversationDeletedCallback?
    )

    /**
     * draftText is nullable.
     */
    fun setConversationDraft(
        conversationID: String,
        conversationType: UmiConversationType,
        draftText: String?,
        conversationUpdateCallback: ConversationUpdatedCallback?
    )

    /**
     * Searches local conversations using a config object, and its callback is required; the
     * keyword searches below take a plain String instead.
     */
    fun searchLocalConversations(
        searchConfig: UmiConversationSearchConfig,
        searchCallback: UmiConversationSearchedCallback
    );

    /**
     * searchConversations and searchConversationsByEx share one signature and one callback type.
     */
    fun searchConversations(
        keyword: String,
        searchCallback: UmiConversationKeySearchCallback
    )

    fun searchConversationsByEx(
        keyword: String,
        searchCallback: UmiConversationKeySearchCallback
    )

}
