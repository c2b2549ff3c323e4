/*
 * IMEvent is a single shared object that turns OpenIM SDK callbacks into the app's own listener
 * calls, keeping one list of app listeners for each event area (connection, user, message,
 * conversation, group, friendship). The add methods skip a listener already in its list, and the
 * remove methods drop it. init() hands one anonymous OpenIM listener to each SDK manager. Each of
 * those reads its list when an event arrives, so listeners added after init are still reached.
 * Most events are converted from SDK models into Umi models before delivery. init() does not
 * install connListener, which is exposed as a public property instead. The online-status methods
 * wrap OnBase results into a list plus a UmiError for the caller.
 */
package com.tornenor.im.sdk

import android.app.KeyguardManager
import android.content.Context
import android.util.Log

import com.tornenor.im.sdk.factory.MessageCreator
import com.tornenor.im.sdk.interfaces.OnConnectStateListener
import com.tornenor.im.sdk.interfaces.OnReceivePeerMessage
import com.tornenor.im.sdk.interfaces.OnUmiConversationListener
import com.tornenor.im.sdk.interfaces.OnUmiFriendshipListener
import com.tornenor.im.sdk.interfaces.OnUmiGroupListener
import com.tornenor.im.sdk.interfaces.OnUmiResultCallback
import com.tornenor.im.sdk.interfaces.OnUmiUserListener
import com.tornenor.im.sdk.interfaces.UsersOnlineStatusCallback
import com.tornenor.im.sdk.model.IgnoreMessage
import com.tornenor.im.sdk.model.UmiConversation
import com.tornenor.im.sdk.model.UmiError
import com.tornenor.im.sdk.model.UmiErrorCode
import com.tornenor.im.sdk.model.UmiFriendApplicationInfo
import com.tornenor.im.sdk.model.UmiFriendInfo
import com.tornenor.im.sdk.model.UmiGroupApplicationInfo
import com.tornenor.im.sdk.model.UmiGroupInfo
import com.tornenor.im.sdk.model.UmiGroupMembersInfo
import com.tornenor.im.sdk.model.UmiGroupReadReceipt
import com.tornenor.im.sdk.model.UmiMessage
import com.tornenor.im.sdk.model.UmiReadReceiptInfo
import com.tornenor.im.sdk.model.UmiRevokedInfo
import com.tornenor.im.sdk.model.UmiUsersOnlineStatus
import com.tornenor.im.sdk.model.gson

import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.listener.OnAdvanceMsgListener
import io.openim.android.sdk.listener.OnBase
import io.openim.android.sdk.listener.OnConnListener
import io.openim.android.sdk.listener.OnConversationListener
import io.openim.android.sdk.listener.OnFriendshipListener
import io.openim.android.sdk.listener.OnGroupListener
import io.openim.android.sdk.listener.OnUserListener
import io.openim.android.sdk.models.BlacklistInfo
import io.openim.android.sdk.models.C2CReadReceiptInfo
import io.openim.android.sdk.models.ConversationInfo
import io.openim.android.sdk.models.FriendApplicationInfo
import io.openim.android.sdk.models.FriendInfo
import io.openim.android.sdk.models.GroupApplicationInfo
import io.openim.android.sdk.models.GroupInfo
import io.openim.android.sdk.models.GroupMembersInfo
import io.openim.android.sdk.models.GroupMessageReceipt
import io.openim.android.sdk.models.KeyValue
import io.openim.android.sdk.models.Message
import io.openim.android.sdk.models.RevokedInfo
import io.openim.android.sdk.models.UserInfo
import io.openim.android.sdk.models.UsersOnlineStatus

/**
 * The constructor is private, so the companion's instance getter is the only place an IMEvent is
 * created.
 */
class IMEvent private constructor() {

    /**
     * Receives the connection events fanned out by connListener, in the order the listeners were
     * added; contains() in addConnListener compares with equals, so an equal listener is stored
     * once.
     */
    private val connListeners: MutableList<OnConnectStateListener> =
        ArrayList()
    private val userListeners: MutableList<OnUmiUserListener> =
        ArrayList()
    /**
     * Listeners for every message-manager event below: new, offline, deleted and revoked messages,
     * read receipts and online-only payloads.
     */
    private val advanceMsgListeners: MutableList<OnReceivePeerMessage> =
        ArrayList()
    private val conversationListeners: MutableList<OnUmiConversationListener> =
        ArrayList()
    private val groupListeners: MutableList<OnUmiGroupListener> =
        ArrayList()
    private val friendshipListeners: MutableList<OnUmiFriendshipListener> =
        ArrayList()

    /**
     * Each override logs through IMLog and then forwards the same arguments, unchanged and
     * unconverted, to every entry of connListeners. Because this is a var, assigning a new object
     * replaces the fan-out, and only code holding the new value will use it.
     */
    var connListener: OnConnListener = object : OnConnListener {
        override fun onConnectFailed(errCode: Int, errMsg: String) {
            IMLog.d("onConnectFailed:(code=" + errCode + ", error=" + errMsg + ")")
            for (listener in connListeners) {
                listener.onConnectFailed(errCode, errMsg)
            }
        }

        override fun onConnectSuccess() {
            IMLog.d("onConnectSuccess")
            for (listener in connListeners) {
                listener.onConnectSuccess()
            }
        }

        override fun onConnecting() {
            IMLog.d("onConnecting...")
            for (listener in connListeners) {
                listener.onConnecting()
            }
        }

        override fun onKickedOffline() {
            IMLog.d("onKickedOffline")
            for (listener in connListeners) {
                listener.onKickedOffline()
            }
        }

        override fun onUserTokenExpired() {
            IMLog.d("onUserTokenExpired")
            for (listener in connListeners) {
                listener.onUserTokenExpired()
            }
        }

        override fun onUserTokenInvalid(errMsg: String) {
            IMLog.d("onUserTokenInvalid:reason=" + errMsg)
            for (listener in connListeners) {
                listener.onUserTokenInvalid(errMsg)
            }
        }
    }

    /**
     * Each helper calls a setter on the matching OpenIMClient manager. Their order does not affect
     * delivery, because each dispatcher reads its list only when an event arrives.
     */
    fun init() {
        advanceMsgListener()
        friendshipListener()
        conversationListener()
        userListener()
        groupListener()
    }

    /**
     *  连接状态监听
     */
    fun addConnListener(onConnListener: OnConnectStateListener) {
        // A second add of the same or an equal listener is a no-op, so that listener is called
        // once per event rather than twice.
        if (!connListeners.contains(onConnListener)) {
            connListeners.add(onConnListener)
        }
    }

    fun removeConnListener(onConnListener: OnConnectStateListener) {
        // Removing a listener that was never added leaves the list unchanged.
        connListeners.remove(onConnListener)
    }

    /**
     * 会话列表监听
     */
    fun addConversationListener(onConversationListener: OnUmiConversationListener) {
        if (!conversationListeners.contains(onConversationListener)) {
            conversationListeners.add(onConversationListener)
        }
    }

    fun removeConversationListener(onConversationListener: OnUmiConversationListener) {
        conversationListeners.remove(onConversationListener)
    }

    /**
     * 消息监听
     */
    fun addAdvanceMsgListener(onAdvanceMsgListener: OnReceivePeerMessage) {
        if (!advanceMsgListeners.contains(onAdvanceMsgListener)) {
            advanceMsgListeners.add(onAdvanceMsgListener)
        }
    }

    fun removeAdvanceMsgListener(onAdvanceMsgListener: OnReceivePeerMessage) {
        advanceMsgListeners.remove(onAdvanceMsgListener)
    }

    /**
     * 群监听
     */
    fun addGroupListener(onGroupListener: OnUmiGroupListener) {
        if (!groupListeners.contains(onGroupListener)) {
            groupListeners.add(onGroupListener)
        }
    }

    fun removeGroupListener(onGroupListener: OnUmiGroupListener) {
        if (groupListeners.contains(onGroupListener)) {
            groupListeners.remove(onGroupListener)
        }
    }

    /**
     * friend监听
     */
    fun addFriendListener(onFriendshipListener: OnUmiFriendshipListener) {
        if (!friendshipListeners.contains(onFriendshipListener)) {
            friendshipListeners.add(onFriendshipListener)
        }
    }

    fun removeFriendListener(onFriendshipListener: OnUmiFriendshipListener) {
        friendshipListeners.remove(onFriendshipListener)
    }

    /**
     *  群监听
     */
    private fun groupListener() {
        // Each callback calls copyFrom inside the loop, once per listener. With three listeners
        // one group event is converted three times, and with an empty list no conversion happens.
        OpenIMClient.getInstance().groupManager.setOnGroupListener(object : OnGroupListener {
            override fun onGroupApplicationAccepted(groupApplication: GroupApplicationInfo) {
                for (listener in groupListeners) {
                    // The application events (accepted, added, deleted, rejected) all convert
                    // GroupApplicationInfo the same way. Only the listener method called differs.
                    listener.onGroupApplicationAccepted(UmiGroupApplicationInfo.copyFrom(groupApplication))
                }
            }

            override fun onGroupApplicationAdded(groupApplication: GroupApplicationInfo) {
                for (listener in groupListeners) {
                    listener.onGroupApplicationAdded(UmiGroupApplicationInfo.copyFrom(groupApplication))
                }
            }

            override fun onGroupApplicationDeleted(groupApplication: GroupApplicationInfo) {
                for (listener in groupListeners) {
                    listener.onGroupApplicationDeleted(UmiGroupApplicationInfo.copyFrom(groupApplication))
                }
            }

            override fun onGroupApplicationRejected(groupApplication: GroupApplicationInfo) {
                for (listener in groupListeners) {
                    listener.onGroupApplicationRejected(UmiGroupApplicationInfo.copyFrom(groupApplication))
                }
            }

            override fun onGroupDismissed(groupInfo: GroupInfo) {
                for (listener in groupListeners) {
                    listener.onGroupDismissed(UmiGroupInfo.copyFrom(groupInfo))
                }
            }

            override fun onGroupInfoChanged(groupInfo: GroupInfo) {
                for (listener in groupListeners) {
                    listener.onGroupInfoChanged(UmiGroupInfo.copyFrom(groupInfo))
                }
            }

            override fun onGroupMemberAdded(groupMemberInfo: GroupMembersInfo) {
                for (listener in groupListeners) {
                    // Member events carry GroupMembersInfo and go through
                    // UmiGroupMembersInfo.copyFrom. Group-level events use UmiGroupInfo.copyFrom.
                    listener.onGroupMemberAdded(UmiGroupMembersInfo.copyFrom(groupMemberInfo))
                }
            }

            override fun onGroupMemberDeleted(groupMemberInfo: GroupMembersInfo) {
                for (listener in groupListeners) {
                    listener.onGroupMemberDeleted(UmiGroupMembersInfo.copyFrom(groupMemberInfo))
                }
            }

            override fun onGroupMemberInfoChanged(groupMemberInfo: GroupMembersInfo) {
                for (listener in groupListeners) {
                    listener.onGroupMemberInfoChanged(UmiGroupMembersInfo.copyFrom(groupMemberInfo))
                }
            }

            override fun onJoinedGroupAdded(groupInfo: GroupInfo) {
                for (listener in groupListeners) {
                    listener.onJoinedGroupAdded(UmiGroupInfo.copyFrom(groupInfo))
                }
            }

            override fun onJoinedGroupDeleted(groupInfo: GroupInfo) {
                for (listener in groupListeners) {
                    listener.onJoinedGroupDeleted(UmiGroupInfo.copyFrom(groupInfo))
                }
            }

        })
    }

    /**
     * 会话监听
     */
    private fun conversationListener() {
        OpenIMClient.getInstance().conversationManager.setOnConversationListener(object : OnConversationListener {
            // Fires only for listeners present at dispatch time. Each listener gets its own list.
            override fun onConversationChanged(list: MutableList<ConversationInfo>) {
                for (listener in conversationListeners) {
                    val values = ArrayList<UmiConversation>()
                    // A new UmiConversation is built and filled by assignFrom for every item and
                    // every listener. Three conversations and two listeners give six objects, in
                    // the same order as the input list.
                    list.forEach { values.add(UmiConversation().apply {
                        assignFrom(it)
                    }) }
                    listener.onConversationChanged(values)
                }
            }

            override fun onNewConversation(list: MutableList<ConversationInfo>) {
                for (listener in conversationListeners) {
                    // map returns a read-only List. Wrapping it in ArrayList hands each listener a
                    // mutable list of its own, as onConversationChanged does.
                    val conversations = list.map {
                        UmiConversation().apply { assignFrom(it) }
                    }
                    listener.onNewConversation(ArrayList(conversations))
                }
            }

            // The four sync callbacks and the unread-count callback log their value and pass it
            // through unchanged, with no conversion.
            override fun onSyncServerFailed(reinstalled: Boolean) {
                IMLog.d("onSyncServerFailed reinstalled:$reinstalled")
                for (listener in conversationListeners) {
                    listener.onSyncServerFailed(reinstalled)
                }
            }

            override fun onSyncServerFinish(reinstalled: Boolean) {
                IMLog.d("onSyncServerFinish reinstalled:$reinstalled")
                for (listener in conversationListeners) {
                    listener.onSyncServerFinish(reinstalled)
                }
            }

            override fun onSyncServerProgress(progress: Long) {
                IMLog.d("onSyncServerProgress:$progress")
                for (listener in conversationListeners) {
                    listener.onSyncServerProgress(progress)
                }
            }

            override fun onSyncServerStart(reinstalled: Boolean) {
                IMLog.d("onSyncServerStart reinstalled:$reinstalled")
                for (listener in conversationListeners) {
                    listener.onSyncServerStart(reinstalled)
                }
            }

            override fun onTotalUnreadMessageCountChanged(totalUnreadCount: Int) {
                IMLog.d("onTotalUnreadMessageCountChanged:$totalUnreadCount")
                for (listener in conversationListeners) {
                    listener.onTotalUnreadMessageCountChanged(totalUnreadCount)
                }
            }
        })
    }

    /**
     * 好友关系监听
     */
    private fun friendshipListener() {
        OpenIMClient.getInstance().friendshipManager.setOnFriendshipListener(object : OnFriendshipListener {
            override fun onBlacklistAdded(u: BlacklistInfo) {

            }

            override fun onBlacklistDeleted(u: BlacklistInfo) {

            }

            // Friend application events convert with UmiFriendApplicationInfo.copyFrom and friend
            // events with UmiFriendInfo.copyFrom. Both run once per listener, inside the loop.
            override fun onFriendApplicationAccepted(u: FriendApplicationInfo) {
                for (listener in friendshipListeners) {
                    listener.onFriendApplicationAccepted(UmiFriendApplicationInfo.copyFrom(u))
                }
            }

            override fun onFriendApplicationAdded(u: FriendApplicationInfo) {
                for (listener in friendshipListeners) {
                    listener.onFriendApplicationAdded(UmiFriendApplicationInfo.copyFrom(u))
                }
            }

            override fun onFriendApplicationDeleted(u: FriendApplicationInfo) {
                for (listener in friendshipListeners) {
                    listener.onFriendApplicationDeleted(UmiFriendApplicationInfo.copyFrom(u))
                }
            }

            override fun onFriendApplicationRejected(u: FriendApplicationInfo) {
                for (listener in friendshipListeners) {
                    listener.onFriendApplicationRejected(UmiFriendApplicationInfo.copyFrom(u))
                }
            }

            override fun onFriendInfoChanged(friendInfo: FriendInfo) {
                for (listener in friendshipListeners) {
                    listener.onFriendInfoChanged(UmiFriendInfo.copyFrom(friendInfo))
                }
            }

            override fun onFriendAdded(friendInfo: FriendInfo) {
                for (listener in friendshipListeners) {
                    listener.onFriendAdded(UmiFriendInfo.copyFrom(friendInfo))
                }
            }

            override fun onFriendDeleted(friendInfo: FriendInfo) {
                for (listener in friendshipListeners) {
                    listener.onFriendDeleted(UmiFriendInfo.copyFrom(friendInfo))
                }
            }

        })
    }

    /**
     * 消息监听
     */
    private fun advanceMsgListener() {
        OpenIMClient.getInstance().messageManager.setAdvancedMsgListener(object : OnAdvanceMsgListener {
            // The message is composed separately for each listener. If composeMessage returns an
            // IgnoreMessage, that listener is skipped, and return@forEach moves on to the next
            // one. Each call delivers a single-element list together with the sender's ID.
            override fun onRecvNewMessage(msg: Message) {
                IMLog.d("onRecvNewMessage:")
                advanceMsgListeners.forEach {
                    MessageCreator.composeMessage(msg).let { umiMessage ->
                        if (umiMessage is IgnoreMessage) return@forEach
                        // The sender ID is read from the raw SDK message, not from the composed
                        // UmiMessage.
                        it.onReceiveNewMessage(arrayListOf(umiMessage), msg.sendID)
                    }
                }
            }

            // Every raw receipt is logged as JSON before any listener check, so logging happens
            // even when no listener is registered.
            override fun onRecvC2CReadReceipt(list: MutableList<C2CReadReceiptInfo>) {
                IMLog.d("onRecvC2CReadReceipt: size=" + list.size)
                for (data in list) {
                    IMLog.d("onRecvC2CReadReceipt---" + gson.toJson(data))
                }
                IMLog.d("")
                // Conversion runs only when receipts arrived and a listener exists. Each receipt
                // is converted once, and the same receipts list goes to every listener: two
                // receipts and three listeners give two UmiReadReceiptInfo objects and three calls
                // sharing one list.
                if (!list.isNullOrEmpty() && advanceMsgListeners.isNullOrEmpty().not()) {
                    val receipts = mutableListOf<UmiReadReceiptInfo>()
                    for (data in list) {
                        receipts.add(UmiReadReceiptInfo(data))
                    }
                    IMLog.d("onRecvC2CReadReceipt------------转换成umi对象")
                    for (umiReadReceiptInfo in receipts) {
                        IMLog.d("onRecvC2CReadReceipt---" + gson.toJson(umiReadReceiptInfo))
                    }
                    advanceMsgListeners.forEach {
                        it.onReceiveC2CReadReceipt(receipts)
                    }
                }
            }

            override fun onRecvGroupMessageReadReceipt(groupMessageReceipt: GroupMessageReceipt) {
                IMLog.d("onRecvGroupMessageReadReceipt：" + gson.toJson(groupMessageReceipt))
                // With no message listeners the receipt is logged in its raw form only and never
                // converted.
                if (advanceMsgListeners.isNullOrEmpty().not()) {
                    // The receipt is built once, outside the loop, so all listeners receive the
                    // same UmiGroupReadReceipt instance.
                    val receipt = UmiGroupReadReceipt(groupMessageReceipt)
                    IMLog.d("onRecvGroupMessageReadReceipt：" + gson.toJson(receipt))

                    advanceMsgListeners.forEach {
                        it.onRecvGroupMessageReadReceipt(receipt)
                    }
                }
            }

            override fun onRecvMessageExtensionsChanged(msgID: String, list: MutableList<KeyValue>) {
                IMLog.d("onRecvC2CReadReceipt:")
            }

            // The composed result is passed through as is, IgnoreMessage included.
            override fun onMsgDeleted(message: Message) {
                advanceMsgListeners.forEach {
                    // composeMessage runs once per listener, so one deletion with two listeners
                    // composes the message twice.
                    it.onMsgDeleted(MessageCreator.composeMessage(message))
                }
            }

            override fun onRecvMessageExtensionsAdded(msgID: String, list: MutableList<KeyValue>) {
            }

            override fun onRecvMessageExtensionsDeleted(msgID: String, list: MutableList<String>) {
            }

            override fun onRecvMessageRevokedV2(info: RevokedInfo) {
                IMLog.e("onRecvMessageRevokedV2: ====>>")
                // A fresh UmiRevokedInfo is built per listener. Only these six fields are copied
                // from RevokedInfo.
                advanceMsgListeners.forEach {
                    val revokedInfo = UmiRevokedInfo()
                    revokedInfo.clientMsgID = info.clientMsgID
                    revokedInfo.revokerID = info.revokerID
                    revokedInfo.revokeTime = info.revokeTime
                    revokedInfo.revokerNickname = info.revokerNickname
                    revokedInfo.revokerRole = info.revokerRole
                    revokedInfo.sessionType = info.sessionType
                    it.onReceiveMessageRevoked(revokedInfo)
                }
            }

            // IgnoreMessages from composeMessage are dropped, as online, so the list can be
            // shorter than msg, or empty. All listeners share the same list.
            // Empty input or no listeners means no dispatch.
            override fun onRecvOfflineNewMessage(msg: MutableList<Message>) {
                if (!msg.isNullOrEmpty() && advanceMsgListeners.isNullOrEmpty().not()) {
                    val list = mutableListOf<UmiMessage>()

                    // Kept messages stay in the order of msg. Five messages with one IgnoreMessage
                    // result give a four-element list, built once before the listener loop.
                    msg.forEach {
                        MessageCreator.composeMessage(it).let { umiMessage ->
                            if (umiMessage !is IgnoreMessage) list.add(umiMessage)
                        }
                    }

                    advanceMsgListeners.forEach {
                        it.onRecvOfflineNewMessage(list)
                    }
                }
            }

            override fun onRecvOnlineOnlyMessage(s: String) {
                // The string is forwarded as received, with no logging and no conversion.
                advanceMsgListeners.forEach {
                    it.onRecvOnlineOnlyMessage(s)
                }
            }
        })

    }

    /**
     * 删除用户监听
     */
    fun removeUserListener(onUserListener: OnUmiUserListener) {
        // A listener not in the list is left untouched by remove.
        userListeners.remove(onUserListener)
    }

    /**
     * 添加用户监听
     */
    fun addUserListener(onUserListener:OnUmiUserListener) {
        // Duplicate registrations are skipped by the equals-based contains check, as in the other
        // add methods.
        if (!userListeners.contains(onUserListener)) {
            userListeners.add(onUserListener)
        }
    }

    private fun userListener() {
        OpenIMClient.getInstance().userInfoManager.setOnUserListener(object : OnUserListener {
            // Unlike the other events, the SDK's UserInfo is passed straight through without
            // conversion to a Umi type.
            override fun onSelfInfoUpdated(userInfo: UserInfo) {
                userListeners.forEach {
                    it.onSelfInfoUpdated(userInfo)
                }
            }

            override fun onUserStatusChanged(usersOnlineStatus: UsersOnlineStatus) {
                // The SDK status is logged once, then a new UmiUsersOnlineStatus holding status,
                // userID and platformIDs is built for each listener.
                usersOnlineStatus.let {
                    IMLog.d("userId=${it.userID},status=${it.status}")
                    userListeners.forEach { onUserListener ->
                        onUserListener.onUserStatusChanged(UmiUsersOnlineStatus().apply {
                            status = it.status
                            userID = it.userID
                            platformIDs = it.platformIDs
                        })
                    }
                }
            }

        })
    }

    /**
     * Success is reported with UmiError(UmiErrorCode.SUCCESS, ""). A null data list on success yields an empty result
     * list rather than null. On failure, callers get an empty list and the client's code, with a
     * null message replaced by "".
     */
    fun subscribeUsersOnlineStatus(userIDs:List<String?>,callback:UsersOnlineStatusCallback?) {
        // The OpenIM call takes the OnBase callback first and the ID list second. A null callback
        // means the result is computed, if any, and then discarded.
        OpenIMClient.getInstance().userInfoManager.subscribeUsersOnlineStatus(object : OnBase<MutableList<UsersOnlineStatus>> {
            override fun onSuccess(data: MutableList<UsersOnlineStatus>?) {
                val statusList = arrayListOf<UmiUsersOnlineStatus>()
                // Each returned status becomes a UmiUsersOnlineStatus holding the same three
                // fields, and each status is logged at error level as it is converted.
                data?.forEach {
                    val item = UmiUsersOnlineStatus().apply {
                        status = it.status
                        userID = it.userID
                        platformIDs = it.platformIDs
                        IMLog.e("subscribeUsersOnlineStatus: ====${status}")
                    }
                    statusList.add(item)
                }
                callback?.usersOnlineStatus(statusList, UmiError(UmiErrorCode.SUCCESS,""))
            }

            override fun onError(code: Int, error: String?) {
                callback?.usersOnlineStatus(ArrayList(), UmiError(code = code, error ?: ""))
            }

        },userIDs)
    }

    /**
     * Asks the SDK to stop status updates for userIDs and reports the outcome through an
     * OnUmiResultCallback of String instead of a status list.
     */
    fun unsubscribeOnlineUsersStatus(userIDs:List<String?>,callback: OnUmiResultCallback<String>?) {
        OpenIMClient.getInstance().userInfoManager.unsubscribeOnlineUsersStatus(object : OnBase<String>{
            override fun onSuccess(data: String?) {
                // OnBase's own onSuccess runs before the result is forwarded. A null data string
                // reaches the callback as "".
                super.onSuccess(data)
                callback?.onResult(data ?: "", UmiError(UmiErrorCode.SUCCESS, ""))
            }

            override fun onError(code: Int, error: String?) {
                // OnBase's own onError runs first. The caller then gets "" as data plus the SDK's
                // code, with a null message replaced by "".
                super.onError(code, error)
                callback?.onResult("", UmiError(code, error ?: ""))
            }
        },userIDs)
    }

    /**
     * Reads current statuses through getUserStatus and converts them the way
     * subscribeUsersOnlineStatus does, minus the per-item log. On success a null list becomes an
     * empty one, and the result carries UmiErrorCode.SUCCESS.
     */
    fun getSubscribeUsersOnlineStatus(userIDs:List<String?>,callback: UsersOnlineStatusCallback?) {
        OpenIMClient.getInstance().userInfoManager.getUserStatus(object : OnBase<MutableList<UsersOnlineStatus>> {
            override fun onSuccess(data: MutableList<UsersOnlineStatus>?) {
                val statusList = arrayListOf<UmiUsersOnlineStatus>()
                data?.forEach {
                    val item = UmiUsersOnlineStatus().apply {
                        status = it.status
                        userID = it.userID
                        platformIDs = it.platformIDs
                    }
                    statusList.add(item)
                }
                callback?.usersOnlineStatus(statusList, UmiError(UmiErrorCode.SUCCESS,""))
            }
            override fun onError(code: Int, error: String?) {
                // Failures are logged through android.util.Log rather than IMLog. The callback
                // then gets an empty list and the SDK's code, with a null message turned into "".
                Log.e("OnlineStatus====","订阅失败: $code - $error")
                callback?.usersOnlineStatus(ArrayList(), UmiError(code = code, error ?: ""))
            }
        },userIDs)
    }

    private fun isDeviceLocked(context: Context): Boolean {
        val keyguardManager = context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        return keyguardManager.isDeviceLocked
    }

    companion object {

        /**
         * Holds the single IMEvent once instance has been read. It is null until that first read.
         */
        private var event: IMEvent? = null

        val instance: IMEvent
            @Synchronized get() {
                if (event == null) {
                    event = IMEvent()
                }
                return event!!
            }
    }

}
