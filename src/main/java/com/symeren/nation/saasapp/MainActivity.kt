/*
 * Hosts the Flutter UI and connects it to native push, app-icon badge and instant-messaging code.
 * configureFlutterEngine builds four BasicMessageChannels that native code sends on, and one
 * MethodChannel whose handler receives Dart calls and dispatches them by method name. The
 * "initPush" call stores a SharedPreferences flag, and that flag controls two things: whether
 * onCreate creates a notification channel, and whether getIntentData forwards intent extras to
 * Dart. Launch and later intents both go through getIntentData, which turns their extras into a
 * JSON string and posts it on the notify channel after a delay. Every "handImMessage" sub-method
 * parses a JSON body string and forwards the values to IMManager, which receives the IM channel at
 * the end of configureFlutterEngine.
 */
package com.symeren.nation.saasapp

import android.app.ActivityManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import androidx.lifecycle.Observer
import com.jeremyliao.liveeventbus.LiveEventBus
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugins.GeneratedPluginRegistrant
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject

/**
 * Also a BasicMessageChannel.MessageHandler through onMessage. The channels built in
 * configureFlutterEngine are used here only to send from native to Dart.
 */
class MainActivity : FlutterActivity(), BasicMessageChannel.MessageHandler<Any?> {

    /**
     * Each channel name must match the name the Dart side registers, because the binary messenger
     * routes messages by exact name.
     */
    private val Token_Message_Channel = "native_to_flutter_tokenMessage"
    private val Notify_Message_Channel = "native_to_flutter_notifyMessage"
    private val IM_Message_Channel = "native_to_flutter_imMessage"
    /**
     * Names the MethodChannel that receives every Dart call handled in configureFlutterEngine,
     * badge and push calls included, not only one feature.
     */
    private val Face_Message_Channel = "native_to_flutter_face"
    private val FETCH_DATA_MESSAGE_CHANNEL = "native_to_flutter_fetchDataMessage"

    /**
     * These lateinit fields are assigned only in configureFlutterEngine. Reading one before that
     * throws UninitializedPropertyAccessException, so every send below depends on the engine
     * having been configured first.
     */
    lateinit var tokenMessageChannel: BasicMessageChannel<Any?>
    lateinit var notifyMessageChannel: BasicMessageChannel<Any?>
    lateinit var iMMessageChannel: BasicMessageChannel<Any?>
    lateinit var fetchDataMessageChannel: BasicMessageChannel<Any?>
    /**
     * The only channel in this class that carries calls from Dart to native. The others carry
     * messages from native to Dart.
     */
    lateinit var faceChannel: MethodChannel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before getIntentData further down, which writes through LogUtils.log.
        LogUtils.setContext(this)

        //会议进入后台或前台
        LiveEventBus.get<Boolean>("meeting_is_background").observe(
            this,
            Observer {
                // The observer is bound to this activity as lifecycle owner. Each Boolean posted
                // on the bus becomes one plain string sent to Dart with StandardMessageCodec.
                if (it) {
                    fetchDataMessageChannel.send("enterForeground")
                } else {
                    fetchDataMessageChannel.send("enterBackground")
                }
            })
        // Null and empty tokens are dropped. Each non-empty token schedules its own send, so two
        // tokens posted in a row reach Dart in the order they were posted.
        LiveEventBus.get<String>("deviceToken").observe(this) {
            Log.e("zhangsan", "当前手机" + Build.BRAND + "====" + it)
            if (!it.isNullOrEmpty()) {
                // A Handler built with no arguments binds to the looper of the current thread.
                // These observers run on the main thread, so the channel send also happens on the
                // main thread, which Flutter platform channels require.
                val handler = Handler()
                handler.postDelayed({
                    Log.i("jiazaizhong_push", "发送token")
                    tokenMessageChannel.send(it)


                }, 500)
            }
        }
        // NotificationChannel exists only from API 26, so older devices skip the whole block.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {//Android8.0
            // isPushEnabled() is true only after Dart has called "initPush", which stores
            // the flag. Until then this block creates no notification channel and getIntentData
            // forwards nothing to Dart.
            if (isPushEnabled()) {
                // Any exception during channel creation is swallowed. The activity then goes on
                // without the channel.
                try {
                    // Build.BRAND is lowercased with Locale.ROOT so the result does not depend on
                    // the device language. For example, under a Turkish default locale "I" would
                    // lowercase to a dotless i and a brand containing it would fail to match. The
                    // channel is created only for the one brand compared here.
                    if (android.os.Build.BRAND?.lowercase(Locale.ROOT) == "oppo") {
                        // createNotificationChannel with an id that already exists does not reset
                        // the importance the user picked. That is why running this on every
                        // onCreate leaves user settings intact.
                        val channel = NotificationChannel(
                            "kuailu_saasapp",
                            "示例应用",
                            NotificationManager.IMPORTANCE_DEFAULT
                        )
                        channel.description = "示例应用"
                        val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
                        manager.createNotificationChannel(channel)
                    }
                } catch (e: Exception) {
                }

            }
        }

        // Reads the intent that started this activity. Intents later delivered to the running
        // instance arrive through onNewIntent.
        getIntentData(getIntent())

        // Receives this activity after the observers and the push setup above have run.
        MeetingCallManager.getInstance().createTimer(this)
    }


    /**
     * apply() writes to disk asynchronously but updates the in-memory preferences at once, so
     * isPushEnabled() sees true right after this returns.
     */
    private fun setPushEnabled() { //记录已开启推送
        // The file name and key must stay identical to the ones isPushEnabled reads. Changing one
        // side alone makes push look disabled again.
        val sp = getSharedPreferences("isFirstStart", MODE_PRIVATE).edit()
        sp.putBoolean("isFirstStart", true)
        sp.apply()
    }

    /**
     * Reads the flag written by setPushEnabled. A missing key yields false, so a fresh
     * install reports false until "initPush" has run once.
     */
    private fun isPushEnabled(): Boolean { //判断是否已开启推送
        val sp = getSharedPreferences("isFirstStart", MODE_PRIVATE)
        return sp.getBoolean("isFirstStart", false)
    }

    /**
     * Builds one JSON object of the form {"bizData": ...} from the intent and sends it to Dart as
     * a string 600 ms later. Nothing happens while the push flag is false, or when the intent is
     * null. For the two brands checked, only one vendor extras key is used, and its string value
     * is parsed as a JSON object. If that key is absent, the string "{}" is sent. On any other
     * device, every extra is copied: extras {a:"1", b:2} give {"bizData":{"a":"1","b":2}}.
     */
    fun getIntentData(intent: Intent?) {
        Log.e("zhangsan", "获取到inte" + intent)
        // Covers the parsing and JSON building. A JSONException from a malformed vendor string, or
        // a null value for that key, stops the method before anything is scheduled.
        try {
            LogUtils.log("intent： " + intent)
            if (isPushEnabled()) {
                if (intent != null) {
                    val extras = intent.extras
                    val extrasJson = JSONObject()
                    val resultJson = JSONObject()
                    // Both brand names are compared after lowercasing with Locale.ROOT. A null
                    // BRAND turns each comparison false through the safe call.
                    if (android.os.Build.BRAND?.lowercase(Locale.ROOT) == "xiaomi" || android.os.Build.BRAND?.lowercase(
                            Locale.ROOT
                        ) == "redmi"
                    ) {
                        // containsKey guards the lookup. The value found must still be valid JSON
                        // object text, or the catch below ends the method.
                        if (extras != null && extras.containsKey("xiaomi_extra")) {
                            resultJson.put(
                                "bizData",
                                JSONObject(extras.getString("xiaomi_extra"))
                            )
                        }
                    } else {
                        if (extras != null) { //如果intent里面有附带参数，进行传递
                            if (extras.keySet() != null) {
                                for (key in extras.keySet()!!) {
                                    // org.json put removes the key when the value is null, so
                                    // extras holding null leave no entry. A Double that is NaN or
                                    // infinite makes put throw, which abandons the whole payload.
                                    extrasJson.put(key, extras.get(key))
                                }
                            }
                        }
                        // In this branch bizData is always present, even when no extras exist,
                        // giving {"bizData":{}}.
                        resultJson.put("bizData", extrasJson)
                    }
                    Log.i("ApassHmsMessageService", "点击通知栏： $resultJson")
                    LogUtils.log("点击通知栏： " + resultJson)
                    // Posted on the main looper, because onCreate and onNewIntent both call this
                    // method on the main thread. The payload travels as a JSON string, not a map,
                    // so Dart has to decode it.
                    Handler().postDelayed(
                        {
                            Log.v("ApassHmsMessageService", "tokenMessageChannel是否未空" + notifyMessageChannel)
                            notifyMessageChannel.send(resultJson.toString())
                        },
                        600
                    )
                } else {
                    Log.i("ApassHmsMessageService", "intent = null")
                }
            }
        } catch (ex: Exception) {
        }

    }

    /**
     * setIntent makes later getIntent() calls return this newer intent instead of the launch
     * intent. The new intent then goes through the same forwarding path as the launch intent.
     */
    override fun onNewIntent(intent: Intent) { //其它情况都要在此处接收推送信息
        super.onNewIntent(intent)
        setIntent(intent)
        getIntentData(intent)
        Log.e("zhangsan", "启动")
    }

    /**
     * Ignores the argument it receives and always sets the application label and launcher icon. If
     * the package lookup fails, the label keeps its initial value and the icon is still set.
     */
    override fun setTaskDescription(taskDescription: ActivityManager.TaskDescription?) { //最近任务中显示应用名称和图标
        var label = ""
        val pm = this.packageManager
        try {
            val info =
                pm.getApplicationInfo(this.packageName, PackageManager.GET_META_DATA)
            // getApplicationLabel falls back to the package name when the application has no
            // label, so a found package always yields some text.
            label = pm.getApplicationLabel(info).toString()
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        // From API 28 the constructor takes a drawable resource id. Earlier versions accept only a
        // Bitmap, so the icon is decoded from resources first.
        val baseActivityTaskDescription =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                ActivityManager.TaskDescription(
                    label,
                    R.mipmap.ic_launcher
                )
            } else {
                ActivityManager.TaskDescription(
                    label,
                    BitmapFactory.decodeResource(this.resources, R.mipmap.ic_launcher)
                )
            }
        super.setTaskDescription(baseActivityTaskDescription)

    }

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        // Plugins are registered first. The channels below then share the same binaryMessenger
        // that those plugins use.
        GeneratedPluginRegistrant.registerWith(flutterEngine)
        tokenMessageChannel = BasicMessageChannel(
            flutterEngine.dartExecutor.binaryMessenger,
            Token_Message_Channel,
            StandardMessageCodec()
        )
        notifyMessageChannel = BasicMessageChannel(
            flutterEngine.dartExecutor.binaryMessenger,
            Notify_Message_Channel,
            StandardMessageCodec()
        )
        iMMessageChannel = BasicMessageChannel(
            flutterEngine.dartExecutor.binaryMessenger,
            IM_Message_Channel,
            StandardMessageCodec()
        )
        fetchDataMessageChannel = BasicMessageChannel(
            flutterEngine.dartExecutor.binaryMessenger,
            FETCH_DATA_MESSAGE_CHANNEL,
            StandardMessageCodec()
        )
        faceChannel = MethodChannel(
            flutterEngine.dartExecutor.binaryMessenger,
            Face_Message_Channel
        )
        // Every path replies exactly once. setBadge, initPush and handImMessage reply success,
        // even when their arguments are missing, and any other method name replies notImplemented,
        // which Dart receives as a MissingPluginException.
        faceChannel.setMethodCallHandler { call, result ->
            if (call.method == "setBadge") {
                // Returns null when the "value" argument is absent or sent as null from Dart.
                val value = call.argument<Int>("value")
                Log.e("zhangsan", "xiaoxinshuliang:${value}")

                if (value != null) {
                    // The badge update receives the count and the launcher icon id. Its return
                    // value goes back to Dart unchanged under "badgeResult".
                    val badgeResult = UpdateBadge.setBadge(
                        this,
                        value,
                        R.mipmap.ic_launcher
                    )
                    result.success(
                        mapOf(
                            "badgeResult" to badgeResult
                        )
                    )
                } else {
                    // With no value, no badge call is made, and Dart still receives badgeResult
                    // true.
                    result.success(
                        mapOf(
                            "badgeResult" to true
                        )
                    )
                }
            } else if (call.method == "initPush") {
                // The flag is stored before the null check, so it persists even when no
                // application instance is available. The intent already read in onCreate is not
                // re-read here. Only intents that arrive later, or the next onCreate, get
                // forwarded.
                setPushEnabled()
                var apassApplication = LocalData.getInstance().apassApplication
                Log.e("zhangsan", "app" + apassApplication)
                if (apassApplication != null) {
                    Log.e("zhangsan", "111app" + apassApplication)
                    // Push initialisation runs only when LocalData holds an application instance.
                    // Otherwise the call does nothing beyond storing the flag.
                    apassApplication.initPush()
                }
                result.success(null)
            } else if (call.method == "handImMessage") {
                // A missing "method" argument gives null. Null matches no branch of the when
                // below, and Dart still receives success(null).
                val callMethod = call.argument<String>("method")
                Log.e("zhangsan", "method" + callMethod)
                // Each branch reads a "body" JSON string. Where a required field is missing, the
                // branch does nothing and gives no error reply. IMManager calls get no direct
                // return value here, so Dart receives only the shared success(null) sent after the
                // when.
                when (callMethod) {
                    "loginIm" -> {
                        val paramBody = call.argument<String>("body")
                        if (paramBody != null && paramBody.isNotEmpty()) {
                            // A body that is not valid JSON makes this constructor throw, and that
                            // throw is not caught inside the handler. The same holds for every
                            // JSONObject(paramBody) below.
                            val paramJson = JSONObject(paramBody)
                            // org.json optString returns "" for a missing key but "null" for an
                            // explicit JSON null. So {"userId":null} yields the four-character
                            // string "null", which passes the non-empty checks used in other
                            // branches.
                            val userId = paramJson.optString("userId")
                            val imToken = paramJson.optString("imToken")
                            val imWsAddr = paramJson.optString("imWsAddr")
                            val imApiAddr = paramJson.optString("imApiAddr")
                            // Only the token length is logged, for example 32 for a 32-character
                            // token, never the token itself.
                            Log.e("UmiIMSdkManager", "imToken:::" + imToken.length)
                            // Login is skipped when no application instance is stored. The reply
                            // to Dart stays success(null).
                            var apassApplication = LocalData.getInstance().apassApplication
                            if (apassApplication != null) {
                                //登录im
                                IMManager.getInstance()
                                    .loginIm(apassApplication, userId, imToken, imWsAddr, imApiAddr)
                            }
                        }
                    }
                    "imLoginOut" -> {
                        IMManager.getInstance().imLogout()
                    }
                    "backgroundLogout" -> {
                        IMManager.getInstance().logout()
                    }
                    "sendMessage" -> {
                        val paramBody = call.argument<String>("body")
                        if (paramBody != null && paramBody.isNotEmpty()) {
                            IMManager.getInstance().sendMessage(paramBody)
                        }
                    }
                    "markMessageAsReadByConID" -> {
                        val paramBody = call.argument<String>("body")
                        if (paramBody != null && paramBody.isNotEmpty()) {
                            val paramJson = JSONObject(paramBody)
                            val conversationID = paramJson.optString("conversationID")
                            // optBoolean gives false for a missing key. It also accepts the
                            // strings "true" and "false", so {"isPEER":"true"} reads as true.
                            val isPEER = paramJson.optBoolean("isPEER")

                            if (conversationID != null && conversationID.isNotEmpty()) {
                                IMManager.getInstance()
                                    .markMessageAsReadByConID(conversationID, isPEER)
                            }
                        }
                    }
                    "deleteMessageByConversationID" -> {
                        val paramBody = call.argument<String>("body")
                        if (paramBody != null && paramBody.isNotEmpty()) {
                            val paramJson = JSONObject(paramBody)
                            val conversationID = paramJson.optString("conversationID")
                            val conversationsType = paramJson.optString("conversationsType")

                            if (conversationID != null && conversationID.isNotEmpty() && conversationsType != null && conversationsType.isNotEmpty()) {
                                IMManager.getInstance()
                                    .deleteMessageByConversationID(conversationID, conversationsType)
                            }
                        }
                    }
                    "removeMessage" -> {
                        val paramBody = call.argument<String>("body")
                        if (paramBody != null && paramBody.isNotEmpty()) {
                            val paramJson = JSONObject(paramBody)
                            val conversationID = paramJson.optString("conversationID")
                            val isPEER = paramJson.optBoolean("isPEER")
                            val sendFail = paramJson.optBoolean("sendFail")
                            // When msgIds holds a JSON array, optString returns its JSON text. For
                            // example ["m1","m2"] becomes the string ["m1","m2"], which jsonToList
                            // then turns into a list.
                            val msgIds = paramJson.optString("msgIds")
                            if (msgIds != null && msgIds.isNotEmpty()) {
                                val msgIdList = GsonUtil.jsonToList(msgIds)
                                if (conversationID != null && conversationID.isNotEmpty()) {
                                    // The removal runs only when the conversation id is non-empty
                                    // and the parsed list is non-null and non-empty.
                                    if (msgIdList != null && msgIdList.isNotEmpty()) {
                                        IMManager.getInstance()
                                            .removeMessage(conversationID, isPEER, msgIdList, sendFail)
                                    }
                                }
                            }
                        }
                    }
                    "queryHistoryMessages" -> {
                        val paramBody = call.argument<String>("body")
                        if (paramBody != null && paramBody.isNotEmpty()) {
                            val paramJson = JSONObject(paramBody)
                            val conversationID = paramJson.optString("conversationID")
                            val isPEER = paramJson.optBoolean("isPEER")
                            if (conversationID != null && conversationID.isNotEmpty()) {
                                IMManager.getInstance()
                                    .queryHistoryMessages(
                                        conversationID, isPEER
                                    )
                            }
                        }
                    }
                    "queryHistoryMessagesMore" -> {
                        val paramBody = call.argument<String>("body")
                        if (paramBody != null && paramBody.isNotEmpty()) {
                            val paramJson = JSONObject(paramBody)
                            val conversationID = paramJson.optString("conversationID")
                            val isPEER = paramJson.optBoolean("isPEER")
                            val localMessageID = paramJson.optString("localMessageID")
                            val senderUserNickname = paramJson.optString("senderUserNickname")
                            // optLong gives 0 for a missing key and also parses numeric strings,
                            // so {"createTime":"1700"} reads as 1700.
                            val createTime = paramJson.optLong("createTime")
                            val timestamp = paramJson.optLong("timestamp")
                            val message = paramJson.optString("message")
                            val senderUserID = paramJson.optString("senderUserID")
                            if (conversationID != null && conversationID.isNotEmpty()) {
                                // Only conversationID is checked. The other fields pass through
                                // with their defaults when missing: an empty string, false, or 0.
                                IMManager.getInstance()
                                    .queryHistoryMessagesMore(
                                        conversationID, isPEER, localMessageID,senderUserNickname,createTime,timestamp,message,senderUserID
                                    )
                            }
                        }
                    }
                    "updateConversation" -> {
                        val paramBody = call.argument<String>("body")
                        if (paramBody != null && paramBody.isNotEmpty()) {
                            IMManager.getInstance().updateConversation(paramBody)
                        }
                    }
                    "getMessageCountCallback" -> {
                        // Triggers the unread-count query. Whatever IMManager produces does not
                        // travel back in this method call's reply.
                        IMManager.getInstance().getTotalUnreadMsgCount()
                    }
                    "queryConversationList" -> {
                        IMManager.getInstance().queryConversationList()
                    }
                    "queryConversationWithId" -> {
                        val paramBody = call.argument<String>("body")
                        if (paramBody != null && paramBody.isNotEmpty()) {
                            val paramJson = JSONObject(paramBody)
                            // This branch reads the key "conversationId", with a lowercase d,
                            // while most other branches read "conversationID". Dart must send the
                            // spelling each branch expects.
                            val conversationID = paramJson.optString("conversationId")
                            val messageId = paramJson.optString("messageId")
                            val conversationType = paramJson.optInt("conversationType")
                            // Type 0 means peer. A missing conversationType also reads as 0, so
                            // {"conversationId":"c1"} is treated as a peer conversation, while
                            // type 1 gives false.
                            val isPEER = conversationType == 0
                            Log.e("zhangsan", "conversationID" + conversationID + "...." + conversationType)

                            if (conversationID != null && conversationID.isNotEmpty()) {
                                IMManager.getInstance()
                                    .queryConversationWithId(conversationID,isPEER,messageId)
                            }
                        }
                    }
                    "inviteUserToGroup" -> {
                        val paramBody = call.argument<String>("body")
                        if (paramBody != null && paramBody.isNotEmpty()) {
                            val paramJson = JSONObject(paramBody);
                            val groupId = paramJson.optString("groupId")
                            val uidList = paramJson.optString("uidList")
                            if (uidList != null && uidList.isNotEmpty()) {
                                // uidList follows the same rule as msgIds above: an array in the
                                // body arrives as its JSON text before jsonToList parses it.
                                val userList = GsonUtil.jsonToList(uidList)
                                if (groupId != null && groupId.isNotEmpty()) {
                                    if (userList != null && userList.isNotEmpty()) {
                                        IMManager.getInstance()
                                            .inviteUserToGroup(groupId, userList,"申请加入群组")
                                    }
                                }
                            }
                        }
                    }
                    "kickGroupMember" -> {
                        val paramBody = call.argument<String>("body")
                        if (paramBody != null && paramBody.isNotEmpty()) {
                            val paramJson = JSONObject(paramBody);
                            val groupId = paramJson.optString("groupId")
                            val uidList = paramJson.optString("uidList")
                            if (uidList != null && uidList.isNotEmpty()) {
                                val userList = GsonUtil.jsonToList(uidList)
                                if (groupId != null && groupId.isNotEmpty()) {
                                    if (userList != null && userList.isNotEmpty()) {
                                        IMManager.getInstance()
                                            .kickGroupMember(groupId, userList,"移出群组")
                                    }
                                }
                            }
                        }
                    }
                    "revokeMessageV2" -> {
                        val paramBody = call.argument<String>("body")
                        if (paramBody != null && paramBody.isNotEmpty()) {
                            val paramJson = JSONObject(paramBody);
                            val conversationID = paramJson.optString("conversationID")
                            val msgId = paramJson.optString("msgId")
                            val isPEER = paramJson.optBoolean("isPEER")
                            if (conversationID != null && conversationID.isNotEmpty()) {
                                if (msgId != null && msgId.isNotEmpty()) {
                                    // The revoke runs only when both the conversation id and the
                                    // message id are non-empty.
                                    IMManager.getInstance().revokeMessageV2(conversationID, isPEER,msgId)
                                }
                            }
                        }
                    }
                    "createGroup" -> {
                        val paramBody = call.argument<String>("body")
                        if (paramBody != null && paramBody.isNotEmpty()) {
                            val paramJson = JSONObject(paramBody);
                            val createUserId = paramJson.optString("createUserId")
                            // The owner is read from "ownerUserID" while the creator comes from
                            // "createUserId". The two keys differ in the casing of their suffix.
                            val ownerUserId = paramJson.optString("ownerUserID")
                            val memberUserIDsStr = paramJson.optString("memberUserIDs")
                            val adminUserIDsStr = paramJson.optString("adminUserIDs")
                            val groupName = paramJson.optString("groupName")
                            Log.e("UmiIMSdkManager", "createGroup999:::" + createUserId + "memberUserIDsStr"+memberUserIDsStr)

                            if (memberUserIDsStr != null && memberUserIDsStr.isNotEmpty()) {
                               val memberUserIDs = GsonUtil.jsonToList(memberUserIDsStr)
                               // Only memberUserIDs is checked for emptiness before parsing.
                               // adminUserIDs is parsed and passed on whatever jsonToList returns
                               // for it.
                               val adminUserIDs = GsonUtil.jsonToList(adminUserIDsStr)
                               Log.e("UmiIMSdkManager", "创建群1:::")
                                // The group is created only when both the creator and the owner
                                // ids are non-empty. groupName may be empty.
                                if (createUserId != null && createUserId.isNotEmpty()) {
                                    if (ownerUserId != null && ownerUserId.isNotEmpty()) {
                                        IMManager.getInstance()
                                            .createGroup(
                                                memberUserIDs,
                                                adminUserIDs,
                                                createUserId,
                                                ownerUserId,
                                                groupName
                                            )
                                    }
                                }
                            }
                        }
                    }
                    "initImSdk" -> {
                        val paramBody = call.argument<String>("body")
                        if (paramBody != null && paramBody.isNotEmpty()) {
                            val paramJson = JSONObject(paramBody)
                            var imWsAddr = paramJson.optString("imWsAddr")
                            var imApiAddr = paramJson.optString("imApiAddr")
                            Log.e("UmiIMSdkManager", "imWsAddr" + imWsAddr + ",,,," + imApiAddr)
                            val userId = paramJson.optString("userId")
                            val imToken = paramJson.optString("imToken")
                            Log.e("UmiIMSdkManager", "imToken:::" + imToken.length)
                            var apassApplication = LocalData.getInstance().apassApplication
                            if (apassApplication != null) {
                                //初始化sdk
                                IMManager.getInstance()
                                    .initSdk(apassApplication, imApiAddr,imWsAddr,userId,imToken)

                            }
                        }
                    }
                    "transferGroupOwner" -> {
                        val paramBody = call.argument<String>("body")
                        if (paramBody != null && paramBody.isNotEmpty()) {
                            val paramJson = JSONObject(paramBody)
                            val groupId = paramJson.optString("groupId")
                            val userId = paramJson.optString("userId")
                            if (groupId != null && groupId.isNotEmpty()) {
                                if (userId != null && userId.isNotEmpty()) {
                                    // The ownership transfer runs only when both ids are
                                    // non-empty.
                                    IMManager.getInstance().transferGroupOwner(groupId,userId)
                                }
                            }
                        }
                    }
                    "getGroupInfo" -> {
                        val paramBody = call.argument<String>("body")
                        if(paramBody != null && paramBody.isNotEmpty()){
                            val paramJson = JSONObject(paramBody)
                            val gidListStr = paramJson.optString("gidList")
                            if (gidListStr != null && gidListStr.isNotEmpty()) {
                                // The list parsed from gidList holds group ids despite its
                                // variable name. It is passed on only when non-null and non-empty.
                                val memberList = GsonUtil.jsonToList(gidListStr)
                                if(memberList!=null&&memberList.isNotEmpty()){
                                    IMManager.getInstance().getGroupInfoByGid(memberList)
                                }
                            }

                        }
                    }
                    "setGroupInfo" -> {
                        val paramBody = call.argument<String>("body")
                        if (paramBody != null && paramBody.isNotEmpty()) {
                            val paramJson = JSONObject(paramBody)
                            val groupId = paramJson.optString("groupId")
                            val groupName = paramJson.optString("groupName")
                            val notification = paramJson.optString("notification")
                            val getGroupInfo = paramJson.optString("getGroupInfo")
                            if (groupId != null && groupId.isNotEmpty()) {
                                // Only groupId is required. The name, notification and the string
                                // read from "getGroupInfo" may each be empty when their keys are
                                // missing.
                                IMManager.getInstance().setGroupInfo(groupId, groupName, notification,getGroupInfo)
                            }
                        }
                    }
                    "getGroupMemberList" -> {
                        val paramBody = call.argument<String>("body")
                        if (paramBody != null && paramBody.isNotEmpty()) {
                            val paramJson = JSONObject(paramBody)
                            val groupId = paramJson.optString("groupId")
                            // groupId is not checked, so a missing key still triggers the call
                            // with an empty id. Paging is fixed at offset 0 with a limit of 10000.
                            IMManager.getInstance().getGroupMemberList(groupId,0,10000)
                        }
                    }
                    "searchGroupAndMembers" -> {
                        val paramBody = call.argument<String>("body")
                        Log.e("zhangsan", "body..."+paramBody)

                        if (paramBody != null && paramBody.isNotEmpty()) {
                            val paramJson = JSONObject(paramBody)
                            val keywords = paramJson.optString("keywords")
                            if (keywords != null && keywords.isNotEmpty()) {
                                // Needs non-empty keywords, and searches with nothing but those
                                // keywords.
                                IMManager.getInstance().searchGroupMembers(keywords)
                            }
                        }
                    }
                    "removeConversation" -> {
                        val paramBody = call.argument<String>("body")
                        if (paramBody != null && paramBody.isNotEmpty()) {
                            val paramJson = JSONObject(paramBody)
                            val conversationID = paramJson.optString("conversationID")
                            val conversationsType = paramJson.optString("conversationsType")
                            if (conversationID != null && conversationID.isNotEmpty()) {
                                if (conversationsType != null && conversationsType.isNotEmpty()) {
                                    // Both the conversation id and its type string must be
                                    // non-empty before the conversation is deleted.
                                    IMManager.getInstance().deleteConversion(conversationID,conversationsType)
                                }
                            }
                        }
                    }
                    "queryHistoryMessagesBySearch" -> {
                        val paramBody = call.argument<String>("body")
                        if(paramBody != null && paramBody.isNotEmpty()){
                            val paramJson = JSONObject(paramBody)
                            val conversationID = paramJson.optString("conversationID")
                            val isPEER = paramJson.optBoolean("isPEER")
                            val localMessageID = paramJson.optString("localMessageID")
                            if (conversationID != null && conversationID.isNotEmpty()) {
                                // localMessageID is passed even when empty, which happens when the
                                // key is missing.
                                IMManager.getInstance().queryHistoryMessagesBySearch(conversationID,isPEER,localMessageID)
                            }

                        }
                    }
                    "quitGroup" -> {
                        val paramBody = call.argument<String>("body")
                        if(paramBody != null && paramBody.isNotEmpty()){
                            val paramJson = JSONObject(paramBody)
                            val groupId = paramJson.optString("groupId")
                            if (groupId != null && groupId.isNotEmpty()) {
                                IMManager.getInstance().quitGroup(groupId)
                            }
                        }
                    }
                    "searchLocalMessagesByConversationID" -> {
                        val paramBody = call.argument<String>("body")
                        Log.e("zhangsan", "body。。。"+paramBody)

                        if(paramBody != null && paramBody.isNotEmpty()){
                            val paramJson = JSONObject(paramBody)
                            // Uses "conversationId" and derives the peer flag the same way as
                            // queryConversationWithId: type 0, or a missing type, counts as peer.
                            val conversationID = paramJson.optString("conversationId")
                            val keywords = paramJson.optString("keywords")
                            val conversationType = paramJson.optInt("conversationType")
                            val isPEER = conversationType == 0
                            if (conversationID != null && conversationID.isNotEmpty()) {
                                if (keywords != null && keywords.isNotEmpty()) {
                                    IMManager.getInstance().searchLocalMessages(conversationID,isPEER,keywords)
                                }
                            }
                        }
                    }
                    "log" -> {
                        val paramBody = call.argument<String>("body")
                        if(paramBody != null && paramBody.isNotEmpty()){
                            // The raw body string is written through LogUtils unparsed, so any
                            // text is accepted, JSON or not.
                            LogUtils.log("打印log： " + paramBody)
                        }
                    }
                }
                // Sent after the when for every sub-method, the unknown ones included, so Dart
                // cannot tell whether a sub-method did any work.
                result.success(null)
            } else {
                result.notImplemented()
            }
        }
        Log.v("ApassHmsMessageService", "tokenMessageChannel初始化了")
        // Must come after the channels above are assigned, because IMManager receives the lateinit
        // IM channel itself. Configuring the engine again hands IMManager the newly built channel.
        IMManager.getInstance().setMessageChannel(iMMessageChannel)


    }


    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {//收到flutter消息回调
    }

    /**
     * Flattens only the top level of a JSON object into a HashMap. Nested values stay as org.json
     * objects, so {"a":1,"b":{"c":2}} gives a=1 and b as a JSONObject. Text that is not valid JSON
     * logs a stack trace and yields null.
     */
    private fun getMap(jsonString: String): HashMap<String, Any>? {
        val jsonObj: JSONObject
        try {
            jsonObj = JSONObject(jsonString)

            // 最外层解析
            val keyIter = jsonObj.keys()
            // A HashMap does not keep insertion order, so iterating the result may not follow the
            // key order of the JSON text.
            val valueMap = HashMap<String, Any>()//可遍历的map
            var key: String
            while (keyIter.hasNext()) {
                key = keyIter.next()
                // get returns JSONObject.NULL rather than null for an explicit JSON null. Every
                // key therefore gets a non-null map value, which fits the non-null Any value type.
                val value = jsonObj.get(key)
                valueMap[key] = value
            }
            return valueMap
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return null
    }


    override fun onDestroy() {
        super.onDestroy()
        Log.v("jiazaizhong_android", "onDestroy===")
    }

    companion object {
        /**
         * Same text as the log tag literals used in getIntentData and configureFlutterEngine,
         * which use the literals rather than this constant.
         */
        const val TAG = "ApassHmsMessageService"
    }


}
