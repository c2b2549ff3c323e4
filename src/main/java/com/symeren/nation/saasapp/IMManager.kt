/*
 * Bridges the IM SDK singleton UmiIMSdkManager to a Flutter BasicMessageChannel. Most public
 * methods forward to the SDK, and every result or event that reaches Flutter goes out as a JSON
 * string whose top-level key names what happened. initSdk and loginIm must run first: they set
 * isInitSuccess, record the server pair and register the listener fields, and most SDK-calling
 * methods return quietly until that flag is set and the SDK reports a login. SDK callbacks usually
 * post to the main looper through mHandler before sending. Some events start chains of calls, such
 * as a group @ message leading to an unread-count lookup, a history rescan, an @ marker update and
 * a fresh conversation list.
 */
package com.symeren.nation.saasapp

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log

import com.tornenor.im.sdk.UmiIMSdkManager
import com.tornenor.im.sdk.config.UmiConversationFilterOption
import com.tornenor.im.sdk.config.UmiConversationQueryConfig
import com.tornenor.im.sdk.config.UmiConversationSearchConfig
import com.tornenor.im.sdk.config.UmiConversationType
import com.tornenor.im.sdk.config.UmiDeleteMessageConfig
import com.tornenor.im.sdk.config.UmiLoginType
import com.tornenor.im.sdk.config.UmiMessageQueryConfig
import com.tornenor.im.sdk.config.UmiMessageSearchConfig
import com.tornenor.im.sdk.config.UmiMessageSendConfig
import com.tornenor.im.sdk.interfaces.ConversationUpdatedCallback
import com.tornenor.im.sdk.interfaces.CreateGroupListener
import com.tornenor.im.sdk.interfaces.GroupBaseListener
import com.tornenor.im.sdk.interfaces.MarkMessageAsReadCallback
import com.tornenor.im.sdk.interfaces.OnConnectStateListener
import com.tornenor.im.sdk.interfaces.OnGroupInfoListener
import com.tornenor.im.sdk.interfaces.OnGroupMemberInfosListener
import com.tornenor.im.sdk.interfaces.OnIMBaseCallback
import com.tornenor.im.sdk.interfaces.OnReceivePeerMessage
import com.tornenor.im.sdk.interfaces.OnUmiConversationListener
import com.tornenor.im.sdk.interfaces.OnUmiGroupListener
import com.tornenor.im.sdk.interfaces.RevokeMessageListener
import com.tornenor.im.sdk.interfaces.UmiConversationDeletedCallback
import com.tornenor.im.sdk.interfaces.UmiConversationListQueriedCallback
import com.tornenor.im.sdk.interfaces.UmiConversationQueriedCallback
import com.tornenor.im.sdk.interfaces.UmiConversationSearchedCallback
import com.tornenor.im.sdk.interfaces.UmiMessageDeletedCallback
import com.tornenor.im.sdk.interfaces.UmiMessageQueriedCallback
import com.tornenor.im.sdk.interfaces.UmiMessageSearchedCallback
import com.tornenor.im.sdk.interfaces.UmiMessageSentCallback
import com.tornenor.im.sdk.interfaces.onCustomBusinessMessageListener
import com.tornenor.im.sdk.model.GroupAtType
import com.tornenor.im.sdk.model.GroupMemberFilter
import com.tornenor.im.sdk.model.GroupVerificationType
import com.tornenor.im.sdk.model.UmiAtUserInfo
import com.tornenor.im.sdk.model.UmiAudioMessage
import com.tornenor.im.sdk.model.UmiConversation
import com.tornenor.im.sdk.model.UmiConversationSearchInfo
import com.tornenor.im.sdk.model.UmiError
import com.tornenor.im.sdk.model.UmiErrorCode
import com.tornenor.im.sdk.model.UmiFileMessage
import com.tornenor.im.sdk.model.UmiGroupApplicationInfo
import com.tornenor.im.sdk.model.UmiGroupInfo
import com.tornenor.im.sdk.model.UmiGroupMembersInfo
import com.tornenor.im.sdk.model.UmiGroupReadReceipt
import com.tornenor.im.sdk.model.UmiImageMessage
import com.tornenor.im.sdk.model.UmiMessage
import com.tornenor.im.sdk.model.UmiMessageSentStatus
import com.tornenor.im.sdk.model.UmiMessageType
import com.tornenor.im.sdk.model.UmiQuoteMessage
import com.tornenor.im.sdk.model.UmiReadReceiptInfo
import com.tornenor.im.sdk.model.UmiRevokedInfo
import com.tornenor.im.sdk.model.UmiSearchGroupMembersParam
import com.tornenor.im.sdk.model.UmiTextAtMessage
import com.tornenor.im.sdk.model.UmiTextMessage
import com.tornenor.im.sdk.model.UmiVideoMessage

import io.flutter.plugin.common.BasicMessageChannel
import io.openim.android.sdk.models.KeyValue

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * One shared instance holds the channel, the init flags and the listener objects. The listeners
 * are fields, so loginIm adds the same objects that logout later removes.
 */
class IMManager {
    companion object {
        /**
         * Created on first access under a lock, so concurrent first calls from different threads
         * still get a single IMManager.
         */
        @get:JvmName("instance")
        val instance: IMManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { IMManager() }

        // The getter of instance is named instance() on the JVM, which leaves this name free.
        @JvmStatic fun getInstance() = instance
    }

    /**
     * Stays null until setMessageChannel is called. Every send goes through ?., so events raised
     * before then, or after the channel is set back to null, are dropped without an error. Each
     * payload is a JSONObject string, and the receiver dispatches on its top-level key, such as
     * onConnectStatus or queryConversationList.
     */
    var iMMessageChannel: BasicMessageChannel<Any?>? = null

    /**
     * Set only from the SDK's initSDK result and cleared only by imLogout. Most methods below
     * check it together with isImLogin before calling the SDK; sendMessage checks it alone.
     */
    private var isInitSuccess: Boolean = false


    /**
     * Bound to the main looper, so posted blocks run on the main thread. Callbacks post their
     * channel sends through it, and the conversation listener also uses it for delayed list
     * refreshes.
     */
    val mHandler: Handler = Handler(Looper.getMainLooper())

    fun setMessageChannel(messageChannel: BasicMessageChannel<Any?>?) {
        iMMessageChannel = messageChannel
    }

    /**
     * The key is the trimmed host followed by the trimmed ws, with no separator. For example, host
     * " h1 " and ws "w1" give "h1w1". A pair is set to true only after initSDK succeeds for it,
     * and only imLogout clears the map.
     */
    private var mInitializedServers: HashMap<String, Boolean> = HashMap()

    private var mUserId: String? = null


    /**
     * Initialises the SDK for one server pair and then logs in. Any null or empty argument returns
     * at once, and nothing is sent to the channel. If the same pair is already recorded and
     * isInitSuccess still holds, initSDK is skipped. Otherwise initSDK runs and loginIm is called
     * only when it succeeds, so a failed init ends the chain silently.
     */
    fun initSdk(
        application: ApassApplication,
        host: String?,
        ws: String?,
        userId: String?,
        imToken: String?
    ) {
        if (host.isNullOrEmpty() || ws.isNullOrEmpty() || userId.isNullOrEmpty() || imToken.isNullOrEmpty()) return
        // A pair already recorded as initialised skips initSDK and goes straight to login, unless
        // a later init failed since.
        if (isInitSuccess && mInitializedServers.containsKey(host.trim() + ws.trim()) && mInitializedServers[host.trim() + ws.trim()] == true) {
            loginIm(application, userId, imToken, ws, host)
            return
        }

        // Enables SDK logging before initSDK so that the init itself is logged.
        UmiIMSdkManager.enableLog(true)
        // The result overwrites the flag even when it was true for another server pair. A failed
        // init for a new pair therefore blocks every later call that checks isInitSuccess, until
        // some init succeeds again.
        isInitSuccess =
            UmiIMSdkManager.getInstance().initSDK(application, host, ws, null)
        Log.e("UmiIMSdkManager", "host:" + host + ">>>ws" + ws)
        Log.e("UmiIMSdkManager", "initSdk 是否成功" + isInitSuccess)
        if (isInitSuccess) {
            // Recorded before login, so a repeat initSdk with the same pair takes the short path
            // straight to loginIm.
            mInitializedServers[host.trim() + ws.trim()] = true
            loginIm(application, userId, imToken, ws, host)
        }


    }

    /**
     * Logs in the given user. If the SDK is not initialised yet, it hands off to initSdk, passing
     * imApiAddr as host and imWsAddr as ws. initSdk calls back here only after a successful init,
     * so the two methods go round at most once per attempt. An empty user ID or token stops here.
     */
    fun loginIm(
        application: ApassApplication,
        userId: String?,
        imToken: String?,
        imWsAddr: String?,
        imApiAddr: String?
    ) {

        Log.e("UmiIMSdkManager", "userId" + userId)
        // Only whether the token is empty shows in the log; its value is masked.
        Log.e("UmiIMSdkManager", "imToken" + if (imToken.isNullOrEmpty()) "" else "***")
        if (!isInitSuccess) {
            initSdk(application, imApiAddr, imWsAddr, userId, imToken)
            return
        }
        if (userId.isNullOrEmpty() || imToken.isNullOrEmpty()) {
            Log.e("UmiIMSdkManager", "userId or imToken is empty")
            return
        }
        Log.e("UmiIMSdkManager", "初始化是否成功" + isInitSuccess)
        if (isInitSuccess) {

            // These are the same field instances that logout and the remove methods take off
            // again, so replacing them with new objects here would leave the old ones registered.
            // They are added before login so that connection and sync events raised during login
            // are caught.
            UmiIMSdkManager.getInstance().addConnectStateCallback(connectListener)
            UmiIMSdkManager.getInstance().addConversationListener(conversationListener)
            UmiIMSdkManager.getInstance().addReceivePeerMessageCallback(listener)
            UmiIMSdkManager.getInstance().setGroupListener(onUmiGroupListener)
            UmiIMSdkManager.getInstance().setCustomBusinessListener(onCustomBusinessListener)
            // Login counts as successful only when the callback gives a non-null error whose code
            // is SUCCESS. On success the user ID is stored and an initial conversation list is
            // pushed. On failure the result is only logged, and the listeners registered above
            // stay in place.
            UmiIMSdkManager.getInstance().login(userId, imToken) { umiError: UmiError? ->
                if (umiError != null && umiError.code == UmiErrorCode.SUCCESS) {
                    mUserId = userId
                    queryConversationList()
                    Log.e("UmiIMSdkManager", "登录成功")
                } else {
                    Log.e("UmiIMSdkManager", "登录失败")

                }
            }
        }
    }

    /**
     * Connect success and connect failure each post one onConnectStatus boolean to the channel;
     * connecting and being kicked offline only log. Token expiry and token invalidity both send
     * the key onUserToken, whose value names which of the two happened.
     */
    private val connectListener: OnConnectStateListener = object : OnConnectStateListener {
        override fun onConnecting() {
            super.onConnecting()
            Log.e("UmiIMSdkManager", "onConnecting ")

        }

        override fun onConnectSuccess() {
            super.onConnectSuccess()
            Log.e("UmiIMSdkManager", "onConnectSuccess ")
            // The send is posted to the main looper, since Flutter platform channel messages must
            // be sent on the platform thread.
            mHandler.post {
                val jsonObject = JSONObject()
                jsonObject.put("onConnectStatus", true)

                iMMessageChannel?.send(jsonObject.toString())
            }
        }

        override fun onConnectFailed(errorCode: Int, errorMsg: String?) {
            super.onConnectFailed(errorCode, errorMsg)
            Log.e("UmiIMSdkManager", "onConnectFailed ")
            mHandler.post {
                val jsonObject = JSONObject()
                jsonObject.put("onConnectStatus", false)

                iMMessageChannel?.send(jsonObject.toString())
            }
        }

        // Only logged. The channel hears nothing, so the receiver's connection status does not
        // change on a kick.
        override fun onKickedOffline() {
            super.onKickedOffline()
            Log.e("UmiIMSdkManager", "onKickedOffline ")

        }

        override fun onUserTokenExpired() {
            super.onUserTokenExpired()

            val jsonObject = JSONObject()
            jsonObject.put("onUserToken", "onUserTokenExpired")

            iMMessageChannel?.send(jsonObject.toString())
        }

        // The reason string is not forwarded; the receiver tells this case from expiry only by the
        // value under onUserToken.
        override fun onUserTokenInvalid(reason: String?) {
            super.onUserTokenInvalid(reason)
            val jsonObject = JSONObject()
            jsonObject.put("onUserToken", "onUserTokenInvalid")

            iMMessageChannel?.send(jsonObject.toString())
        }
    }

    /**
     * Removes the connectListener instance that loginIm added; logout calls this.
     */
    fun removeConnectStateCallback() {
        UmiIMSdkManager.getInstance().removeConnectStateCallback(connectListener)
    }

    /**
     * Sync progress only logs, while a finished sync pushes the total unread count. Each
     * new-conversation or changed-conversation event schedules its own full list query one second
     * later. The delayed calls are not merged, so a burst of N events sends N lists.
     */
    private val conversationListener: OnUmiConversationListener =
        object : OnUmiConversationListener {
            override fun onSyncServerStart(reinstalled: Boolean) {
                super.onSyncServerStart(reinstalled)
                Log.e("UmiIMSdkManager", "onSyncServerStart")
            }

            override fun onSyncServerProgress(progress: Long) {
                super.onSyncServerProgress(progress)
                Log.e("UmiIMSdkManager", "onSyncServerProgress" + progress)
            }

            override fun onSyncServerFinish(reinstalled: Boolean) {
                super.onSyncServerFinish(reinstalled)
                Log.e("UmiIMSdkManager", "onSyncServerFinish")
                getTotalUnreadMsgCount()
            }

            override fun onSyncServerFailed(reinstalled: Boolean) {
                super.onSyncServerFailed(reinstalled)
                Log.e("UmiIMSdkManager", "onSyncServerFailed")
            }

            override fun onTotalUnreadMessageCountChanged(totalUnreadMessageCount: Int) {
                super.onTotalUnreadMessageCountChanged(totalUnreadMessageCount)
            }

            override fun onNewConversation(conversationChangeInfoList: ArrayList<UmiConversation>) {
                super.onNewConversation(conversationChangeInfoList)
                // Runs on the main thread after 1000 ms. If the user has logged out by then,
                // queryConversationList sends an empty array instead.
                mHandler.postDelayed({
                    queryConversationList()
                }, 1000)
            }

            override fun onConversationChanged(conversationChangeInfoList: ArrayList<UmiConversation>) {
                super.onConversationChanged(conversationChangeInfoList)
                mHandler.postDelayed({
                    queryConversationList()
                }, 1000)
            }
        }

    /**
     * 注销
     */
    fun removeConversationListener() {
        UmiIMSdkManager.getInstance().removeConversationListener(conversationListener)
    }

    /**
     * Turns new messages, revokes and C2C read receipts into channel messages. The message-deleted
     * and group read receipt callbacks only log, and the extension, offline and online-only
     * callbacks only call their super implementations.
     */
    private val listener: OnReceivePeerMessage = object : OnReceivePeerMessage {
        // Sends one channel message per conversation in the batch, then refreshes the unread total
        // once. Group @ messages in the batch also start an @ marker update for their
        // conversation.
        override fun onReceiveNewMessage(
            messageList: ArrayList<UmiMessage>,
            fromUserID: String
        ) {
            super.onReceiveNewMessage(messageList, fromUserID)
            Log.e("UmiIMSdkManager", "接收到消息" + fromUserID)

            // For example, a batch of three messages, two from conversation A and one from B,
            // gives two sends: one holding A's two serialised messages, then one holding B's
            // message. The fromUserID field of each send carries this grouping key, the
            // conversation ID, not the fromUserID parameter.
            val messagesByConversation = messageList.groupBy {
                it.conversationID
            }
            messagesByConversation.forEach { (key, value) ->
                val json = GsonUtil.toJson(value)

                // The group is serialised and parsed back so its fields can be read by name below
                // and embedded as a JSONArray rather than as a quoted string.
                val jsonArr = JSONArray(json)

                val jsonObject = JSONObject()
                // Any exception in the scan, such as getString throwing on a missing type field,
                // is swallowed, and the batch is still sent below.
                try {

                    for (i in 0 until jsonArr.length()) {
                        val obj = jsonArr.getJSONObject(i)
                        val umiType = obj.getString("type")
                        // Only group @ messages trigger a lookup. The two-argument
                        // queryConversationWithId reads the conversation's unread count and
                        // rescans that many recent messages to set its @ marker.
                        if (umiType == "TEXT_AT") {
                            val conversationID = obj.optString("conversationID")
                            val conversationType = obj.optString("conversationType")
                            val groupId = obj.optString("groupID")
                            if (conversationType == "GROUP") {
                                queryConversationWithId(
                                    if (groupId != null) groupId else conversationID,
                                    UmiConversationType.GROUP
                                )
                            }
                        }
                    }
                } catch (e: Exception) {

                }
                jsonObject.put("onReceiveNewMessage", jsonArr)
                jsonObject.put("fromUserID", key)

                iMMessageChannel?.send(jsonObject.toString())
            }

            // Runs after every conversation group has been sent, once per batch.
            getTotalUnreadMsgCount()
        }

        override fun onRecvGroupMessageReadReceipt(groupReadReceiptInfo: UmiGroupReadReceipt) {
            super.onRecvGroupMessageReadReceipt(groupReadReceiptInfo)
            Log.e("UmiIMSdkManager", "获取onRecvGroupMessageReadReceipt")

        }

        override fun onRecvMessageExtensionsChanged(msgID: String?, list: List<KeyValue>?) {
            super.onRecvMessageExtensionsChanged(msgID, list)
            Log.e("UmiIMSdkManager", "onRecvMessageExtensionsChanged")

        }

        override fun onRecvMessageExtensionsDeleted(msgID: String?, list: List<String>?) {
            super.onRecvMessageExtensionsDeleted(msgID, list)


        }

        override fun onRecvMessageExtensionsAdded(msgID: String?, list: List<KeyValue>?) {
            super.onRecvMessageExtensionsAdded(msgID, list)
        }

        // The revoke info is serialised whole and nested as an object under
        // onReceiveMessageRevoked. The log line prints the revoker, the client message ID and the
        // source sender ID.
        override fun onReceiveMessageRevoked(message: UmiRevokedInfo?) {
            super.onReceiveMessageRevoked(message)
            Log.e(
                "UmiIMSdkManager",
                "onReceiveMessageRevoked..." + message?.revokerID + "...." + message?.clientMsgID + "...." + message?.sourceMessageSendID
            )

            mHandler.post {
                val jsonObject = JSONObject()
                jsonObject.put(
                    "onReceiveMessageRevoked",
                    JSONObject(toUmiRevokedInfoJson(message))
                )

                iMMessageChannel?.send(jsonObject.toString())
            }
        }

        // Only logged; the receiver is not told about deleted messages through this callback.
        override fun onMsgDeleted(message: UmiMessage) {
            super.onMsgDeleted(message)
            Log.e("UmiIMSdkManager", "onMsgDeleted")

        }

        override fun onRecvOnlineOnlyMessage(message: String?) {
            super.onRecvOnlineOnlyMessage(message)


        }

        override fun onRecvOfflineNewMessage(messageList: List<UmiMessage>?) {
            super.onRecvOfflineNewMessage(messageList)

        }

        // Sends one message per receipt that has both a non-empty msgIDList and a non-empty
        // userID. A null or empty list, or receipts missing either field, send nothing. Example:
        // receipts (u1, [m1, m2]) and (u2, []) give a single send, with onReceiveC2CReadReceipt
        // [m1, m2] and userID u1.
        override fun onReceiveC2CReadReceipt(receiptList: List<UmiReadReceiptInfo>?) {
            super.onReceiveC2CReadReceipt(receiptList)
            Log.e("UmiIMSdkManager", "onReceiveC2CReadReceipt")

            if (receiptList.isNullOrEmpty()) return
            receiptList.forEach {
                if (!it.msgIDList.isNullOrEmpty()) {
                    if (!TextUtils.isEmpty(it.userID)) {
                        mHandler.post {
                            val json = GsonUtil.toJson(it.msgIDList)

                            val jsonArr = JSONArray(json)
                            val jsonObject = JSONObject()
                            jsonObject.put("onReceiveC2CReadReceipt", jsonArr)
                            jsonObject.put("userID", it.userID)

                            iMMessageChannel?.send(jsonObject.toString())
                        }
                    }

                }
            }
        }

    }

    /**
     * Returns null for a null info; otherwise returns whatever GsonUtil.toJson produces for the
     * whole object.
     */
    fun toUmiRevokedInfoJson(message: UmiRevokedInfo?): String? {
        if (message == null) return null
        return GsonUtil.toJson(message)
    }

    /**
     * 注销
     */
    fun removeReceivePeerMessageCallback() {
        UmiIMSdkManager.getInstance().removeReceivePeerMessageCallback(listener)
    }


    /**
     * Installed by loginIm and removed by logout. Application events only log. A group info change
     * sends the pushed info and then fetches the full record. Member additions, removals and
     * changes, and joining or leaving a group, each refetch that group's members from offset 0
     * with a count of 10000, which sends a getGroupMemberList message.
     */
    private val onUmiGroupListener: OnUmiGroupListener = object : OnUmiGroupListener {
        override fun onGroupApplicationAccepted(applicationInfo: UmiGroupApplicationInfo?) {
            super.onGroupApplicationAccepted(applicationInfo)
            Log.e("imTrace", "onGroupApplicationAccepted")


        }

        override fun onGroupApplicationAdded(applicationInfo: UmiGroupApplicationInfo?) {
            super.onGroupApplicationAdded(applicationInfo)
            Log.e("imTrace", "onGroupApplicationAdded")


        }

        override fun onGroupApplicationDeleted(applicationInfo: UmiGroupApplicationInfo?) {
            super.onGroupApplicationDeleted(applicationInfo)
            Log.e("imTrace", "onGroupApplicationDeleted")


        }

        override fun onGroupApplicationRejected(applicationInfo: UmiGroupApplicationInfo?) {
            super.onGroupApplicationRejected(applicationInfo)
            Log.e("imTrace", "onGroupApplicationRejected")

        }

        override fun onGroupDismissed(groupInfo: UmiGroupInfo?) {
            Log.e("imTrace", "onGroupDismissed")
            super.onGroupDismissed(groupInfo)

        }

        override fun onGroupInfoChanged(groupInfo: UmiGroupInfo?) {
            super.onGroupInfoChanged(groupInfo)
            Log.e("imTrace", "onGroupInfoChanged")

            // Two messages reach the channel: changGroupInfo with the pushed info, and later
            // getGroupInfo when the fetch started here returns.
            mHandler.post {
                val jsonObject = JSONObject()
                jsonObject.put(
                    "changGroupInfo",
                    JSONObject(toUmiGroupInfoJson(groupInfo))
                )

                iMMessageChannel?.send(jsonObject.toString())
                // A null info or an empty group ID skips the follow-up fetch but still sends the
                // changGroupInfo message above.
                val groupID = groupInfo?.groupID
                if (!groupID.isNullOrEmpty()) {
                    getGroupInfoByGid(arrayListOf(groupID))
                }
            }
        }

        override fun onGroupMemberAdded(groupMembersInfo: UmiGroupMembersInfo?) {
            super.onGroupMemberAdded(groupMembersInfo)
            Log.e("imTrace", "onGroupMemberAdded")
            if (groupMembersInfo != null && !groupMembersInfo.groupID.isNullOrEmpty()) {
                // The !! follows the isNullOrEmpty check just above. The count of 10000 asks for
                // up to 10000 members in one page.
                getGroupMemberList(groupMembersInfo.groupID!!, 0, 10000)
            }

        }

        override fun onGroupMemberDeleted(groupMembersInfo: UmiGroupMembersInfo?) {
            super.onGroupMemberDeleted(groupMembersInfo)
            Log.e("imTrace", "onGroupMemberDeleted")
            if (groupMembersInfo != null && !groupMembersInfo.groupID.isNullOrEmpty()) {
                getGroupMemberList(groupMembersInfo.groupID!!, 0, 10000)
            }

        }

        override fun onGroupMemberInfoChanged(groupMembersInfo: UmiGroupMembersInfo?) {
            super.onGroupMemberInfoChanged(groupMembersInfo)
            Log.e("imTrace", "onGroupMemberInfoChanged")
            if (groupMembersInfo != null && !groupMembersInfo.groupID.isNullOrEmpty()) {
                getGroupMemberList(groupMembersInfo.groupID!!, 0, 10000)
            }

        }

        override fun onJoinedGroupAdded(groupInfo: UmiGroupInfo?) {
            super.onJoinedGroupAdded(groupInfo)
            Log.e("imTrace", "onJoinedGroupAdded")
            if (groupInfo != null && !groupInfo.groupID.isNullOrEmpty()) {
                getGroupMemberList(groupInfo.groupID!!, 0, 10000)
            }
        }

        // Leaving or losing a group also refetches that group's members, so the receiver gets a
        // getGroupMemberList message for it too.
        override fun onJoinedGroupDeleted(groupInfo: UmiGroupInfo?) {
            super.onJoinedGroupDeleted(groupInfo)
            Log.e("imTrace", "onJoinedGroupDeleted")
            if (groupInfo != null && !groupInfo.groupID.isNullOrEmpty()) {
                getGroupMemberList(groupInfo.groupID!!, 0, 10000)
            }

        }

    }

    /**
     * Expects s to be a JSON object with a string key and a data field holding a JSON array. data
     * may be a real array or a string containing one, since optString returns an array's text.
     * Example: {"key":"k","data":[1,2]} sends onReceiveCustomBusinessMessage [1,2] with
     * businessKey k. A missing or non-array data makes JSONArray throw, and nothing is sent.
     */
    private val onCustomBusinessListener: onCustomBusinessMessageListener =
        object : onCustomBusinessMessageListener {
            override fun onReceiveCustomBusinessMessage(s: String?) {
                Log.e("imTrace", "onReceiveCustomBusinessMessage...$s")
                if (!s.isNullOrEmpty()) {
                    val resultJson = JSONObject()
                    val jsonObject = JSONObject(s)
                    val key = jsonObject.optString("key")
                    val data = jsonObject.optString("data")
                    val jsonArr = JSONArray(data)
                    resultJson.put("onReceiveCustomBusinessMessage", jsonArr)
                    resultJson.put("businessKey", key)
                    iMMessageChannel?.send(resultJson.toString())
                }
            }
        }

    /**
     * Removes the conversation, connect, message and group listeners, logs out of the SDK and
     * posts onConnectStatus false. It leaves isInitSuccess and the server map untouched, so a
     * later loginIm can log in again without re-initialising; imLogout is the full reset.
     */
    fun logout() {
        removeConversationListener()
        removeConnectStateCallback()
        removeReceivePeerMessageCallback()
        UmiIMSdkManager.getInstance().removeGroupListener(onUmiGroupListener)
        // The isImLogin guard lets logout run twice, or before any login, without calling the SDK
        // logout; the status message below is still sent.
        if (UmiIMSdkManager.getInstance().isImLogin()) {

            UmiIMSdkManager.getInstance().logout()
        }

        mHandler.post {
            val jsonObject = JSONObject()
            jsonObject.put("onConnectStatus", false)

            iMMessageChannel?.send(jsonObject.toString())
        }

    }

    /**
     * These three delegate straight to the SDK, with no init check.
     */
    fun getIMLoginStatus(): UmiLoginType {
        return UmiIMSdkManager.getInstance().getIMLoginStatus()
    }

    fun isImLogin(): Boolean {
        return UmiIMSdkManager.getInstance().isImLogin()
    }

    fun getImToken(): String {
        return UmiIMSdkManager.getInstance().getImToken()
    }


    /**
     * Full teardown. Clearing isInitSuccess and mInitializedServers first makes the next initSdk
     * run initSDK again, even for the same server pair. logout then removes the listeners and
     * notifies the channel, and unInit shuts the SDK down last.
     */
    fun imLogout() {
        isInitSuccess = false
        mInitializedServers.clear()
        logout()
        unInit()
    }

    /**
     * Rebuilds the quoted message from the quote field of a send request; that field holds JSON
     * text rather than a nested object. msgType picks the message class, and fields outside
     * messageBody then fill the shared metadata. Returns null when quote is empty, when msgType is
     * not 0, 1, 2, 3, 4, 106 or 114, when messageBody is empty, or for a file without
     * downloadFilePath. Throws JSONException if quote or messageBody is not valid JSON.
     */
    @Throws(JSONException::class)
    fun createQuote(json: JSONObject): UmiMessage? {
        val quote = json.optString("quote")
        if (TextUtils.isEmpty(quote)) return null
        val jsonObject = JSONObject(quote)
        val msgType = jsonObject.optInt("msgType")
        val messageBody = jsonObject.optString("messageBody")
        var message: UmiMessage? = null
        when (msgType) {
            // 文本
            0 -> {
                if (!TextUtils.isEmpty(messageBody)) {
                    val jsonObjectMessageBody = JSONObject(messageBody)
                    val content = jsonObjectMessageBody.optString("content")
                    message = UmiTextMessage(content)
                    message?.type = UmiMessageType.TEXT
                }
            }
            // 文件
            3 -> {
                if (!TextUtils.isEmpty(messageBody)) {
                    val jsonObjectMessageBody = JSONObject(messageBody)
                    var downloadFilePath = jsonObjectMessageBody.optString("downloadFilePath")
                    val senderName = jsonObjectMessageBody.optString("senderName")
                    val chatType = jsonObjectMessageBody.optInt("chatType")
                    val fileSize = jsonObjectMessageBody.optLong("fileSize")
                    val fullName = jsonObjectMessageBody.optString("fullName")
                    // An empty path becomes null here, so a file quote without a download URL
                    // produces no message, and createQuote returns null.
                    if (TextUtils.isEmpty(downloadFilePath)) downloadFilePath = null
                    if (downloadFilePath != null) {
                        val fileMessage = UmiFileMessage()
                        // This uses messageBody's chatType, where 0 means PEER. The outer chatType
                        // assignment after the when runs later and overwrites it.
                        fileMessage.conversationType =
                            if (chatType == 0) UmiConversationType.PEER else UmiConversationType.GROUP
                        fileMessage.senderUserNickname = senderName
                        fileMessage.fileDownloadUrl = downloadFilePath
                        fileMessage.fileName = fullName
                        fileMessage.fileSize = fileSize
                        fileMessage.type = UmiMessageType.FILE
                        message = fileMessage
                    }


                }
            }
            // 语音
            1 -> {
                if (!TextUtils.isEmpty(messageBody)) {
                    val jsonObjectMessageBody = JSONObject(messageBody)
                    val downloadFilePath = jsonObjectMessageBody.optString("downloadFilePath")

                    val duration = jsonObjectMessageBody.optLong("duration")



                    // Unlike the file branch, an empty downloadFilePath still produces an audio
                    // message.
                    message = UmiAudioMessage(downloadFilePath, duration)
                    message.type = UmiMessageType.AUDIO
                }
            }
            // 视频
            2 -> {
                if (!TextUtils.isEmpty(messageBody)) {
                    val jsonObjectMessageBody = JSONObject(messageBody)
                    val downloadFilePath = jsonObjectMessageBody.optString("downloadFilePath")
                    val downloadVideoCoverFilePath =
                        jsonObjectMessageBody.optString("downloadVideoCoverFilePath")
                    val coverLocalPath = jsonObjectMessageBody.optString("coverLocalPath")
                    val duration = jsonObjectMessageBody.optLong("duration")
                    val fileSize = jsonObjectMessageBody.optLong("fileSize")
                    val thumbnailHeight = jsonObjectMessageBody.optLong("thumbnailHeight")
                    val thumbnailWidth = jsonObjectMessageBody.optLong("thumbnailWidth")
                    Log.e("imTrace1111","thumbnailHeight:" + thumbnailHeight+ "....thumbnailWidth" + thumbnailWidth)
                    // The cover prefers coverLocalPath and falls back to
                    // downloadVideoCoverFilePath. Example: an empty coverLocalPath with
                    // downloadVideoCoverFilePath c1 gives cover c1.
                    message = UmiVideoMessage(
                        downloadFilePath,
                        duration,
                        if (TextUtils.isEmpty(coverLocalPath)) downloadVideoCoverFilePath else (coverLocalPath)
                    )
                    // The optLong values are narrowed with toInt, and fileSize fills both
                    // snapshotSize and fileSize.
                    message.snapshotHeight = thumbnailHeight.toInt()
                    message.snapshotSize = fileSize
                    message.fileSize = fileSize
                    message.snapshotWidth = thumbnailWidth.toInt()
                    message.type = UmiMessageType.VIDEO

                }
            }
            // 图片
            4 -> {
                if (!TextUtils.isEmpty(messageBody)) {
                    val jsonObjectMessageBody = JSONObject(messageBody)
                    val downloadFilePath = jsonObjectMessageBody.optString("downloadFilePath")
                    message = UmiImageMessage(downloadFilePath)

                    message.type = UmiMessageType.IMAGE
                }
            }
            // @消息
            106 -> {
                if (!TextUtils.isEmpty(messageBody)) {
                    val jsonObjectMessageBody = JSONObject(messageBody)
                    // @ quotes take atUserIdContent as their text. They keep only the string
                    // entries of atUserList, and keep an atUsersInfo entry only when both its
                    // userID and nickname are non-empty.
                    val atUserIdContent = jsonObjectMessageBody.optString("atUserIdContent")
                    val atUserList = jsonObjectMessageBody.optJSONArray("atUserList")
                    val atUsersInfo = jsonObjectMessageBody.optJSONArray("atUsersInfo")

                    val atUsersArrayList = ArrayList<String>()
                    val atUsersInfoArrayList = ArrayList<UmiAtUserInfo>()
                    if (atUserList != null && atUserList.length() > 0) {
                        val count = atUserList.length()
                        for (i in 0 until count) {
                            val item = atUserList[i]
                            if (item != null && item is String) {
                                atUsersArrayList.add(item)
                            }
                        }
                    }
                    if (atUsersInfo != null && atUsersInfo.length() > 0) {
                        val count = atUsersInfo.length()
                        for (i in 0 until count) {
                            // getJSONObject throws JSONException when an entry is not an object,
                            // and that exception leaves createQuote.
                            val item = atUsersInfo.getJSONObject(i)
                            if (item != null) {
                                val userID = item.optString("userID")
                                val nickname = item.optString("nickname")
                                if (!TextUtils.isEmpty(userID) && !TextUtils.isEmpty(nickname)) {
                                    atUsersInfoArrayList.add(UmiAtUserInfo(userID, nickname))
                                }
                            }
                        }
                    }

                    message = UmiTextAtMessage(atUserIdContent, atUsersArrayList, atUsersInfoArrayList)
                    message?.type = UmiMessageType.TEXT_AT

                }
            }

            // 引用
            114 -> {

                // A quoted reply keeps only its own content, as plain text, so a quote carries no
                // deeper quote of its own.
                if (!TextUtils.isEmpty(messageBody)) {
                    val jsonObjectMessageBody = JSONObject(messageBody)
                    val content = jsonObjectMessageBody.optString("content")
                    message = UmiTextMessage(content)
                    message?.type = UmiMessageType.TEXT
                }

            }
        }


        // Metadata from the quote object, applied to whichever message was built; when the message
        // is null, every ?. here is skipped. A chatType of 1 means GROUP and any other value means
        // PEER. createdTime fills both createTime and timestamp, and the quote is always marked
        // read and sent.
        message?.conversationID = jsonObject.optString("conversationId")
        if (jsonObject.optInt("chatType") == 1) message?.conversationType =
            UmiConversationType.GROUP else message?.conversationType = UmiConversationType.PEER
        message?.createTime = jsonObject.optLong("createdTime")
        message?.groupID = jsonObject.optString("groupId")
        message?.isRead = true
        message?.localMessageID = jsonObject.optString("id")
        message?.senderFaceUrl = jsonObject.optString("senderFaceUrl")
        message?.senderUserID = jsonObject.optString("sender")
        message?.senderUserNickname = jsonObject.optString("senderName")
        message?.sentStatus = UmiMessageSentStatus.SUCCESS
        message?.timestamp = jsonObject.optLong("createdTime")

        return message
    }

    /**
     * Parses a send request, builds the matching SDK message, adds push settings and sends it.
     * Results come back twice under sendMessage: once when the message is stored, and once when
     * sending ends. Only isInitSuccess is checked, not login. Throws JSONException when the
     * request, its messageBody or its quote is not valid JSON. chatType 0 means peer and any other
     * value means group; receiver is the user ID or the group ID to match.
     */
    @Throws(JSONException::class)
    fun sendMessage(message: String) {
        if (isInitSuccess) {
            Log.e("UmiIMSdkManager", "消息字符" + message)
            val jsonObject = JSONObject(message)
            Log.e("UmiIMSdkManager", "111消息字符" + message)
            val msgType = jsonObject.optInt("msgType")
            val chatType = jsonObject.optInt("chatType")
            val senderName = jsonObject.optString("senderName")
            val conversationName = jsonObject.optString("conversationName")
            val messageBody = jsonObject.optString("messageBody")
            val id = jsonObject.optString("id")
            val receiver = jsonObject.optString("receiver")
            val localPath = jsonObject.optString("fileLocalPath")
            val extendedData = jsonObject.optString("extendedData")
            var umiMessage: UmiMessage? = null
            // These defaults stay when messageBody is empty. Text then goes out with empty
            // content, audio, video and file build no message, and an image can still be built
            // from the top-level path.
            var content: String = ""
            var atContent: String = ""
            var originContent: String? = ""
            var downloadVideoCoverFilePath = ""
            var fullName = ""
            var bodyLocalPath = ""
            var duration = 0L
            var isAtSelf = false
            val atUserList = ArrayList<String>()

            val atUsersInfo = ArrayList<UmiAtUserInfo>()


            //0-文本消息  1-语音消息  2-视频消息  3-文件消息  4-图片消息  106-@消息  114-引用消息
            if (!TextUtils.isEmpty(messageBody)) {
                // All body fields are read up front whatever msgType is, and each branch takes the
                // ones it needs. optString gives an empty string for a missing key, and optLong
                // gives 0.
                val jsonObjectMessageBody = JSONObject(messageBody)
                content = jsonObjectMessageBody.optString("content")
                atContent = jsonObjectMessageBody.optString("atUserIdContent")
                originContent = jsonObjectMessageBody.optString("atOriginContent")
                downloadVideoCoverFilePath = jsonObjectMessageBody.optString("downloadVideoCoverFilePath")
                bodyLocalPath = jsonObjectMessageBody.optString("localPath")
                fullName = jsonObjectMessageBody.optString("fullName")
                duration = jsonObjectMessageBody.optLong("duration")
                isAtSelf = jsonObjectMessageBody.optBoolean("isAtSelf")
                val atUserListJson = jsonObjectMessageBody.optJSONArray("atUserList")
                val atUsersInfoJson = jsonObjectMessageBody.optJSONArray("atUsersInfo")
                // Entries of atUserList that are not strings are dropped. atUsersInfo entries
                // below are kept only when both userID and nickname are non-empty.
                if (atUserListJson != null && atUserListJson.length() > 0) {
                    val count = atUserListJson.length()
                    for (i in 0 until count) {
                        val item = atUserListJson.get(i)
                        if (item != null && item is String) {
                            atUserList.add(item)
                        }
                    }
                }
                if (atUsersInfoJson != null && atUsersInfoJson.length() > 0) {
                    val count = atUsersInfoJson.length()
                    for (i in 0 until count) {
                        val item = atUsersInfoJson.getJSONObject(i)
                        if (item != null) {
                            val userID = item.optString("userID")
                            val nickname = item.optString("nickname")
                            if (!TextUtils.isEmpty(userID) && !TextUtils.isEmpty(nickname)) {
                                atUsersInfo.add(UmiAtUserInfo(userID, nickname))
                            }
                        }

                    }
                }
            }
            Log.e("UmiIMSdkManager", "消息内容" + content)
            when (msgType) {
                0 -> {
                    //文本消息
                    val message = UmiTextMessage(content)
                    // Each branch applies the same rule: 0 becomes PEER and every other value
                    // becomes GROUP. A missing chatType reads as 0 and so means PEER.
                    message.conversationType =
                        if (chatType == 0) UmiConversationType.PEER else UmiConversationType.GROUP
                    message.senderUserShowName = senderName
                    umiMessage = message
                }
                // Audio and video need messageBody.localPath; without it no message is built, and
                // nothing is sent.
                1 -> {

                    if (!TextUtils.isEmpty(bodyLocalPath)) {
                        //语音消息
                        val message = UmiAudioMessage(bodyLocalPath, duration)
                        message.conversationType =
                            if (chatType == 0) UmiConversationType.PEER else UmiConversationType.GROUP
                        message.senderUserNickname = senderName
                        umiMessage = message
                    }
                }
                2 -> {
                    //视频消息
                    if (!TextUtils.isEmpty(bodyLocalPath)) {
                        val message = UmiVideoMessage(
                            bodyLocalPath,
                            duration,
                            if (TextUtils.isEmpty(downloadVideoCoverFilePath)) "" else downloadVideoCoverFilePath
                        )
                        message.conversationType =
                            if (chatType == 0) UmiConversationType.PEER else UmiConversationType.GROUP
                        message.senderUserNickname = senderName
                        umiMessage = message
                    }
                }
                // Images use the top-level fileLocalPath, not messageBody.localPath, and are built
                // even when that path is empty. The thumbnail size is fixed at 116 by 147,
                // whatever the real picture size.
                4 -> {
                    //图片消息
                    val message = UmiImageMessage(localPath)
                    message.conversationType =
                        if (chatType == 0) UmiConversationType.PEER else UmiConversationType.GROUP
                    message.senderUserNickname = senderName
                    message.thumbnailWidth = 116
                    message.thumbnailHeight = 147
                    umiMessage = message
                }
                3 -> {
                    //文件消息
                    var localPathNow: String? = bodyLocalPath
                    if (TextUtils.isEmpty(localPathNow)) localPathNow = null
                    if (localPathNow != null) {
                        val message = UmiFileMessage()
                        message.conversationType =
                            if (chatType == 0) UmiConversationType.PEER else UmiConversationType.GROUP
                        message.senderUserNickname = senderName
                        message.fileLocalPath = localPathNow
                        message.fileName = fullName
                        // The request's id travels with the file message as localExtendedData.
                        message.localExtendedData = id
                        umiMessage = message
                    }

                }
                114 -> {
                    // A reply needs a quote. When createQuote returns null, no message is built,
                    // so nothing is sent.
                    val quoteMessage = createQuote(jsonObject)
                    if (quoteMessage != null) {
                        val message = UmiQuoteMessage(content, quoteMessage)
                        message.conversationType =
                            if (chatType == 0) UmiConversationType.PEER else UmiConversationType.GROUP
                        message.senderUserShowName = senderName
                        umiMessage = message
                    }


                }
                106 -> {
                    // @ messages are built even without a quote; the quote is attached only when
                    // one parses. The text, the mention lists and isAtSelf come from the body
                    // fields read above.
                    val quoteMessage = createQuote(jsonObject)
                    val message = UmiTextAtMessage()
                    message.conversationType =
                        if (chatType == 0) UmiConversationType.PEER else UmiConversationType.GROUP
                    message.senderUserShowName = senderName

                    message.text = atContent
                    message.atUserList = atUserList
                    message.atUsersInfo = atUsersInfo
                    message.isAtSelf = isAtSelf
                    if (quoteMessage != null) message.quoteMessage = quoteMessage
                    umiMessage = message
                }
            }
            // umiMessage stays null for an unknown msgType, or for audio, video or file without a
            // local path. Both blocks that use it are then skipped, and the receiver hears nothing.
            umiMessage?.apply {
                //创建消息
                Log.e("UmiIMSdkManager", "消息准备发送" + toJson(this))
                // The bare extendedData is the local val read from the request, because locals win
                // over members of the apply receiver; this. targets the message.
                this.extendedData = extendedData
            }

            //创建消息发送配置对象。您可以在此对象中设置消息发送相关信息，例如推送内容、推送方式等。
            val sendConfig = UmiMessageSendConfig()
            //[可选] 设置推送相关信息
            sendConfig.pushConfig?.apply {
                // Peer pushes use the sender name as title and the bare content. Group pushes use
                // the conversation name as title and prefix the content with the sender name and a
                // colon. Example: a group voice message from sender S with duration 5 gives
                // content "S:[语音]5s". An unknown msgType leaves content unset but still sets the
                // title and payload, and a null pushConfig skips the whole block.
                if (chatType == 0) {
                    title = senderName
                    when (msgType) {
                        1 -> {
                            //语音消息
                            this.content = "[语音]" + duration + "s"
                        }
                        2 -> {
                            //视频消息
                            this.content = "[视频]" + duration + "s"
                        }
                        3 -> {
                            //文件消息
                            this.content = "[文件]"
                        }
                        4 -> {
                            this.content = "[图片]"
                        }
                        106 -> {
                            // For @ messages, the push shows atOriginContent when it is present
                            // and content otherwise.
                            this.content = if (!TextUtils.isEmpty(originContent)) originContent else content
                        }
                        114 -> {
                            this.content = content
                        }
                        0 -> {
                            //文本消息
                            this.content = content
                        }
                    }
                    //设置推送附加内容。可以为空
                    payload = receiver
                    //设置是否开启角标
                    enableBadge = true
                } else {
                    title = conversationName
                    //设置推送内容
                    when (msgType) {
                        1 -> {
                            //语音消息
                            this.content = senderName + ":" + "[语音]" + duration + "s"
                        }
                        2 -> {
                            //视频消息
                            this.content = senderName + ":" + "[视频]" + duration + "s"
                        }
                        3 -> {
                            //文件消息
                            this.content = senderName + ":" + "[文件]"
                        }
                        4 -> {
                            this.content = senderName + ":" + "[图片]"
                        }
                        106 -> {
                            this.content = senderName + ":" + (if (!TextUtils.isEmpty(originContent)) originContent else content)
                        }
                        114 -> {
                            this.content = senderName + ":" + content
                        }
                        0 -> {
                            //文本消息
                            this.content = senderName + ":" + content
                        }
                    }

                    //设置推送附加内容。可以为空
                    payload = receiver
                    //设置是否开启角标
                    enableBadge = true
                }
            }
            Log.e("imTrace","content:" + sendConfig.pushConfig?.content)
            Log.e("imTrace","title:" + sendConfig.pushConfig?.title)
            Log.e("imTrace","payload:" + sendConfig.pushConfig?.payload)

            //发送消息
            umiMessage?.apply {
                // The receiver goes into the peer slot for PEER messages and the group slot for
                // GROUP messages, and the other slot gets null. The === comparison on enum
                // constants behaves like ==.
                UmiIMSdkManager.getInstance().sendMessage(
                    this,
                    if (conversationType === UmiConversationType.PEER) receiver else null,  //如需发送C2C消息，需要设置接收方的用户ID
                    if (conversationType === UmiConversationType.GROUP) receiver else null,  //如需发送群消息，需要设置接收方的群ID
                    sendConfig,
                    object : UmiMessageSentCallback {
                        //消息已成功入库回调
                        override fun onMessageAttached(message: UmiMessage?) {
                            // Fires once the SDK reports the message stored, before sending ends.
                            // The receiver gets this sendMessage entry now and another one at
                            // onMessageSent.
                            mHandler.post {
                                Log.e("UmiIMSdkManager", "onMessageAttached" + toJson(message))
                                val jsonObject = JSONObject(
                                    toJson(message)
                                )
                                val resultJson = JSONObject()
                                resultJson.put("sendMessage", jsonObject)

                                iMMessageChannel?.send(resultJson.toString())
                            }

                        }

                        //消息发送结束回调
                        override fun onMessageSent(message: UmiMessage?, errorInfo: UmiError) {
                            // The error info is only logged; the channel gets the final message
                            // object, also under sendMessage. A null message sends nothing.
                            Log.e("THreadName", "ThreadName=" + Thread.currentThread().name)
                            mHandler.post {
                                if (message != null) {
                                    Log.e("UmiIMSdkManager", "onMessageSent:" + toJson(message))
                                    Log.e(
                                        "UmiIMSdkManager",
                                        "UmiError:" + toErrorJson(errorInfo)
                                    )

                                    val jsonObject = JSONObject(
                                        toJson(message)
                                    )
                                    val resultJson = JSONObject()
                                    resultJson.put("sendMessage", jsonObject)

                                    iMMessageChannel?.send(resultJson.toString())
                                }
                            }

                        }
                    }
                )
            }
        }

    }

    /**
     * Thin wrappers around GsonUtil that the callbacks use to build channel payloads.
     */
    fun toJson(message: UmiMessage?): String? {
        return GsonUtil.toJson(message)
    }

    fun toErrorJson(error: UmiError?): String? {
        return GsonUtil.toJson(error)
    }

    /**
     * imLogout calls this last, after logout.
     */
    fun unInit() {
        UmiIMSdkManager.getInstance().unInit()
    }

    /**
     * Deletes a conversation on the server and locally. A type string other than PEER, GROUP or
     * NOTIFY falls back to PEER. If the SDK reports any code but SUCCESS, the deletion is retried
     * as local-only through deleteLocalConversion with the same type string. A null conversationID
     * in the callback ends the callback without a retry. No result is sent to the channel.
     */
    fun deleteConversion(conversationID: String, conversationTypeStr: String) {
        if (isInitSuccess && isImLogin()) {
            var conversationType = UmiConversationType.PEER
            Log.e(
                "deleteConfig",
                "conversationTypeStr:" + conversationTypeStr + "....conversationID" + conversationID
            )
            when (conversationTypeStr) {
                "PEER" -> {
                    conversationType = UmiConversationType.PEER
                }
                "GROUP" -> {
                    conversationType = UmiConversationType.GROUP
                }
                "NOTIFY" -> {
                    conversationType = UmiConversationType.NOTIFY
                }
            }
            val deleteConfig = UmiDeleteMessageConfig()
            deleteConfig.isAlsoDeleteServerMessage = true
            UmiIMSdkManager.getInstance().deleteConversation(
                conversationID,
                conversationType,
                deleteConfig,
                object : UmiConversationDeletedCallback {
                    override fun onConversationDeleted(
                        conversationID: String?,
                        conversationType: UmiConversationType?,
                        errorInfo: UmiError?
                    ) {
                        if (errorInfo?.code == UmiErrorCode.SUCCESS) {
                            Log.e("z", "删除会话成功")
                        } else {
                            deleteLocalConversion(conversationID ?: return, conversationTypeStr)
                        }

                    }
                })
        }

    }

    /**
     * The local-only counterpart of deleteConversion, and also its fallback.
     * isAlsoDeleteServerMessage false keeps the server's copy. The type string maps the same way,
     * with PEER as the default.
     */
    fun deleteLocalConversion(conversationID: String, conversationTypeStr: String) {
        if (isInitSuccess && isImLogin()) {
            var conversationType = UmiConversationType.PEER
            Log.e(
                "deleteConfig",
                "conversationTypeStr:" + conversationTypeStr + "....conversationID" + conversationID
            )
            when (conversationTypeStr) {
                "PEER" -> {
                    conversationType = UmiConversationType.PEER
                }
                "GROUP" -> {
                    conversationType = UmiConversationType.GROUP
                }
                "NOTIFY" -> {
                    conversationType = UmiConversationType.NOTIFY
                }
            }
            val deleteConfig = UmiDeleteMessageConfig()
            deleteConfig.isAlsoDeleteServerMessage = false
            UmiIMSdkManager.getInstance().deleteConversation(
                conversationID,
                conversationType,
                deleteConfig,
                DeleteLocalConversionCallback()
            )
        }

    }

    /**
     * Sends an already built message to a group by ID, with a null peer slot. The SDK reports the
     * outcome to a new SendGroupMessageCallback instance.
     */
    fun sendGroupMessage(
        message: UmiMessage,
        receiveGroupID: String,
        sendConfig: UmiMessageSendConfig,
        messageSendCallback: UmiMessageSentCallback
    ) {
        if (isInitSuccess && isImLogin()) {
            UmiIMSdkManager.getInstance().sendMessage(
                message,
                null,
                receiveGroupID,
                sendConfig,
                SendGroupMessageCallback()
            )
        }

    }

    /**
     * isPEER false selects GROUP. The result is only logged and nothing goes to the channel.
     */
    fun revokeMessageV2(
        conversationID: String,
        isPEER: Boolean,
        clientMsgID: String
    ) {
        if (isInitSuccess && isImLogin()) {
            var conversationType = UmiConversationType.PEER
            if (!isPEER) conversationType = UmiConversationType.GROUP
            UmiIMSdkManager.getInstance().revokeMessageV2(
                conversationID,
                conversationType,
                clientMsgID,
                object : RevokeMessageListener {
                    override fun onRevokeMessage(errorInfo: UmiError?) {
                        Log.e("IMManager", "UmiError:" + toErrorJson(errorInfo))
                        if (errorInfo?.code == UmiErrorCode.SUCCESS) {
                        }
                    }


                })
        }

    }

    /**
     * Deletes the given messages under the caller's config, and hands the SDK a new
     * DeleteMessageCallback instance.
     */
    fun deleteMessage(
        conversationID: String, //消息所属会话的ID
        conversationType: UmiConversationType, // 消息所属会话类型
        messageList: ArrayList<UmiMessage>, //需要删除的消息列表。
        deleteConfig: UmiDeleteMessageConfig,//消息删除配置对象。您可以在此对象中设置是否同时删除服务端保存的消息数据。
        messageDeleteCallback: UmiMessageDeletedCallback? = null
    ) {
        if (isInitSuccess && isImLogin()) {
            UmiIMSdkManager.getInstance().deleteMessage(
                conversationID,
                conversationType,
                messageList,
                deleteConfig,
                DeleteMessageCallback()
            )
        }
    }


    /**
     * Fetches members with filter ALL and sends them together with the group ID, so the receiver
     * can tell which group a getGroupMemberList reply belongs to. The error is not checked before
     * the list is serialised.
     */
    fun getGroupMemberList(
        groupId: String,
        offset: Int,
        count: Int
    ) {
        if (isInitSuccess && isImLogin()) {
            UmiIMSdkManager.getInstance().getGroupMemberList(
                groupId,
                GroupMemberFilter.ALL,
                offset,
                count,
                object : OnGroupMemberInfosListener {
                    override fun onGroupMemberInfos(
                        groupMembersInfo: ArrayList<UmiGroupMembersInfo>?,
                        errorInfo: UmiError?
                    ) {
                        mHandler.post {
                            val json = GsonUtil.toJson(groupMembersInfo)

                            val jsonArr = JSONArray(json)
                            val jsonObject = JSONObject()
                            jsonObject.put("getGroupMemberList", jsonArr)
                            jsonObject.put("groupId", groupId)

                            iMMessageChannel?.send(jsonObject.toString())
                        }
                    }
                }
            )
        }

    }

    /**
     * Creates a group that anyone can join directly. The reply carries the group as an object, or
     * an empty object when the SDK returns none, plus createGroupCode. When errorInfo is null,
     * JSONObject.put with a null value leaves createGroupCode out.
     */
    fun createGroup(
        memberUserIDs: ArrayList<String>?,
        adminUserIDs: ArrayList<String>?,
        createUserId: String?,
        ownerUserID: String,
        groupName: String?
    ) {
        if (isInitSuccess && isImLogin()) {
            val initialGroupInfo = UmiGroupInfo()
            initialGroupInfo.creatorUserID = createUserId
            initialGroupInfo.ownerUserID = ownerUserID
            initialGroupInfo.groupName = groupName
            initialGroupInfo.needVerification = GroupVerificationType.DIRECTLY //群加入方式为“任何人可入群”

            UmiIMSdkManager.getInstance().createGroup(
                memberUserIDs,
                adminUserIDs,
                initialGroupInfo,
                ownerUserID,
                object : CreateGroupListener {
                    override fun createGroup(
                        groupInfo: UmiGroupInfo?,
                        errorInfo: UmiError?
                    ) {
                        Log.e("IMManager", "UmiError:" + toErrorJson(errorInfo))
                        mHandler.post {
                            val jsonObject = JSONObject()
                            if (!TextUtils.isEmpty(toUmiGroupInfoJson(groupInfo))) jsonObject.put(
                                "createGroup",
                                JSONObject(
                                    toUmiGroupInfoJson(groupInfo)
                                )
                            ) else jsonObject.put("createGroup", JSONObject())
                            jsonObject.put("createGroupCode", errorInfo?.code)

                            iMMessageChannel?.send(jsonObject.toString())
                        }


                    }
                })
        }

    }

    /**
     * Null-safe serialisers shared by the group callbacks; both return null for null input.
     */
    fun toUmiGroupInfoJson(groupInfo: UmiGroupInfo?): String? {
        if (groupInfo == null) return null
        return GsonUtil.toJson(groupInfo)
    }

    fun toUmiGroupMembersInfoJson(groupMemberInfo: UmiGroupMembersInfo?): String? {
        if (groupMemberInfo == null) return null
        return GsonUtil.toJson(groupMemberInfo)
    }

    /**
     * The reply is always an empty string under markMessageAsReadByConID, success or not, so it
     * only tells the receiver that the call finished.
     */
    fun markMessageAsReadByConID(conversationID: String, isPEER: Boolean) {
        if (isInitSuccess && isImLogin()) {

            var conversationType = UmiConversationType.PEER
            if (!isPEER) conversationType = UmiConversationType.GROUP
            UmiIMSdkManager.getInstance().markMessageAsReadByConID(
                conversationID,
                conversationType,
                object : MarkMessageAsReadCallback {
                    override fun markMessageAsRead(errorInfo: UmiError?) {
                        mHandler.post {
                            val jsonObject = JSONObject()
                            jsonObject.put("markMessageAsReadByConID", "")

                            iMMessageChannel?.send(jsonObject.toString())
                        }


                    }
                })
        }

    }

    /**
     * Loads up to 100 messages with reverse set and no starting message. A failed query sends an
     * empty array under the same key, so the receiver cannot tell a failure from an empty
     * conversation.
     */
    fun queryHistoryMessages(
        conversationID: String, //需要查询历史消息的会话ID
        isPEER: Boolean = true, // 是否为单聊会话，否则为群会话
    ) {
        if (isInitSuccess && isImLogin()) {

            var conversationType = UmiConversationType.PEER
            if (!isPEER) conversationType = UmiConversationType.GROUP

            //创建消息查询配置对象。通过此配置对象，可以设置查询消息的数量等信息。
            val messageQueryConfig = UmiMessageQueryConfig()
            //[可选] 设置单次查询的消息条数
            messageQueryConfig.count = 100
            //[可选] 设置查询方向
            messageQueryConfig.reverse = true

            //查询历史消息
            UmiIMSdkManager.getInstance().queryHistoryMessages(
                conversationID,
                conversationType,
                messageQueryConfig,
                object : UmiMessageQueriedCallback {
                    override fun onMessageQueried(
                        conversationID: String,
                        conversationType: UmiConversationType?,
                        messageList: ArrayList<UmiMessage>,
                        errorInfo: UmiError
                    ) {
                        Log.e("UmiIMSdkManager", "查询消息返回")
                        mHandler.post {
                            if (errorInfo.code == UmiErrorCode.SUCCESS) {
                                val json = GsonUtil.toJson(messageList)

                                val jsonArr = JSONArray(json)
                                val jsonObject = JSONObject()
                                jsonObject.put("queryHistoryMessages", jsonArr)

                                iMMessageChannel?.send(jsonObject.toString())
                            } else {
                                val jsonArr = JSONArray()
                                val jsonObject = JSONObject()
                                jsonObject.put("queryHistoryMessages", jsonArr)

                                iMMessageChannel?.send(jsonObject.toString())
                            }

                        }

                    }
                })
        }


    }

    /**
     * Deletes messages by local ID. Each ID is wrapped in an otherwise empty UmiMessage, since the
     * SDK call takes message objects. Example: IDs [a, b] with sendFail true delete both messages
     * locally and leave the server copies alone.
     */
    fun removeMessage(
        conversationID: String, //需要删除消息所属的会话ID
        isPEER: Boolean = true, // 是否为单聊会话，否则为群会话
        messageList: ArrayList<String>,
        sendFail: Boolean = false
    ) {
        if (isInitSuccess && isImLogin()) {
            //待删除消息列表
            val deleteMessageList: ArrayList<UmiMessage> = arrayListOf()
            messageList.forEach {
                Log.e("UmiIMSdkManager", "messageId..." + it)
                val message = UmiMessage()
                message.localMessageID = it
                deleteMessageList.add(message)
            }

            var conversationType = UmiConversationType.PEER
            if (!isPEER) conversationType = UmiConversationType.GROUP
            //创建消息删除配置对象。
            val messageDeleteConfig = UmiDeleteMessageConfig()
            //发送失败的消息只删除本地数据，否则同时删除服务器中的消息数据
            messageDeleteConfig.isAlsoDeleteServerMessage = !sendFail
            Log.e("UmiIMSdkManager","conversationID:" + conversationID + "conversationType" + conversationType)
            UmiIMSdkManager.getInstance().deleteMessage(
                conversationID,
                conversationType,
                deleteMessageList,
                messageDeleteConfig,
                RemoveMessageCallback()
            )
        }

    }


    /**
     * Pages on from a known message. The fields passed in rebuild that message as nextMessage, and
     * up to 100 messages from there are sent under queryHistoryMessagesMore, or an empty array on
     * error.
     */
    fun queryHistoryMessagesMore(
        conversationID: String, //需要查询历史消息的会话ID
        isPEER: Boolean = true, // 是否为单聊会话，否则为群会话
        localMessageID: String?,
        senderUserNickname: String?,
        createTime: Long,
        timestamp: Long,
        message: String?,
        senderUserID: String?
    ) {
        if (isInitSuccess && isImLogin()) {

            var conversationType = UmiConversationType.PEER
            if (!isPEER) conversationType = UmiConversationType.GROUP

            //创建消息查询配置对象。通过此配置对象，可以设置查询消息的数量等信息。
            val messageQueryConfig = UmiMessageQueryConfig()
            //[可选] 设置单次查询的消息条数
            messageQueryConfig.count = 100
            //[可选] 设置查询方向
            messageQueryConfig.reverse = true
            val nextMessage = UmiMessage()
            nextMessage.localMessageID = localMessageID
            nextMessage.conversationID = conversationID
            nextMessage.conversationType = conversationType
            nextMessage.senderUserID = senderUserID
            nextMessage.senderUserNickname = senderUserNickname
            nextMessage.createTime = createTime
            nextMessage.timestamp = timestamp
            messageQueryConfig.nextMessage = nextMessage //设置查询的起始消息
            //查询历史消息
            UmiIMSdkManager.getInstance().queryHistoryMessages(
                conversationID,
                conversationType,
                messageQueryConfig,
                object : UmiMessageQueriedCallback {
                    override fun onMessageQueried(
                        conversationID: String,
                        conversationType: UmiConversationType?,
                        messageList: ArrayList<UmiMessage>,
                        errorInfo: UmiError
                    ) {
                        //查询结果处理回调
                        mHandler.post {
                            if (errorInfo.code == UmiErrorCode.SUCCESS) {
                                val json = GsonUtil.toJson(messageList)

                                val jsonArr = JSONArray(json)
                                val jsonObject = JSONObject()
                                jsonObject.put("queryHistoryMessagesMore", jsonArr)

                                iMMessageChannel?.send(jsonObject.toString())
                            } else {
                                val jsonArr = JSONArray()
                                val jsonObject = JSONObject()
                                jsonObject.put("queryHistoryMessagesMore", jsonArr)

                                iMMessageChannel?.send(jsonObject.toString())
                            }
                        }

                    }
                })
        }


    }


    /**
     * Sends the conversation list, or an empty array on error. When init or login is missing, the
     * empty array is sent at once on the calling thread, without going through mHandler. Several
     * methods call this after a change, so this key is how the receiver sees conversation updates.
     */
    fun queryConversationList(
        queryConfig: UmiConversationQueryConfig? = null,
        filterOption: UmiConversationFilterOption? = null
    ) {
        if (isInitSuccess && isImLogin()) {

            UmiIMSdkManager.getInstance().queryConversationList(
                queryConfig,
                filterOption,
                object : UmiConversationListQueriedCallback {
                    //会话列表查询完成回调
                    override fun onConversationListQueried(
                        conversationList: ArrayList<UmiConversation>?,
                        errorInfo: UmiError?
                    ) {
                        Log.e("UmiIMSdkManager", "queryConversationList " + errorInfo?.code)
                        mHandler.post {
                            if (errorInfo?.code == UmiErrorCode.SUCCESS) {
                                val json = GsonUtil.toJson(conversationList)

                                val jsonArr = JSONArray(json)
                                val jsonObject = JSONObject()
                                jsonObject.put("queryConversationList", jsonArr)

                                iMMessageChannel?.send(jsonObject.toString())
                            } else {
                                val jsonArr = JSONArray()
                                val jsonObject = JSONObject()
                                jsonObject.put("queryConversationList", jsonArr)

                                iMMessageChannel?.send(jsonObject.toString())
                            }
                        }
                    }
                }
            )
        } else {
            val jsonArr = JSONArray()
            val jsonObject = JSONObject()
            jsonObject.put("queryConversationList", jsonArr)

            iMMessageChannel?.send(jsonObject.toString())
        }


    }

    /**
     * The four group actions from here on share one shape. Each calls the SDK and posts the
     * serialised error under a key named after the action, so the receiver reads success from the
     * code inside that object.
     */
    fun quitGroup(
        groupId: String
    ) {
        if (isInitSuccess && isImLogin()) {

            UmiIMSdkManager.getInstance().quitGroup(
                groupId,
                object : GroupBaseListener {
                    override fun callBack(errorInfo: UmiError?) {
                        mHandler.post {
                            val jsonObject = JSONObject()
                            jsonObject.put("quitGroup", JSONObject(toErrorJson(errorInfo)))

                            iMMessageChannel?.send(jsonObject.toString())
                        }
                    }
                })
        }

    }

    fun inviteUserToGroup(
        groupId: String,
        uidList: List<String>,
        reason: String?
    ) {
        if (isInitSuccess && isImLogin()) {

            UmiIMSdkManager.getInstance().inviteUserToGroup(
                groupId,
                uidList,
                reason,
                object : GroupBaseListener {
                    override fun callBack(errorInfo: UmiError?) {
                        mHandler.post {
                            val jsonObject = JSONObject()
                            jsonObject.put(
                                "inviteUserToGroup",
                                JSONObject(toErrorJson(errorInfo))
                            )

                            iMMessageChannel?.send(jsonObject.toString())
                            Log.e(
                                "UmiIMSdkManager",
                                "inviteUserToGroup " + toErrorJson(errorInfo)
                            )
                        }

                    }
                })
        }

    }

    fun kickGroupMember(
        groupId: String,
        uidList: List<String>,
        reason: String?
    ) {
        if (isInitSuccess && isImLogin()) {


            UmiIMSdkManager.getInstance().kickGroupMember(
                groupId,
                uidList,
                reason,
                object : GroupBaseListener {
                    override fun callBack(errorInfo: UmiError?) {
                        mHandler.post {
                            val jsonObject = JSONObject()
                            jsonObject.put(
                                "kickGroupMember",
                                JSONObject(toErrorJson(errorInfo))
                            )

                            iMMessageChannel?.send(jsonObject.toString())
                            Log.e(
                                "UmiIMSdkManager",
                                "kickGroupMember " + toErrorJson(errorInfo)
                            )
                        }
                    }
                })
        }

    }

    fun transferGroupOwner(
        groupId: String,
        userId: String
    ) {
        if (isInitSuccess && isImLogin()) {

            UmiIMSdkManager.getInstance().transferGroupOwner(
                groupId,
                userId,
                object : GroupBaseListener {
                    override fun callBack(errorInfo: UmiError?) {
                        mHandler.post {
                            val jsonObject = JSONObject()
                            jsonObject.put(
                                "transferGroupOwner",
                                JSONObject(toErrorJson(errorInfo))
                            )

                            iMMessageChannel?.send(jsonObject.toString())
                            Log.e(
                                "UmiIMSdkManager",
                                "transferGroupOwner " + toErrorJson(errorInfo)
                            )
                        }
                    }
                })
        }

    }

    /**
     * Clears all messages of a conversation, server copies included. The type string maps as in
     * deleteConversion, with PEER as the fallback, and the serialised error is sent back.
     */
    fun deleteMessageByConversationID(
        conversationID: String,
        conversationTypeStr: String
    ) {
        if (isInitSuccess && isImLogin()) {
            var conversationType = UmiConversationType.PEER
            when (conversationTypeStr) {
                "PEER" -> {
                    conversationType = UmiConversationType.PEER
                }
                "GROUP" -> {
                    conversationType = UmiConversationType.GROUP
                }
                "NOTIFY" -> {
                    conversationType = UmiConversationType.NOTIFY
                }
            }
            val deleteConfig = UmiDeleteMessageConfig()
            deleteConfig.isAlsoDeleteServerMessage = true

            UmiIMSdkManager.getInstance().deleteMessageByConversationID(
                conversationID,
                conversationType,
                deleteConfig,
                object : UmiConversationDeletedCallback {
                    override fun onConversationDeleted(
                        conversationID: String?,
                        conversationType: UmiConversationType?,
                        errorInfo: UmiError?
                    ) {
                        mHandler.post {
                            val jsonObject = JSONObject()
                            jsonObject.put(
                                "deleteMessageByConversationID",
                                JSONObject(toErrorJson(errorInfo))
                            )

                            iMMessageChannel?.send(jsonObject.toString())
                            Log.e(
                                "UmiIMSdkManager",
                                "deleteMessageByConversationID " + toErrorJson(errorInfo)
                            )
                        }
                    }
                })
        }

    }

    /**
     * Changes either the name or the notification, never both. A non-empty groupName sets only the
     * name; otherwise the notification is set and groupName is explicitly null. Example: an empty
     * groupName with notification n1 sends a change to the notification only.
     */
    fun setGroupInfo(
        groupID: String,
        groupName: String?,
        notification: String?,
        groupStr: String?
    ) {
        if (isInitSuccess && isImLogin()) {

            val groupInfo = UmiGroupInfo()
            groupInfo.groupID = groupID

            if (!TextUtils.isEmpty(groupName)) {
                groupInfo.groupName = groupName

            } else {
                groupInfo.notification = notification
                groupInfo.groupName = null
            }
            Log.e("UmiIMSdkManager", "提交前group信息：" + GsonUtil.toJson(groupInfo))


            UmiIMSdkManager.getInstance().setGroupInfo(
                groupInfo,
                object : GroupBaseListener {
                    override fun callBack(errorInfo: UmiError?) {
                        Log.e("imTrace", Thread.currentThread().name)
                        mHandler.post {


                            val jsonObject = JSONObject()
                            jsonObject.put(
                                "setGroupInfo",
                                JSONObject(toErrorJson(errorInfo))
                            )

                            iMMessageChannel?.send(jsonObject.toString())
                            Log.e(
                                "UmiIMSdkManager",
                                "setGroupInfo " + toErrorJson(errorInfo)
                            )
                        }
                    }
                }
            )
        }

    }

    /**
     * Replaces the group listener with a new anonymous one. It matches onUmiGroupListener, except
     * that onGroupInfoChanged only forwards the pushed info and does not fetch the full group
     * record.
     */
    fun setGroupListener() {
        if (isInitSuccess && isImLogin()) {
            UmiIMSdkManager.getInstance().setGroupListener(object : OnUmiGroupListener {
                override fun onGroupApplicationAccepted(applicationInfo: UmiGroupApplicationInfo?) {
                    super.onGroupApplicationAccepted(applicationInfo)
                    Log.e("imTrace", "onGroupApplicationAccepted")


                }

                override fun onGroupApplicationAdded(applicationInfo: UmiGroupApplicationInfo?) {
                    super.onGroupApplicationAdded(applicationInfo)
                    Log.e("imTrace", "onGroupApplicationAdded")


                }

                override fun onGroupApplicationDeleted(applicationInfo: UmiGroupApplicationInfo?) {
                    super.onGroupApplicationDeleted(applicationInfo)
                    Log.e("imTrace", "onGroupApplicationDeleted")


                }

                override fun onGroupApplicationRejected(applicationInfo: UmiGroupApplicationInfo?) {
                    super.onGroupApplicationRejected(applicationInfo)
                    Log.e("imTrace", "onGroupApplicationRejected")

                }

                override fun onGroupDismissed(groupInfo: UmiGroupInfo?) {
                    Log.e("imTrace", "onGroupDismissed")
                    super.onGroupDismissed(groupInfo)

                }

                override fun onGroupInfoChanged(groupInfo: UmiGroupInfo?) {
                    super.onGroupInfoChanged(groupInfo)
                    Log.e("imTrace", "onGroupInfoChanged")

                    mHandler.post {
                        val jsonObject = JSONObject()
                        jsonObject.put(
                            "changGroupInfo",
                            JSONObject(toUmiGroupInfoJson(groupInfo))
                        )

                        iMMessageChannel?.send(jsonObject.toString())
                    }

                }

                override fun onGroupMemberAdded(groupMembersInfo: UmiGroupMembersInfo?) {
                    super.onGroupMemberAdded(groupMembersInfo)
                    Log.e("imTrace", "onGroupMemberAdded")
                    if (groupMembersInfo != null && !groupMembersInfo.groupID.isNullOrEmpty()) {
                        getGroupMemberList(groupMembersInfo.groupID!!, 0, 10000)
                    }

                }

                override fun onGroupMemberDeleted(groupMembersInfo: UmiGroupMembersInfo?) {
                    super.onGroupMemberDeleted(groupMembersInfo)
                    Log.e("imTrace", "onGroupMemberDeleted")
                    if (groupMembersInfo != null && !groupMembersInfo.groupID.isNullOrEmpty()) {
                        getGroupMemberList(groupMembersInfo.groupID!!, 0, 10000)
                    }
                }

                override fun onGroupMemberInfoChanged(groupMembersInfo: UmiGroupMembersInfo?) {
                    super.onGroupMemberInfoChanged(groupMembersInfo)
                    Log.e("imTrace", "onGroupMemberInfoChanged")
                    if (groupMembersInfo != null && !groupMembersInfo.groupID.isNullOrEmpty()) {
                        getGroupMemberList(groupMembersInfo.groupID!!, 0, 10000)
                    }

                }

                override fun onJoinedGroupAdded(groupInfo: UmiGroupInfo?) {
                    super.onJoinedGroupAdded(groupInfo)
                    Log.e("imTrace", "onJoinedGroupAdded")
                    if (groupInfo != null && !groupInfo.groupID.isNullOrEmpty()) {
                        getGroupMemberList(groupInfo.groupID!!, 0, 10000)
                    }
                }

                override fun onJoinedGroupDeleted(groupInfo: UmiGroupInfo?) {
                    super.onJoinedGroupDeleted(groupInfo)
                    Log.e("imTrace", "onJoinedGroupDeleted")
                    if (groupInfo != null && !groupInfo.groupID.isNullOrEmpty()) {
                        getGroupMemberList(groupInfo.groupID!!, 0, 10000)
                    }
                }
            })
        }

    }

    /**
     * Searches one conversation for a single keyword. Each hit gets the searched conversation ID,
     * and @ messages have their user IDs replaced with nicknames by replaceMsg before serialising.
     * The error is not checked, so an empty list is still sent.
     */
    fun searchLocalMessages(
        conversationID: String, //需要搜索消息所属的会话ID
        isPEER: Boolean = true, // 是否为单聊会话，否则为群会话
        searchKey: String
    ) {
        if (isInitSuccess && isImLogin()) {


            var conversationType = UmiConversationType.PEER
            if (!isPEER) conversationType = UmiConversationType.GROUP

            //创建消息搜索配置对象。通过此对象，可以配置搜索的各个条件，例如搜索关键词、搜索消息类型等信息。
            val messageSearchConfig = UmiMessageSearchConfig()
            // messageTypes limits hits to text, audio, @ and image messages, so video and file
            // messages never match.
            val keywordList = arrayListOf<String>()
            keywordList.add(searchKey)
            messageSearchConfig.keywords = keywordList
            val messageTypeList = arrayListOf<UmiMessageType>()
            messageTypeList.add(UmiMessageType.TEXT)
            messageTypeList.add(UmiMessageType.AUDIO)
            messageTypeList.add(UmiMessageType.TEXT_AT)
            messageTypeList.add(UmiMessageType.IMAGE)
            messageSearchConfig.messageTypes = messageTypeList

            UmiIMSdkManager.getInstance().searchLocalMessages(
                conversationID,
                conversationType,
                messageSearchConfig,
                object : UmiMessageSearchedCallback {
                    override fun onMessagesSearched(
                        conversationId: String,
                        conversationType: UmiConversationType?,
                        messageList: ArrayList<UmiMessage>,
                        errorInfo: UmiError
                    ) {
                        mHandler.post {

                            if (messageList.isNotEmpty()) {
                                messageList.forEach {
                                    if (conversationId != null) it.conversationID = conversationId
                                    if (it is UmiTextAtMessage) {
                                        it.text = replaceMsg(it)
                                    }
                                }

                            }

                            val json = GsonUtil.toJson(messageList)

                            val jsonArr = JSONArray(json)
                            val jsonObject = JSONObject()
                            jsonObject.put("searchLocalMessagesByConversationID", jsonArr)

                            iMMessageChannel?.send(jsonObject.toString())
                        }

                    }
                }
            )
        }

    }


    /**
     * Starts the combined search. Member hits by nickname or user ID are folded into one entry per
     * group; getGroupInfo then adds group data and searchGroups adds group-name hits, and one
     * searchGroupAndMembers message is sent. With no member hits it goes straight to searchGroups
     * with an empty list.
     */
    fun searchGroupMembers(
        key: String
    ) {
        if (isInitSuccess && isImLogin()) {

            val keywords: ArrayList<String> = arrayListOf()
            keywords.add(key)
            // An empty string is passed as the group ID argument, and key is the only keyword.
            val param = UmiSearchGroupMembersParam("") // 设置需要在哪个群里搜
            param.isSearchMemberNickname = true // 设置需要根据群成员昵称来搜群成员
            param.isSearchUserID = true // 设置需要根据群成员用户名ID来搜群成员
            param.count = 10000 //设置需要搜索结果的数量
            param.offset = 0 //设置需要搜索结果的分页偏移量
            param.keywordList.add(key)
            UmiIMSdkManager.getInstance().searchGroupMembers(
                param,
                object : OnGroupMemberInfosListener {
                    override fun onGroupMemberInfos(
                        memberList: ArrayList<UmiGroupMembersInfo>?,
                        errorInfo: UmiError?
                    ) {
                        //[搜索结果回调]
                        Log.e(
                            "imTrace",
                            "searchGroupMembers  groupMembersInfos" + memberList?.size
                        )
                        val list = ArrayList<UmiGroupMembersInfo>()
                        if (memberList.isNullOrEmpty()) {
                            searchGroups(key, ArrayList())
                        } else {
                            // 按群分组，把同一群内命中的成员昵称拼接到第一个成员上
                            val membersByGroup = memberList.groupBy {
                                it.groupID
                            }
                            // Example: hits n1 and n2 in group G and n3 in group H give two
                            // entries. G's first member is renamed "n1,n2", and H's member keeps
                            // "n3". The SDK's member objects are changed in place.
                            membersByGroup.forEach { (_, umiGroupMembersInfos) ->
                                if (umiGroupMembersInfos.isNotEmpty()) {
                                    var name = ""
                                    umiGroupMembersInfos.forEach {
                                        name += it.nickname + ","
                                    }
                                    // Drops the trailing comma left by the loop, so a single hit
                                    // n3 stays "n3".
                                    if (name.endsWith(",")) {
                                        name = name.substring(0, name.length - 1)
                                    }
                                    umiGroupMembersInfos[0].nickname = name
                                    list.add(umiGroupMembersInfos[0])

                                }
                            }
                            if (list.isEmpty()) {
                                searchGroups(key, ArrayList())
                            } else {
                                getGroupInfo(
                                    list,
                                    key
                                )
                            }
                        }
                    }
                })
        }

    }

    /**
     * Adds every group matching key to info, with searchType 1, chatType 1 and the notification as
     * the description. It then sends the combined list with the keyword under
     * "searchGroupAndMembers". When no group matches, the member hits passed in through info are
     * sent alone; with neither, nothing is sent.
     */
    fun searchGroups(
        key: String,
        info: ArrayList<GroupMemberInfo>,
    ) {
        if (isInitSuccess && isImLogin()) {

            val keywordList = ArrayList<String>()
            keywordList.add(key)
            UmiIMSdkManager.getInstance().searchGroups(
                keywordList,
                true,
                true,
                object : OnGroupInfoListener {
                    override fun onGroupInfo(
                        groupInfos: ArrayList<UmiGroupInfo>?,
                        umiError: UmiError?
                    ) {
                        Log.e("imTrace", "groupList:" + groupInfos?.size)

                        // The passed list is filled in place, so getGroupInfo's member-derived
                        // entries come first and keyword group hits follow. A group found both
                        // ways appears twice, once with each description.
                        if (!groupInfos.isNullOrEmpty()) {
                            groupInfos.forEach {
                                val m = GroupMemberInfo()
                                m.avatar = it.faceURL
                                m.conversationId = it.groupID
                                m.groupID = it.groupID
                                m.groupName = it.groupName
                                m.chatType = 1
                                m.searchDesc = it.notification
                                m.searchType = 1
                                info.add(m)
                            }
                        }
                        if (info.isNotEmpty()) {
                            mHandler.post {

                                val json = GsonUtil.toJson(info)

                                val jsonArr = JSONArray(json)
                                val jsonObject = JSONObject()
                                jsonObject.put("searchGroupAndMembers", jsonArr)
                                jsonObject.put("keyword", key)

                                iMMessageChannel?.send(jsonObject.toString())
                            }
                        }
                    }
                }
            )
        }
    }


    /**
     * Replaces each mentioned user ID in the message text with that user's group nickname, in
     * atUsersInfo order; every occurrence of an ID is replaced. Example: text "hi u1" with
     * atUsersInfo (u1, N1) gives "hi N1". Null or empty text, or an empty atUsersInfo, returns the
     * text unchanged.
     */
    fun replaceMsg(msg: UmiTextAtMessage): String? {
        var content = msg.messageText
        if (!content.isNullOrEmpty() && msg.atUsersInfo.isNotEmpty()) {
            for (info in msg.atUsersInfo) {
                if (content!!.contains(info.atUserID)) {
                    content = content.replace(info.atUserID, info.groupNickname)
                }
            }
        }
        Log.e("imTrace", "replaceMsg..." + content)
        return content
    }

    /**
     * Looks up the groups behind the folded member hits and turns each into a searchType 1 entry.
     * Its description is the joined nicknames, a full-width semicolon, then the group
     * notification; for example, "n1,n2" and notification t give "n1,n2；t". The entries then go to
     * searchGroups. If the lookup returns nothing, no message is sent at all, not even the member
     * hits.
     */
    fun getGroupInfo(membersInfos: ArrayList<UmiGroupMembersInfo>, key: String) {
        if (isInitSuccess && isImLogin()) {

            val groupIDs: ArrayList<String> = arrayListOf()
            membersInfos.forEach {
                it.groupID?.apply {
                    groupIDs.add(this)
                }
            }
            UmiIMSdkManager.getInstance().getGroupInfo(
                groupIDs,
                object : OnGroupInfoListener {
                    override fun onGroupInfo(
                        groupInfos: ArrayList<UmiGroupInfo>?,
                        umiError: UmiError?
                    ) {
                        if (!groupInfos.isNullOrEmpty()) {
                            val list = ArrayList<GroupMemberInfo>()
                            groupInfos.forEach {
                                // Pairs every group with every member entry that has the same ID.
                                // searchGroupMembers has already folded the members to one entry
                                // per group, so each group gives one entry here.
                                membersInfos.forEach { memberInfo ->
                                    if (memberInfo.groupID == it.groupID) {
                                        val m = GroupMemberInfo()
                                        m.avatar = it.faceURL
                                        m.conversationId = it.groupID
                                        m.groupID = it.groupID
                                        m.groupName = it.groupName
                                        m.chatType = 1
                                        m.searchDesc = memberInfo.nickname + "；" + it.notification
                                        m.searchType = 1
                                        list.add(m)
                                    }
                                }
                            }
                            searchGroups(key, list)
                        }
                    }
                }
            )
        }

    }

    /**
     * Searches all local conversations by message content, for the same four types as
     * searchLocalMessages. It sends searchType 2 entries under the same searchGroupAndMembers key,
     * so the receiver tells the two searches apart by searchType. Unlike searchGroups, it sends
     * even an empty list.
     */
    fun searchLocalConversationByMessage(
        searchKey: String
    ) {
        if (isInitSuccess && isImLogin()) {
            //创建搜索配置对象。通过此对象，可以配置搜索的各个条件，例如搜索关键词、搜索消息类型等信息。
            val conversationSearchConfig = UmiConversationSearchConfig()
            // 指定搜索的消息类型。
            val messageTypes = arrayListOf<UmiMessageType>()
            messageTypes.add(UmiMessageType.TEXT)
            messageTypes.add(UmiMessageType.AUDIO)
            messageTypes.add(UmiMessageType.TEXT_AT)
            messageTypes.add(UmiMessageType.IMAGE)
            conversationSearchConfig.messageTypes = messageTypes
            val keywords = arrayListOf<String>()
            keywords.add(searchKey)
            conversationSearchConfig.keywords = keywords
            UmiIMSdkManager.getInstance().searchLocalConversationByMessage(
                conversationSearchConfig,
                object : UmiConversationSearchedCallback {
                    override fun onConversationsSearched(
                        conversationSearchInfo: ArrayList<UmiConversationSearchInfo>,
                        errorInfo: UmiError?
                    ) {
                        val list = ArrayList<GroupMemberInfo>()
                        conversationSearchInfo.forEach {

                            val m = GroupMemberInfo()
                            m.avatar = it.faceURL
                            m.conversationId = it.conversationID
                            m.groupID = it.conversationID
                            m.groupName = it.showName
                            // chatType is 0 for PEER and 1 for any other type. searchCount takes
                            // totalMessageCount, and searchDesc takes the text of the first
                            // returned message, staying unset when the list is empty.
                            m.chatType = if (it.getConversationType() == UmiConversationType.PEER) 0 else 1
                            m.searchCount = it.totalMessageCount
                            if (it.messageList.isNotEmpty()) {
                                m.searchDesc = it.messageList[0].messageText
                            }
                            m.searchType = 2

                            list.add(m)
                        }
                        mHandler.post {
                            val json = GsonUtil.toJson(list)

                            val jsonArr = JSONArray(json)
                            val jsonObject = JSONObject()
                            jsonObject.put("searchGroupAndMembers", jsonArr)
                            jsonObject.put("keyword", searchKey)

                            iMMessageChannel?.send(jsonObject.toString())
                        }

                    }
                }
            )
        }


    }

    fun toUmiConversationJson(conversation: UmiConversation?): String? {
        if (conversation == null) return null

        return GsonUtil.toJson(conversation)
    }


    /**
     * Looks up one conversation and sends it with the caller's messageId echoed back. A null
     * conversation becomes an empty object, and the error is not checked.
     */
    fun queryConversationWithId(conversationID: String, isPEER: Boolean, messageId: String?) {
        if (isInitSuccess && isImLogin()) {

            var type = UmiConversationType.PEER
            if (!isPEER) type = UmiConversationType.GROUP
            UmiIMSdkManager.getInstance().queryConversationWithId(
                conversationID,
                type, object : UmiConversationQueriedCallback {
                    override fun onConversationQueried(
                        conversation: UmiConversation?,
                        errorInfo: UmiError
                    ) {
                        mHandler.post {

                            val jsonObject = JSONObject()
                            jsonObject.put(
                                "queryConversationWithId",
                                JSONObject(toUmiConversationJson(conversation) ?: "{}")
                            )
                            jsonObject.put("messageId", messageId)
                            iMMessageChannel?.send(jsonObject.toString())
                        }
                    }
                }
            )
        }

    }

    /**
     * A two-step jump to a searched message. First it queries with reverse false and a count of up
     * to 100000, starting from the target message. Then queryHistoryMessagesBySearchUp loads 10
     * more, anchored on the first message returned, or with no anchor when nothing came back. Only
     * the second query's messages are sent, tagged with the target ID.
     */
    fun queryHistoryMessagesBySearch(
        conversationID: String, //需要查询历史消息的会话ID
        isPEER: Boolean = true, // 是否为单聊会话，否则为群会话
        localMessageID: String?
    ) {
        if (isInitSuccess && isImLogin()) {

            var conversationType = UmiConversationType.PEER
            if (!isPEER) conversationType = UmiConversationType.GROUP
            //创建消息查询配置对象。通过此配置对象，可以设置查询消息的数量等信息。
            val messageQueryConfig = UmiMessageQueryConfig()
            //[可选] 设置查询方向与单次查询的消息条数
            messageQueryConfig.reverse = false
            messageQueryConfig.count = 100000
            //设置查询的起始消息
            val message = UmiMessage()
            message.localMessageID = localMessageID
            message.conversationID = conversationID
            message.conversationType = conversationType
            messageQueryConfig.nextMessage = message
            //查询历史消息
            UmiIMSdkManager.getInstance().queryHistoryMessages(
                conversationID,
                conversationType,
                messageQueryConfig,
                object : UmiMessageQueriedCallback {
                    override fun onMessageQueried(
                        conversationID: String,
                        conversationType: UmiConversationType?,
                        messageList: ArrayList<UmiMessage>,
                        errorInfo: UmiError
                    ) {
                        if (messageList.isEmpty()) {
                            queryHistoryMessagesBySearchUp(
                                conversationID,
                                isPEER,
                                null,
                                messageList,
                                localMessageID
                            )
                        } else {
                            queryHistoryMessagesBySearchUp(
                                conversationID,
                                isPEER,
                                messageList[0].localMessageID,
                                messageList,
                                localMessageID
                            )
                        }
                    }
                })
        }


    }

    /**
     * The second step of the search jump: it queries 10 messages with reverse set, starting from
     * localMessageID when one is given. nextMessageId is echoed as messageId. An empty result
     * sends an empty object rather than an empty array, so the receiver must accept both shapes
     * under queryHistoryMessagesBySearch.
     */
    fun queryHistoryMessagesBySearchUp(
        conversationID: String, //需要查询历史消息的会话ID
        isPEER: Boolean = true, // 是否为单聊会话，否则为群会话
        localMessageID: String?,
        message: ArrayList<UmiMessage>,
        nextMessageId: String?
    ) {
        if (isInitSuccess && isImLogin()) {

            var conversationType = UmiConversationType.PEER
            if (!isPEER) conversationType = UmiConversationType.GROUP
            //创建消息查询配置对象。通过此配置对象，可以设置查询消息的数量等信息。
            val messageQueryConfig = UmiMessageQueryConfig()
            //[可选] 设置查询方向与单次查询的消息条数
            messageQueryConfig.reverse = true
            messageQueryConfig.count = 10
            // With no anchor, nextMessage keeps the value the config starts with.
            if (localMessageID != null) {

                val umiMessage = UmiMessage()
                umiMessage.localMessageID = localMessageID
                umiMessage.conversationID = conversationID
                umiMessage.conversationType = conversationType
                messageQueryConfig.nextMessage = umiMessage
            }
            //查询历史消息
            UmiIMSdkManager.getInstance().queryHistoryMessages(
                conversationID,
                conversationType,
                messageQueryConfig,
                object : UmiMessageQueriedCallback {
                    override fun onMessageQueried(
                        conversationID: String,
                        conversationType: UmiConversationType?,
                        messageList: ArrayList<UmiMessage>,
                        errorInfo: UmiError
                    ) {
                        mHandler.post {
                            if (messageList.isEmpty()) {
                                val jsonObject = JSONObject()
                                jsonObject.put("queryHistoryMessagesBySearch", JSONObject())
                                jsonObject.put("messageId", nextMessageId)

                                iMMessageChannel?.send(jsonObject.toString())
                            } else {
                                val json = GsonUtil.toJson(messageList)

                                val jsonArr = JSONArray(json)
                                val jsonObject = JSONObject()
                                jsonObject.put("queryHistoryMessagesBySearch", jsonArr)
                                jsonObject.put("messageId", nextMessageId)

                                iMMessageChannel?.send(jsonObject.toString())
                            }
                        }


                    }
                }
            )
        }


    }

    /**
     * Fetches group records by ID and sends the list under getGroupInfo without checking the
     * error. onUmiGroupListener calls it after each group info change.
     */
    fun getGroupInfoByGid(
        gidList: ArrayList<String>
    ) {
        if (isInitSuccess && isImLogin()) {

            UmiIMSdkManager.getInstance().getGroupInfo(
                gidList,
                object : OnGroupInfoListener {
                    override fun onGroupInfo(
                        groupInfos: ArrayList<UmiGroupInfo>?,
                        errorInfo: UmiError?
                    ) {
                        mHandler.post {
                            val json = GsonUtil.toJson(groupInfos)

                            val jsonArr = JSONArray(json)
                            val jsonObject = JSONObject()
                            jsonObject.put("getGroupInfo", jsonArr)

                            iMMessageChannel?.send(jsonObject.toString())
                            Log.e("UmiIMSdkManager","获取到的群信息" + jsonObject)
                        }
                    }
                }
            )
        }

    }

    /**
     * Sends the unread total as the string the SDK returns. A null or empty result, and any error,
     * send nothing. It is called after a sync finishes and after each batch of new messages.
     */
    fun getTotalUnreadMsgCount() {
        if (isInitSuccess && isImLogin()) {

            UmiIMSdkManager.getInstance().getTotalUnreadMsgCount(object : OnIMBaseCallback<String> {
                override fun onSuccess(data: String?) {
                    if (!data.isNullOrEmpty()) {
                        mHandler.post {
                            val jsonObject = JSONObject()
                            jsonObject.put("conversationTotalUnreadMessageCount", data)
                            iMMessageChannel?.send(jsonObject.toString())
                        }
                    }
                }

                override fun onError(code: Int, error: String?) {

                }
            })
        }

    }

    /**
     * Restores a conversation from JSON the caller holds, resets its @ marker to AT_NORMAL and
     * saves it, then refreshes the list whatever the result. Empty input or a failed parse returns
     * quietly. No init or login check runs here.
     */
    fun updateConversation(umiStr: String?) {
        Log.e("imTrace", "umiStr" + umiStr)
        if (umiStr.isNullOrEmpty()) return
        val conversation = GsonUtil.fromJson(umiStr, UmiConversation::class.java) ?: return
        conversation.groupAtType = GroupAtType.AT_NORMAL
        Log.e("imTrace", "umiStr>>>>" + toUmiConversationJson(conversation))

        UmiIMSdkManager.getInstance().updateConversation(
            conversation,
            object : ConversationUpdatedCallback {
                override fun onConversationUpdated(
                    conversationID: String?,
                    conversationType: UmiConversationType?,
                    errorInfo: UmiError?
                ) {
                    Log.e("imTrace", "umiStr>>>>更新成功" + errorInfo?.code)
                    queryConversationList()

                }
            })
    }

    fun updateConversationByMessage(message: UmiMessage) {
        val conversation = UmiConversation()
        conversation.groupAtType = GroupAtType.AT_ALL
        conversation.conversationID = message.conversationID
        conversation.groupID = message.groupID
        conversation.type = message.conversationType
        Log.e("imTrace", "umiStr>>>>" + toUmiConversationJson(conversation))
        UmiIMSdkManager.getInstance().updateConversation(
            conversation,
            object : ConversationUpdatedCallback {
                override fun onConversationUpdated(
                    conversationID: String?,
                    conversationType: UmiConversationType?,
                    errorInfo: UmiError?
                ) {
                    queryConversationList()

                }
            })
    }

    /**
     * Starts @ tracking after a new group @ message. It reads the conversation's unread count and,
     * when that is above zero, rescans that many recent messages. A null conversation or a zero
     * count stops here. This overload does no init check itself; the next step does.
     */
    fun queryConversationWithId(conversationID: String, conversationType: UmiConversationType) {
        UmiIMSdkManager.getInstance().queryConversationWithId(
            conversationID,
            conversationType
        ) { conversation, _ ->
            if (conversation != null && conversation.unreadMessageCount > 0) {
                queryHistoryMessagesByCount(conversationID, conversationType, conversation.unreadMessageCount)
            }
        }
    }

    /**
     * Scans the newest msgCount messages for mentions and stores the combined @ marker on the
     * conversation. Example: three unread messages, one naming mUserId and another naming
     * AtAllTag, give AT_ALL_AT_ME. With no @ messages it writes AT_NORMAL, which clears an earlier
     * marker. Only TEXT_AT messages that are UmiTextAtMessage instances count.
     */
    fun queryHistoryMessagesByCount(
        conversationID: String, //需要查询历史消息的会话ID
        conversationType: UmiConversationType, // 消息所属会话类型
        msgCount: Int
    ) {
        if (isInitSuccess && isImLogin()) {

            //创建消息查询配置对象。通过此配置对象，可以设置查询消息的数量等信息。
            val messageQueryConfig = UmiMessageQueryConfig()
            //[可选] 设置单次查询的消息条数
            messageQueryConfig.count = msgCount
            //[可选] 设置查询方向
            messageQueryConfig.reverse = true

            //查询历史消息
            UmiIMSdkManager.getInstance().queryHistoryMessages(
                conversationID,
                conversationType,
                messageQueryConfig,
                object : UmiMessageQueriedCallback {
                    override fun onMessageQueried(
                        conversationID: String,
                        // Named type, so the calls below take this function's non-null conversationType.
                        type: UmiConversationType?,
                        messageList: ArrayList<UmiMessage>,
                        errorInfo: UmiError
                    ) {
                        var atAllType: GroupAtType? = null
                        var atMeType: GroupAtType? = null
                        if (messageList.isNotEmpty()) {
                            messageList.forEach {
                                if (it.type == UmiMessageType.TEXT_AT) {
                                    if (it is UmiTextAtMessage) {
                                        // Matching is by exact entry: mUserId marks @me and the
                                        // literal AtAllTag marks @all. One message can set both.
                                        if (it.atUserList.contains(mUserId)) atMeType = GroupAtType.AT_ME
                                        if (it.atUserList.contains("AtAllTag")) atAllType = GroupAtType.AT_ALL
                                    }
                                }
                            }
                        }
                        if (atMeType != null && atAllType != null) {
                            updateConversationByMessage(conversationID, conversationType, GroupAtType.AT_ALL_AT_ME)
                        } else if (atMeType != null) {
                            updateConversationByMessage(conversationID, conversationType, GroupAtType.AT_ME)
                        } else if (atAllType != null) {
                            updateConversationByMessage(conversationID, conversationType, GroupAtType.AT_ALL)
                        } else {
                            updateConversationByMessage(conversationID, conversationType, GroupAtType.AT_NORMAL)
                        }

                    }
                })
        }

    }

    /**
     * Writes only the @ marker and identifiers; conversationID fills both conversationID and
     * groupID. The list is refreshed after the SDK replies, whatever the error.
     */
    fun updateConversationByMessage(
        conversationID: String,
        conversationType: UmiConversationType,
        groupAtType: GroupAtType
    ) {
        val conversation = UmiConversation()
        conversation.groupAtType = groupAtType
        conversation.conversationID = conversationID
        conversation.groupID = conversationID
        conversation.type = conversationType
        UmiIMSdkManager.getInstance().updateConversation(
            conversation,
            object : ConversationUpdatedCallback {
                override fun onConversationUpdated(
                    conversationID: String?,
                    conversationType: UmiConversationType?,
                    errorInfo: UmiError?
                ) {
                    queryConversationList()
                }
            })
    }
}
