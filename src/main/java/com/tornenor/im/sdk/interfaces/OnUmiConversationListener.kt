/*
 * Conversation lists arrive as ArrayList, sync callbacks report start, progress, finish or failure
 * with a reinstalled flag, and the total unread count comes as an Int.
 */
package com.tornenor.im.sdk.interfaces

import com.tornenor.im.sdk.model.UmiConversation

/**
 * Conversation events, fanned out by IMEvent. Every method has an empty default body.
 */
interface OnUmiConversationListener {
    fun onConversationChanged(conversationChangeInfoList: ArrayList<UmiConversation>) {}
    fun onNewConversation(conversationChangeInfoList: ArrayList<UmiConversation>) {}
    fun onSyncServerFailed(reinstalled: Boolean) {}
    fun onSyncServerFinish(reinstalled: Boolean) {}
    fun onSyncServerProgress(progress: Long) {}
    fun onSyncServerStart(reinstalled: Boolean) {}
    fun onTotalUnreadMessageCountChanged(totalUnreadMessageCount: Int) {}
}
