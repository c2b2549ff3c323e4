package com.tornenor.im.sdk

import android.app.Application

import com.tornenor.im.sdk.config.IMLoginManager
import com.tornenor.im.sdk.config.UmiConversationFilterOption
import com.tornenor.im.sdk.config.UmiConversationQueryConfig
import com.tornenor.im.sdk.config.UmiConversationSearchConfig
import com.tornenor.im.sdk.config.UmiConversationType
import com.tornenor.im.sdk.config.UmiDeleteMessageConfig
import com.tornenor.im.sdk.config.UmiLoginType
import com.tornenor.im.sdk.config.UmiMessageQueryConfig
import com.tornenor.im.sdk.config.UmiMessageSearchConfig
import com.tornenor.im.sdk.config.UmiMessageSendConfig
import com.tornenor.im.sdk.delegate.IMConnectService
import com.tornenor.im.sdk.delegate.IMConversationService
import com.tornenor.im.sdk.delegate.IMFriendService
import com.tornenor.im.sdk.delegate.IMGroupService
import com.tornenor.im.sdk.delegate.IMLoginService
import com.tornenor.im.sdk.delegate.IMMessageService
import com.tornenor.im.sdk.delegate.IMUserService
import com.tornenor.im.sdk.delegate.UmiIMConnectDelegate
import com.tornenor.im.sdk.delegate.UmiIMConversationDelegate
import com.tornenor.im.sdk.delegate.UmiIMFriendDelegate
import com.tornenor.im.sdk.delegate.UmiIMGroupDelegate
import com.tornenor.im.sdk.delegate.UmiIMLoginDelegate
import com.tornenor.im.sdk.delegate.UmiIMMessageDelegate
import com.tornenor.im.sdk.delegate.UmiIMUserDelegate
import com.tornenor.im.sdk.delegate.UmiInvocationHandler
import com.tornenor.im.sdk.interfaces.ConversationUpdatedCallback
import com.tornenor.im.sdk.interfaces.CreateGroupListener
import com.tornenor.im.sdk.interfaces.GroupBaseListener
import com.tornenor.im.sdk.interfaces.GroupIsJoinListener
import com.tornenor.im.sdk.interfaces.MarkMessageAsReadCallback
import com.tornenor.im.sdk.interfaces.OnConnectStateListener
import com.tornenor.im.sdk.interfaces.OnFriendListListener
import com.tornenor.im.sdk.interfaces.OnGroupApplicationInfoListener
import com.tornenor.im.sdk.interfaces.OnGroupInfoListener
import com.tornenor.im.sdk.interfaces.OnGroupMemberInfosListener
import com.tornenor.im.sdk.interfaces.OnIMBaseCallback
import com.tornenor.im.sdk.interfaces.OnReceivePeerMessage
import com.tornenor.im.sdk.interfaces.OnSearchFriendListListener
import com.tornenor.im.sdk.interfaces.OnSendFailedTraceListener
import com.tornenor.im.sdk.interfaces.OnUmiConversationListener
import com.tornenor.im.sdk.interfaces.OnUmiFriendshipListener
import com.tornenor.im.sdk.interfaces.OnUmiGroupListener
import com.tornenor.im.sdk.interfaces.OnUmiResultCallback
import com.tornenor.im.sdk.interfaces.OnUmiUserListener
import com.tornenor.im.sdk.interfaces.OnUsersInGroupListener
import com.tornenor.im.sdk.interfaces.RevokeMessageListener
import com.tornenor.im.sdk.interfaces.UmiConversationDeletedCallback
import com.tornenor.im.sdk.interfaces.UmiConversationKeySearchCallback
import com.tornenor.im.sdk.interfaces.UmiConversationListQueriedCallback
import com.tornenor.im.sdk.interfaces.UmiConversationQueriedCallback
import com.tornenor.im.sdk.interfaces.UmiConversationSearchedCallback
import com.tornenor.im.sdk.interfaces.UmiConversationUnreadMessageCountClearedCallback
import com.tornenor.im.sdk.interfaces.UmiConversationsQueriedCallback
import com.tornenor.im.sdk.interfaces.UmiLogOutCallback
import com.tornenor.im.sdk.interfaces.UmiLoginCallback
import com.tornenor.im.sdk.interfaces.UmiMessageDeletedCallback
import com.tornenor.im.sdk.interfaces.UmiMessageLocalExtendedDataUpdatedCallback
import com.tornenor.im.sdk.interfaces.UmiMessageQueriedCallback
import com.tornenor.im.sdk.interfaces.UmiMessageSearchedCallback
import com.tornenor.im.sdk.interfaces.UmiMessageSentCallback
import com.tornenor.im.sdk.interfaces.UmiUsersInfoQueriedCallback
import com.tornenor.im.sdk.interfaces.UserInfoUpdatedCallback
import com.tornenor.im.sdk.interfaces.UsersOnlineStatusCallback
import com.tornenor.im.sdk.interfaces.onCustomBusinessMessageListener
import com.tornenor.im.sdk.model.GroupJoinSourceType
import com.tornenor.im.sdk.model.GroupMemberFilter
import com.tornenor.im.sdk.model.UmiConversation
import com.tornenor.im.sdk.model.UmiGroupInfo
import com.tornenor.im.sdk.model.UmiMessage
import com.tornenor.im.sdk.model.UmiPublishUserInfo
import com.tornenor.im.sdk.model.UmiSearchGroupMembersParam
import com.tornenor.im.sdk.model.UmiSetGroupMemberInfo

import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.listener.OnBase
import io.openim.android.sdk.models.InitConfig

import java.lang.reflect.Proxy

/**
 * The constructor is private, so getInstance is the only way in. One manager, and one proxy per
 * service, exists per process.
 */
class UmiIMSdkManager private constructor() {

    private var application: Application? = null

    /**
     * The connect and login delegates are used directly and are never wrapped in a proxy, so their
     * calls do not pass through UmiInvocationHandler.
     */
    private val imConnectDelegate: IMConnectService = UmiIMConnectDelegate()
    /**
     * This must stay declared above the init block. Kotlin runs property initializers and init
     * blocks in source order, and every UmiInvocationHandler built there receives this login
     * delegate.
     */
    private val imLoginDelegate: IMLoginService = UmiIMLoginDelegate()
    /**
     * These five have no initializer. Each is assigned exactly once in the init block, always to a
     * proxy rather than the raw delegate.
     */
    private val imMessageDelegate: IMMessageService
    private val imConversationDelegate: IMConversationService
    private val imUserDelegate: IMUserService
    private val imGroupDelegate: IMGroupService
    private val imFriendDelegate: IMFriendService

    companion object {
        @Volatile
        private var instance: UmiIMSdkManager? = null

        fun getInstance(): UmiIMSdkManager {
            // Double-checked locking. The first read skips the lock once the instance exists, and
            // the second check inside the lock stops two racing threads from each building a
            // manager, and so a second set of delegates and proxies.
            return instance ?: synchronized(this) {
                instance ?: UmiIMSdkManager().also { instance = it }
            }
        }

        /**
         * This only toggles IMLog. It does not touch getInstance, so it can be called before the
         * manager or the SDK exists.
         */
        fun enableLog(enable: Boolean) {
            IMLog.enable(enable)
        }

        /**
         * 获取IM消息管理模块
         *
         * @return IM消息管理模块
         */
        fun getMessageManager(): IMMessageService = getInstance().imMessageDelegate

        /**
         * 获取IM会话管理模块
         *
         * @return IM会话管理模块
         */
        fun getConversationManager(): IMConversationService = getInstance().imConversationDelegate
    }

    init {
        // Each delegate is wrapped in a dynamic proxy; the named methods are handed to the invocation handler separately
        val messageDelegate = UmiIMMessageDelegate()
        // These are plain method-name strings matched by name. Renaming or overloading a method on
        // the service interface will not update this set, so keep the two in step by hand.
        val messageMethods = hashSetOf("receiveMessage", "removeReceivePeerMessageCallback", "setCustomBusinessMessage")
        val messageHandler = UmiInvocationHandler(messageDelegate, messageMethods, imLoginDelegate)
        // The proxy implements only the interfaces the delegate class declares directly
        // (javaClass.interfaces), not ones inherited from a superclass. The cast to
        // IMMessageService throws ClassCastException at construction if UmiIMMessageDelegate stops
        // listing it directly.
        imMessageDelegate = Proxy.newProxyInstance(
            messageDelegate.javaClass.classLoader,
            messageDelegate.javaClass.interfaces,
            messageHandler
        ) as IMMessageService

        val conversationDelegate = UmiIMConversationDelegate()
        val conversationMethods = hashSetOf("setConversationListener", "removeConversationListener", "setCustomBusinessMessage")
        val conversationHandler = UmiInvocationHandler(conversationDelegate, conversationMethods, imLoginDelegate)
        imConversationDelegate = Proxy.newProxyInstance(
            conversationDelegate.javaClass.classLoader,
            conversationDelegate.javaClass.interfaces,
            conversationHandler
        ) as IMConversationService

        val userDelegate = UmiIMUserDelegate()
        // Only addUserInfoListener is named here. The manager's own addUserInfoListener below goes
        // to IMEvent instead of this proxy, so it does not pass through this handler.
        val userMethods = hashSetOf("addUserInfoListener")
        val userHandler = UmiInvocationHandler(userDelegate, userMethods, imLoginDelegate)
        imUserDelegate = Proxy.newProxyInstance(
            userDelegate.javaClass.classLoader,
            userDelegate.javaClass.interfaces,
            userHandler
        ) as IMUserService

        val groupDelegate = UmiIMGroupDelegate()
        val groupMethods = hashSetOf("setGroupListener", "removeGroupListener")
        val groupHandler = UmiInvocationHandler(groupDelegate, groupMethods, imLoginDelegate)
        imGroupDelegate = Proxy.newProxyInstance(
            groupDelegate.javaClass.classLoader,
            groupDelegate.javaClass.interfaces,
            groupHandler
        ) as IMGroupService

        val friendDelegate = UmiIMFriendDelegate()
        // The manager's friendship listener methods go to IMEvent and not to setFriendshipListener
        // on this proxy.
        val friendMethods = hashSetOf("setFriendshipListener")
        val friendHandler = UmiInvocationHandler(friendDelegate, friendMethods, imLoginDelegate)
        imFriendDelegate = Proxy.newProxyInstance(
            friendDelegate.javaClass.classLoader,
            friendDelegate.javaClass.interfaces,
            friendHandler
        ) as IMFriendService
    }

    /**
     * 初始化SDK
     *
     * @param application 应用程序上下文
     * @param host IM服务器地址
     * @param ws WebSocket地址
     * @param initConfig 初始化配置
     * @return 初始化结果
     */
    fun initSDK(application: Application, host: String, ws: String, initConfig: InitConfig? = null): Boolean {
        // The application is stored before delegating, so it is kept even when initSDK returns
        // false. The Boolean result is the login delegate's, returned unchanged.
        this.application = application
        return imLoginDelegate.initSDK(application, host, ws, initConfig)
    }

    /**
     * 反初始化SDK
     */
    fun unInit() {
        // This forwards to the login delegate only. Listeners registered on IMEvent or the connect
        // delegate are not removed here.
        imLoginDelegate.unInit()
    }

    /**
     * 设置发送失败跟踪监听器
     *
     * @param sendFailedTraceListener 发送失败跟踪监听器
     */
    fun setSendFailedTrace(sendFailedTraceListener: OnSendFailedTraceListener) {
        // This goes through the message proxy, so it is subject to the same invocation handler as
        // the other message calls.
        imMessageDelegate.setSendFailedTrace(sendFailedTraceListener)
    }

    /**
     * 获取IM登录状态
     *
     * @return 登录状态
     */
    fun getIMLoginStatus(): UmiLoginType {
        return imLoginDelegate.getLoginStatus()
    }

    /**
     * 检查用户是否已登录
     *
     * @return 是否已登录
     */
    fun isImLogin(): Boolean {
        // Only LOGIN counts as logged in; every other UmiLoginType state yields false.
        return imLoginDelegate.getLoginStatus() == UmiLoginType.LOGIN
    }

    /**
     * 获取IM Token
     *
     * @return IM服务器Token
     */
    fun getImToken(): String {
        // This reads the token from IMLoginManager, not from imLoginDelegate, so it does not
        // depend on getLoginStatus.
        return IMLoginManager.imToken
    }

    /**
     * 登录
     *
     * @param userID 用户ID
     * @param imToken IM服务器Token
     * @param umiLoginCallback 登录回调
     */
    fun login(userID: String, imToken: String, umiLoginCallback: UmiLoginCallback? = null) {
        imLoginDelegate.login(userID, imToken, umiLoginCallback)
    }

    /**
     * 登出
     *
     * @param onLogOutCallback 登出回调
     */
    fun logout(onLogOutCallback: UmiLogOutCallback? = null) {
        // A null callback is allowed, and the logout outcome is then not reported.
        imLoginDelegate.logout(onLogOutCallback)
    }

    /**
     * 添加连接状态监听器
     *
     * @param connectStateListener 连接状态监听器
     */
    fun addConnectStateCallback(connectStateListener: OnConnectStateListener) {
        // This goes to the unproxied connect delegate, so it can be called before login without
        // passing through UmiInvocationHandler.
        imConnectDelegate.addConnectStateCallback(connectStateListener)
    }

    /**
     * 移除连接状态监听器
     *
     * @param connectStateListener 连接状态监听器
     */
    fun removeConnectStateCallback(connectStateListener: OnConnectStateListener) {
        imConnectDelegate.removeConnectStateCallback(connectStateListener)
    }

    /**
     * 注册Activity生命周期回调
     */
    fun registerActivityLifecycleCallbacks() {
        imConnectDelegate.registerActivityLifecycleCallbacks()
    }

    /**
     * 发送消息
     *
     * @param message 消息对象
     * @param receiveUserID 接收者用户ID（单聊）
     * @param receiveGroupID 接收者群组ID（群聊）
     * @param sendConfig 消息发送配置
     * @param messageSendCallback 发送回调
     */
    fun sendMessage(
        message: UmiMessage,
        receiveUserID: String? = null,
        receiveGroupID: String? = null,
        sendConfig: UmiMessageSendConfig,
        messageSendCallback: UmiMessageSentCallback? = null,
    ) {
        // Both receiver IDs are nullable and default to null. They are passed through unchanged,
        // and this method does not check that exactly one of them is set.
        imMessageDelegate.sendMessage(message, receiveUserID, receiveGroupID, sendConfig, messageSendCallback)
    }

    /**
     * 撤回消息（增强版）
     *
     * @param conversationID 会话ID
     * @param conversationType 会话类型
     * @param clientMsgID 客户端消息ID
     * @param revokeMessageListener 撤回消息回调
     */
    fun revokeMessageV2(conversationID: String, conversationType: UmiConversationType, clientMsgID: String, revokeMessageListener: RevokeMessageListener?) {
        imMessageDelegate.revokeMessageV2(conversationID, conversationType, clientMsgID, revokeMessageListener)
    }

    /**
     * 添加接收点对点消息监听器
     *
     * @param listener 点对点消息监听器
     */
    fun addReceivePeerMessageCallback(listener: OnReceivePeerMessage) {
        // The public name differs from the service method. It calls receiveMessage, which is one
        // of the names listed in messageMethods.
        imMessageDelegate.receiveMessage(listener)
    }

    /**
     * 移除接收点对点消息监听器
     *
     * @param listener 点对点消息监听器
     */
    fun removeReceivePeerMessageCallback(listener: OnReceivePeerMessage) {
        imMessageDelegate.removeReceivePeerMessageCallback(listener)
    }

    /**
     * 查询历史消息
     *
     * @param conversationID 会话ID
     * @param conversationType 会话类型
     * @param config 查询配置
     * @param listener 查询回调
     */
    fun queryHistoryMessages(
        conversationID: String,
        conversationType: UmiConversationType = UmiConversationType.PEER,
        config: UmiMessageQueryConfig,
        listener: UmiMessageQueriedCallback,
    ) {
        // conversationType defaults to PEER above, so group history needs an explicit GROUP-style
        // type or the lookup uses the single-chat kind.
        imMessageDelegate.queryHistoryMessages(conversationID, conversationType, config, listener)
    }

    /**
     * 删除消息（多条）
     *
     * @param conversationID 会话ID
     * @param conversationType 会话类型
     * @param messageList 要删除的消息列表
     * @param deleteConfig 删除配置
     * @param messageDeleteCallback 删除回调
     */
    fun deleteMessage(
        conversationID: String,
        conversationType: UmiConversationType,
        messageList: ArrayList<UmiMessage>,
        deleteConfig: UmiDeleteMessageConfig,
        messageDeleteCallback: UmiMessageDeletedCallback? = null,
    ) {
        imMessageDelegate.deleteMessage(conversationID, conversationType, messageList, deleteConfig, messageDeleteCallback)
    }

    /**
     * 更新本地消息扩展字段
     *
     * @param sourceID 会话ID
     * @param umiConversationType 会话类型
     * @param messageID 消息ID
     * @param localEx 本地扩展字段,仅存本地
     * @param extendedDataUpdatedCallback 更新回调
     */
    fun updateMessageLocalExtendedData(sourceID: String, umiConversationType: UmiConversationType, messageID: String, localEx: String, extendedDataUpdatedCallback: UmiMessageLocalExtendedDataUpdatedCallback? = null) {
        imMessageDelegate.updateMessageLocalExtendedData(sourceID, umiConversationType, messageID, localEx, extendedDataUpdatedCallback)
    }

    /**
     * 添加会话监听器
     *
     * @param listener 会话监听器
     */
    fun addConversationListener(listener: OnUmiConversationListener) {
        imConversationDelegate.setConversationListener(listener)
    }

    /**
     * 移除会话监听器
     *
     * @param listener 会话监听器
     */
    fun removeConversationListener(listener: OnUmiConversationListener) {
        imConversationDelegate.removeConversationListener(listener)
    }

    /**
     * 根据会话ID查询
     *
     * @param conversationID 会话ID
     * @param conversationType 会话类型
     * @param listener 查询回调
     */
    fun queryConversationWithId(conversationID: String, conversationType: UmiConversationType, listener: UmiConversationQueriedCallback) {
        imConversationDelegate.queryConversationWithId(conversationID, conversationType, listener)
    }

    /**
     * 批量根据会话ID查询
     *
     * @param conversationIDs 会话ID列表
     * @param listener 查询回调
     */
    fun queryConversationWithIds(conversationIDs: List<String>, listener: UmiConversationsQueriedCallback) {
        imConversationDelegate.queryConversationWithIds(conversationIDs, listener)
    }

    /**
     * 查询会话列表
     *
     * @param queryConfig 查询配置
     * @param filterOption 过滤配置
     * @param listener 查询回调
     */
    fun queryConversationList(queryConfig: UmiConversationQueryConfig? = null, filterOption: UmiConversationFilterOption? = null, listener: UmiConversationListQueriedCallback) {
        imConversationDelegate.queryConversationList(queryConfig, filterOption, listener)
    }

    /**
     * 更新会话
     *
     * @param conversation 会话
     * @param conversationUpdateCallback 更新回调
     */
    fun updateConversation(conversation: UmiConversation, conversationUpdateCallback: ConversationUpdatedCallback? = null) {
        imConversationDelegate.updateConversation(conversation, conversationUpdateCallback)
    }

    /**
     * 更新会话置顶状态
     *
     * @param conversationID 会话ID
     * @param conversationType 会话类型
     * @param isPinned 要更新的会话置顶状态
     * @param conversationUpdateCallback 更新回调
     */
    fun updateConversationPinnedState(conversationID: String, conversationType: UmiConversationType, isPinned: Boolean, conversationUpdateCallback: ConversationUpdatedCallback? = null) {
        imConversationDelegate.updateConversationPinnedState(conversationID, conversationType, isPinned, conversationUpdateCallback)
    }

    /**
     * 设置会话草稿
     *
     * @param conversationID 会话ID
     * @param conversationType 会话类型
     * @param draftText 草稿文本
     * @param conversationUpdateCallback 更新回调
     */
    fun setConversationDraft(conversationID: String, conversationType: UmiConversationType, draftText: String?, conversationUpdateCallback: ConversationUpdatedCallback?) {
        imConversationDelegate.setConversationDraft(conversationID, conversationType, draftText, conversationUpdateCallback)
    }

    /**
     * 获取未读消息总数
     *
     * @param onIMBaseCallback 获取回调
     */
    fun getTotalUnreadMsgCount(onIMBaseCallback: OnIMBaseCallback<String>) {
        imConversationDelegate.getTotalUnreadMsgCount(onIMBaseCallback)
    }

    /**
     * 清除会话未读消息数
     *
     * @param conversationID 会话ID
     * @param conversationType 会话类型
     * @param countClearCallback 清除回调
     */
    fun clearConversationUnreadMessageCount(conversationID: String?, conversationType: UmiConversationType, countClearCallback: UmiConversationUnreadMessageCountClearedCallback? = null) {
        imConversationDelegate.clearConversationUnreadMessageCount(conversationID, conversationType, countClearCallback)
    }

    /**
     * 删除会话
     *
     * @param conversationID 会话ID
     * @param conversationType 会话类型
     * @param deleteConfig 删除配置
     * @param conversationDeletedCallback 删除回调
     */
    fun deleteConversation(conversationID: String, conversationType: UmiConversationType, deleteConfig: UmiDeleteMessageConfig?, conversationDeletedCallback: UmiConversationDeletedCallback? = null) {
        imConversationDelegate.deleteConversation(conversationID, conversationType, deleteConfig, conversationDeletedCallback)
    }

    /**
     * 根据会话ID删除会话消息
     *
     * @param conversationID 会话ID
     * @param conversationType 会话类型
     * @param deleteConfig 删除配置
     * @param conversationDeletedCallback 删除回调
     */
    fun deleteMessageByConversationID(conversationID: String, conversationType: UmiConversationType, deleteConfig: UmiDeleteMessageConfig?, conversationDeletedCallback: UmiConversationDeletedCallback?) {
        imConversationDelegate.deleteMessageByConversationID(conversationID, conversationType, deleteConfig, conversationDeletedCallback)
    }

    /**
     * 查询指定用户的信息
     *
     * @param userIDList 查询的目标用户ID列表
     * @param query 查询用户信息回调
     */
    fun queryUsersInfo(userIDList: List<String>, query: UmiUsersInfoQueriedCallback) {
        imUserDelegate.queryUsersInfo(userIDList, query)
    }

    /**
     * 更新用户信息
     *
     * @param userInfo 要更新的用户信息
     * @param updatedCallback 更新用户信息回调
     */
    fun updateUserInfo(userInfo: UmiPublishUserInfo, updatedCallback: UserInfoUpdatedCallback? = null) {
        imUserDelegate.updateSelfUserInfo(userInfo, updatedCallback)
    }

    /**
     * 订阅指定用户在线状态
     *
     * @param userIDs 查询用户列表
     * @param callback 订阅用户在线状态回调
     */
    fun subscribeUsersOnlineStatus(userIDs: List<String?>, callback: UsersOnlineStatusCallback?) {
        // Online-status subscription goes straight to IMEvent, bypassing imUserDelegate and its
        // proxy.
        IMEvent.instance.subscribeUsersOnlineStatus(userIDs, callback)
    }

    /**
     * 取消订阅指定用户在线状态
     *
     * @param userIDs 查询用户列表
     * @param callback 取消订阅用户在线状态回调
     */
    fun unsubscribeUsersOnlineStatus(userIDs: List<String?>, callback: OnUmiResultCallback<String>?) {
        // The unsubscribe call has a different name on IMEvent (unsubscribeOnlineUsersStatus) from
        // this method's name.
        IMEvent.instance.unsubscribeOnlineUsersStatus(userIDs, callback)
    }

    /**
     * 获取登录用户的订阅状态信息
     *
     * @param userIDs 查询用户列表
     * @param callback 获取登录用户的订阅状态回调
     */
    fun getSubscribeUsersOnlineStatus(userIDs: List<String?>, callback: UsersOnlineStatusCallback?) {
        IMEvent.instance.getSubscribeUsersOnlineStatus(userIDs, callback)
    }

    /**
     * 添加用户监听器
     *
     * @param userListener 用户监听器
     */
    fun addUserInfoListener(userListener: OnUmiUserListener) {
        // User listeners are registered on IMEvent, not through imUserDelegate. Adding and
        // removing must both use IMEvent for removal to match.
        IMEvent.instance.addUserListener(userListener)
    }

    /**
     * 移除用户监听器
     *
     * @param userListener 用户监听器
     */
    fun removeUserInfoListener(userListener: OnUmiUserListener) {
        IMEvent.instance.removeUserListener(userListener)
    }

    /**
     * 搜索本地会话
     *
     * @param searchConfig 会话内容搜索配置
     * @param searchCallback 会话搜索回调
     */
    fun searchLocalConversationByMessage(
        searchConfig: UmiConversationSearchConfig,
        searchCallback: UmiConversationSearchedCallback,
    ) {
        imConversationDelegate.searchLocalConversations(searchConfig, searchCallback)
    }

    /**
     * 模糊搜索会话
     *
     * @param keyword              关键词
     * @param searchCallback 会话搜索回调
     */
    fun searchConversations(
        keyword: String,
        searchCallback: UmiConversationKeySearchCallback,
    ) {
        imConversationDelegate.searchConversations(keyword, searchCallback)
    }

    /**
     * 根据会话扩展信息精确搜索会话
     *
     * @param keyword              关键词
     * @param searchCallback 会话搜索回调
     */
    fun searchConversationsByEx(
        keyword: String,
        searchCallback: UmiConversationKeySearchCallback,
    ) {
        imConversationDelegate.searchConversationsByEx(keyword, searchCallback)
    }

    /**
     * 搜索本地消息
     *
     * @param conversationID 会话ID
     * @param conversationType 会话类型
     * @param searchConfig 消息搜索配置
     * @param searchCallback 消息搜索回调
     */
    fun searchLocalMessages(
        conversationID: String,
        conversationType: UmiConversationType,
        searchConfig: UmiMessageSearchConfig,
        searchCallback: UmiMessageSearchedCallback,
    ) {
        imMessageDelegate.searchLocalMessages(conversationID, conversationType, searchConfig, searchCallback)
    }

    /**
     * 根据会话ID将会话内所有消息标记为已读
     *
     * @param conversationID 会话ID
     * @param conversationType 会话类型
     * @param markMessageAsReadCallback 消息标记已读回调
     */
    fun markMessageAsReadByConID(conversationID: String, conversationType: UmiConversationType, markMessageAsReadCallback: MarkMessageAsReadCallback? = null) {
        imMessageDelegate.markMessageAsReadByConID(conversationID, conversationType, markMessageAsReadCallback)
    }

    /**
     * 根据消息ID将会话内指定的消息标记为已读
     *
     * @param conversationID 会话ID
     * @param conversationType 会话类型
     * @param clientMsgIDs 客户端消息ID列表
     * @param markMessageAsReadCallback 消息标记已读回调
     */
    fun markMessagesAsReadByMsgID(
        conversationID: String,
        conversationType: UmiConversationType,
        clientMsgIDs: List<String>,
        markMessageAsReadCallback: MarkMessageAsReadCallback? = null
    ) {
        imMessageDelegate.markMessagesAsReadByMsgID(conversationID, conversationType, clientMsgIDs, markMessageAsReadCallback)
    }

    /**
     * 设置群组监听器
     *
     * @param umiGroupListener 群组监听器
     */
    fun setGroupListener(umiGroupListener: OnUmiGroupListener) {
        imGroupDelegate.setGroupListener(umiGroupListener)
    }

    /**
     * 移除群组监听器
     *
     * @param umiGroupListener 群组监听器
     */
    fun removeGroupListener(umiGroupListener: OnUmiGroupListener) {
        imGroupDelegate.removeGroupListener(umiGroupListener)
    }

    /**
     * 创建群
     *
     * @param memberUserIDs 群成员UserID列表
     * @param adminUserIDs 群管理员列表
     * @param umiGroupInfo 群信息
     * @param ownerUserID 群主ID
     * @param createGroupListener 创建群监听器
     */
    fun createGroup(
        memberUserIDs: ArrayList<String>?,
        adminUserIDs: ArrayList<String>?,
        umiGroupInfo: UmiGroupInfo,
        ownerUserID: String,
        createGroupListener: CreateGroupListener? = null
    ) {
        imGroupDelegate.createGroup(memberUserIDs, adminUserIDs, umiGroupInfo, ownerUserID, createGroupListener)
    }

    /**
     * 加入/申请加入群聊
     *
     * @param groupId 群ID
     * @param reason 理由消息
     * @param joinSource 加群来源类型
     * @param groupBaseListener 回调
     */
    fun joinGroup(groupId: String, reason: String?, joinSource: GroupJoinSourceType, groupBaseListener: GroupBaseListener?) {
        imGroupDelegate.joinGroup(groupId, reason, joinSource, groupBaseListener)
    }

    /**
     * 邀请用户加入群聊
     *
     * @param groupId 群ID
     * @param uidList 邀请的用户UID列表
     * @param reason 理由消息
     * @param groupBaseListener 回调
     */
    fun inviteUserToGroup(groupId: String, uidList: List<String>, reason: String?, groupBaseListener: GroupBaseListener?) {
        imGroupDelegate.inviteUserToGroup(groupId, uidList, reason, groupBaseListener)
    }

    /**
     * 获取已加入的群聊列表
     *
     * @param groupInfoListener 回调
     */
    fun getJoinedGroupList(groupInfoListener: OnGroupInfoListener?) {
        imGroupDelegate.getJoinedGroupList(groupInfoListener)
    }

    /**
     * 接受加群申请
     *
     * @param groupId 群ID
     * @param uid 用户UID
     * @param handleMsg 理由消息
     * @param groupBaseListener 回调
     */
    fun acceptGroupApplication(groupId: String, uid: String, handleMsg: String?, groupBaseListener: GroupBaseListener?) {
        imGroupDelegate.acceptGroupApplication(groupId, uid, handleMsg, groupBaseListener)
    }

    /**
     * 拒绝加群申请
     *
     * @param groupId 群ID
     * @param uid 用户UID
     * @param handleMsg 理由消息
     * @param groupBaseListener 回调
     */
    fun refuseGroupApplication(groupId: String, uid: String, handleMsg: String?, groupBaseListener: GroupBaseListener?) {
        imGroupDelegate.refuseGroupApplication(groupId, uid, handleMsg, groupBaseListener)
    }

    /**
     * 获取群成员列表
     *
     * @param groupId 群ID
     * @param memberFilter 群成员筛选条件
     * @param offset 列表偏移量
     * @param count 列表条数
     * @param groupMemberInfosListener 回调
     */
    fun getGroupMemberList(groupId: String, memberFilter: GroupMemberFilter, offset: Int, count: Int, groupMemberInfosListener: OnGroupMemberInfosListener?) {
        // offset and count are passed through as given; paging bounds are not checked here.
        imGroupDelegate.getGroupMemberList(groupId, memberFilter, offset, count, groupMemberInfosListener)
    }

    /**
     * 批量获取群成员信息
     *
     * @param groupId 群ID
     * @param userIdList 用户UID列表
     * @param listener 回调
     */
    fun getUsersInGroup(groupId: String, userIdList: List<String>, listener: OnUsersInGroupListener?) {
        imGroupDelegate.getUsersInGroup(groupId, userIdList, listener)
    }

    /**
     * 获取群主和管理员列表
     *
     * @param groupId 群ID
     * @param groupMemberInfosListener 回调
     */
    fun getGroupMemberOwnerAndAdmin(groupId: String, groupMemberInfosListener: OnGroupMemberInfosListener?) {
        imGroupDelegate.getGroupMemberOwnerAndAdmin(groupId, groupMemberInfosListener)
    }

    /**
     * 获取指定群成员信息
     *
     * @param groupId 群ID
     * @param uidList 指定用户UID列表
     * @param groupMemberInfosListener 回调
     */
    fun getSpecifiedGroupMembersInfo(groupId: String, uidList: List<String>, groupMemberInfosListener: OnGroupMemberInfosListener?) {
        imGroupDelegate.getSpecifiedGroupMembersInfo(groupId, uidList, groupMemberInfosListener)
    }

    /**
     * 获取指定群信息
     *
     * @param gidList 群ID列表
     * @param onGroupInfoListener 回调
     */
    fun getGroupInfo(gidList: ArrayList<String>, onGroupInfoListener: OnGroupInfoListener?) {
        imGroupDelegate.getGroupInfo(gidList, onGroupInfoListener)
    }

    /**
     * 设置群管理信息
     *
     * @param umiGroupInfo 群信息
     * @param onGroupBaseListener 回调
     */
    fun setGroupInfo(umiGroupInfo: UmiGroupInfo, onGroupBaseListener: GroupBaseListener? = null) {
        imGroupDelegate.setGroupInfo(umiGroupInfo, onGroupBaseListener)
    }

    /**
     * 设置群公告
     *
     * @param groupId  群ID
     * @param notice   公告内容
     * @param onGroupBaseListener 回调
     */
    fun setGroupNotice(groupId: String, notice: String, onGroupBaseListener: GroupBaseListener? = null) {
        // A fresh UmiGroupInfo carries only the group ID and the notice. Every other field keeps
        // its UmiGroupInfo default, so callers cannot change other group settings through this
        // method.
        val groupInfo = UmiGroupInfo()
        groupInfo.groupID = groupId
        groupInfo.notification = notice
        // groupName is set to null explicitly rather than left to the default, so the request
        // never carries a name, whatever the class defaults to.
        groupInfo.groupName = null
        // This goes through the public setGroupInfo, so it follows the same group-delegate path as
        // a full group update.
        setGroupInfo(groupInfo, onGroupBaseListener)
    }

    /**
     * 设置群成员属性
     *
     * @param umiSetGroupMemberInfo 群成员属性信息
     * @param onGroupBaseListener 回调
     */
    fun setGroupMemberInfo(umiSetGroupMemberInfo: UmiSetGroupMemberInfo, onGroupBaseListener: GroupBaseListener?) {
        imGroupDelegate.setGroupMemberInfo(umiSetGroupMemberInfo, onGroupBaseListener)
    }

    /**
     * 搜索群成员
     *
     * @param searchGroupMembersParam 过滤群成员信息
     * @param groupMembersInfoListener 回调
     */
    fun searchGroupMembers(searchGroupMembersParam: UmiSearchGroupMembersParam, groupMembersInfoListener: OnGroupMemberInfosListener?) {
        imGroupDelegate.searchGroupMembers(searchGroupMembersParam, groupMembersInfoListener)
    }

    /**
     * 移交群主
     *
     * @param groupId 群ID
     * @param userId 用户ID
     * @param groupBaseListener 回调
     */
    fun transferGroupOwner(groupId: String, userId: String, groupBaseListener: GroupBaseListener?) {
        imGroupDelegate.transferGroupOwner(groupId, userId, groupBaseListener)
    }

    /**
     * 获取收到的入群申请
     *
     * @param groupApplicationInfoListener 回调
     */
    fun getRecvGroupApplicationList(groupApplicationInfoListener: OnGroupApplicationInfoListener) {
        imGroupDelegate.getRecvGroupApplicationList(groupApplicationInfoListener)
    }

    /**
     * 踢出群聊
     *
     * @param groupId 群ID
     * @param uidList 用户UID列表
     * @param reason 理由消息
     * @param groupBaseListener 回调
     */
    fun kickGroupMember(groupId: String, uidList: List<String>, reason: String?, groupBaseListener: GroupBaseListener?) {
        imGroupDelegate.kickGroupMember(groupId, uidList, reason, groupBaseListener)
    }

    /**
     * 解散群聊
     *
     * @param groupId 群ID
     * @param groupBaseListener 回调
     */
    fun dismissGroup(groupId: String, groupBaseListener: GroupBaseListener?) {
        imGroupDelegate.dismissGroup(groupId, groupBaseListener)
    }

    /**
     * 退出群聊
     *
     * @param groupId 群ID
     * @param groupBaseListener 回调
     */
    fun quitGroup(groupId: String, groupBaseListener: GroupBaseListener?) {
        imGroupDelegate.quitGroup(groupId, groupBaseListener)
    }

    /**
     * 自己是否在群聊中
     *
     * @param groupId 群ID
     * @param isJoinListener 回调
     */
    fun isJoinGroup(groupId: String, isJoinListener: GroupIsJoinListener) {
        imGroupDelegate.isJoinGroup(groupId, isJoinListener)
    }

    /**
     * 搜索群聊
     *
     * @param keywordList 搜索关键词列表
     * @param onGroupInfoListener 回调
     */
    fun searchGroups(keywordList: List<String>, isSearchGroupID: Boolean, isSearchGroupName: Boolean, onGroupInfoListener: OnGroupInfoListener?) {
        imGroupDelegate.searchGroups(keywordList, isSearchGroupID, isSearchGroupName, onGroupInfoListener)
    }

    /**
     * 设置自定义消息监听器
     *
     * @param onCustomBusinessMessageListener 自定义消息监听器
     */
    fun setCustomBusinessListener(onCustomBusinessMessageListener: onCustomBusinessMessageListener) {
        // setCustomBusinessMessage is in messageMethods, so this listener is handed to the
        // invocation handler as well as the delegate path.
        imMessageDelegate.setCustomBusinessMessage(onCustomBusinessMessageListener)
    }

    /**
     * 添加好友监听器
     *
     * @param onUmiFriendshipListener 好友监听器
     */
    fun addFriendshipListener(onUmiFriendshipListener: OnUmiFriendshipListener) {
        // Friend listeners live on IMEvent. imFriendDelegate is only used here for list and search
        // queries.
        IMEvent.instance.addFriendListener(onUmiFriendshipListener)
    }

    /**
     * 移除好友监听器
     *
     * @param onUmiFriendshipListener 好友监听器
     */
    fun removeFriendshipListener(onUmiFriendshipListener: OnUmiFriendshipListener) {
        IMEvent.instance.removeFriendListener(onUmiFriendshipListener)
    }

    /**
     * 获取好友列表
     *
     * @param filterBlack 是否过滤黑名单
     * @param onFriendListListener 回调
     */
    fun getFriendList(filterBlack: Boolean = true, onFriendListListener: OnFriendListListener? = null) {
        // filterBlack defaults to true, so the default call leaves out blacklisted friends.
        imFriendDelegate.getFriendList(filterBlack, onFriendListListener)
    }

    /**
     * 搜索好友
     *
     * @param keywordList 搜索关键词列表
     * @param onSearchFriendListener 回调
     */
    fun searchFriends(keywordList: List<String>, isSearchUserID: Boolean, isSearchNickname: Boolean, isSearchRemark: Boolean, onSearchFriendListener: OnSearchFriendListListener?) {
        imFriendDelegate.searchFriends(keywordList, isSearchUserID, isSearchNickname, isSearchRemark, onSearchFriendListener)
    }

    /**
     * 更新Fcm Token
     *
     * @param fcmToken fcm token
     */
    fun updateFcmToken(fcmToken: String) {
        // Both overrides only call the OnBase defaults, so success or failure is never forwarded.
        // Callers get no signal whether the token was accepted.
        OpenIMClient.getInstance().updateFcmToken(object : OnBase<String?> {
            override fun onSuccess(data: String?) {
                super.onSuccess(data)
            }

            override fun onError(code: Int, error: String) {
                super.onError(code, error)
            }
        }, fcmToken, Long.MAX_VALUE)
    }

    fun onRelease() {
        // This only shuts down AppExecutor. It does not log out or call unInit; those must be
        // called separately if needed.
        AppExecutor.shutdown()
    }

}
