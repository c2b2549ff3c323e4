/*
 * Robolectric tests for push setup and delivery across phone brands: each test launches a DartSide
 * for one brand, calls initPush, and checks the token or tapped-notification payload that reaches
 * Dart along with the log lines the app's receivers and services write. Vendor SDK test hooks such
 * as deliverNotificationClick and deliverDataMessage stand in for incoming pushes, and Robolectric
 * shadows change SIM country and network state between calls. Logs are read by tag from ShadowLog
 * and accumulate within a test, so assertions on a whole tag see every earlier call.
 */
package com.symeren.nation.saasapp

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.telephony.TelephonyManager
import com.google.firebase.messaging.FirebaseMessagingService
import com.heytap.msp.push.HeytapPushManager
import com.hihonor.push.sdk.HonorPushClient
import com.huawei.hms.push.HmsMessaging
import com.symeren.nation.saasapp.service.FCMService
import com.vivo.push.PushClient
import com.vivo.push.listener.IPushQueryActionListener
import com.vivo.push.model.UPSNotificationMessage
import com.xiaomi.mipush.sdk.MiPushClient
import java.io.File
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class PushTest {
    private val app: Context get() = RuntimeEnvironment.getApplication()

    /**
     * Settles after initPush so that any token the brand's SDK produces has reached the TOKEN
     * channel before the test reads it.
     */
    private fun initPush(brand: String): DartSide = DartSide.launch(brand).also { it.call("initPush"); it.settle() }

    /**
     * single() requires exactly one token to have been sent.
     */
    private fun token(dart: DartSide): String = dart.take(DartSide.TOKEN).single() as String

    private fun logs(tag: String): List<String> = ShadowLog.getLogsForTag(tag).map { it.msg }

    /**
     * Delivers a new intent with the given string extras to the running activity, as a tapped
     * notification would.
     */
    private fun tap(dart: DartSide, extras: Map<String, String>) {
        dart.activity.newIntent(Intent(app, MainActivity::class.java).apply { extras.forEach { (k, v) -> putExtra(k, v) } })
        dart.settle()
    }

    @Test // Jobs 2, 3, 16: Xiaomi registers; its "register" result reaches the receiver and the id reaches Dart.
    fun xiaomiToken() {
        val dart = initPush("xiaomi")
        val id = token(dart)
        // The id must be 32 lowercase hex characters and appear in all three receiver log lines
        // checked below.
        assertTrue(id.matches(Regex("[0-9a-f]{32}")))
        val logged = logs(ApassApplication.TAG)
        assertTrue(logged.any { it.startsWith("onReceiveRegisterResult is called") && id in it })
        assertTrue(logged.any { it.startsWith("onCommandResult is called") && id in it })
        assertTrue(logged.any { it.startsWith("receive command") && id in it })
    }

    @Test // Jobs 4, 16: a tapped Xiaomi notification brings its payload to Dart as bizData.
    fun xiaomiTap() {
        val dart = initPush("xiaomi")
        // The payload string is parsed, so meetingId and type reach Dart as a string and a number
        // inside bizData.
        MiPushClient.deliverNotificationClick(app, """{"meetingId": "m7", "type": 3}""")
        dart.settle()
        val sent = JSONObject(dart.take(DartSide.NOTIFY).single() as String)
        assertEquals("m7", sent.getJSONObject("bizData").getString("meetingId"))
        assertEquals(3, sent.getJSONObject("bizData").getInt("type"))
    }

    @Test // Jobs 2, 3: vivo turns push on and its registration id reaches Dart.
    fun vivoToken() {
        val dart = initPush("vivo")
        var id: String? = null
        PushClient.getInstance(app).getRegId(object : IPushQueryActionListener {
            override fun onSuccess(s: String) { id = s }
            override fun onFail(code: Int) {}
        })
        // The id read back from the vivo client must be the only token sent.
        assertEquals(listOf(id!!), dart.take(DartSide.TOKEN))
    }

    @Test // Jobs 2, 3: OPPO's register callback and its delayed re-read both send the id.
    fun oppoToken() {
        val dart = initPush("oppo")
        val id = HeytapPushManager.getRegisterID()
        assertTrue(id.matches(Regex("[0-9a-f]{32}")))
        // The same id is expected twice, once from the register callback and once from the delayed
        // re-read.
        assertEquals(listOf(id, id), dart.take(DartSide.TOKEN))
    }

    @Test // Jobs 2, 3, 16: Meizu's register status reaches the receiver and its push id reaches Dart.
    fun meizuToken() {
        assertTrue(token(initPush("meizu")).matches(Regex("[0-9a-f]{32}")))
    }

    @Test // Jobs 2, 3, 16: Honor starts the app's message service with a new token, which reaches Dart.
    fun honorToken() {
        val dart = initPush("honor")
        val id = token(dart)
        assertTrue(id.matches(Regex("[0-9a-f]{32}")))
        assertTrue("rongyao:token====$id" in logs("jiazaizhong_push"))
    }

    @Test // Job 2: on Huawei initPush enables HMS auto-init and sends no token.
    fun huaweiAutoInit() {
        val dart = DartSide.launch("huawei")
        // Auto-init starts disabled after launch, so the change can only come from initPush.
        assertFalse(HmsMessaging.getInstance(app).isAutoInitEnabled)
        dart.call("initPush")
        dart.settle()
        assertTrue(HmsMessaging.getInstance(app).isAutoInitEnabled)
        assertEquals(emptyList<Any?>(), dart.take(DartSide.TOKEN))
    }

    @Test // Job 2: on any other brand initPush checks network and Play services, then region, and sends no token.
    fun otherBrandPlayServicesCheck() {
        val dart = initPush("generic")
        // The first call runs with no SIM country set, giving the outside-China branch, and Play
        // services are reported as needing the Play Store.
        assertEquals(listOf("Outside China, using FCM"), logs("PushManager"))
        assertTrue(logs("GooglePlayServicesUtil").any { "requires the Google Play Store" in it })
        // With the SIM country set to "cn" the same call logs "Fallback to FCM" instead.
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setSimCountryIso("cn")
        dart.call("initPush")
        dart.settle()
        assertEquals("Fallback to FCM", logs("PushManager").last())
        // With no active network the next call stops at the network check and logs only under the
        // FCM tag.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        dart.call("initPush")
        dart.settle()
        assertEquals(listOf("No network connection"), logs("FCM"))
        assertEquals(emptyList<Any?>(), dart.take(DartSide.TOKEN))
    }

    @Test // Jobs 2, 4: before initPush nothing reaches Dart; after it a tapped notification's extras arrive as bizData.
    fun initPushFlagGate() {
        val dart = DartSide.launch("vivo")
        // This tap comes before initPush and must send neither a payload nor a token.
        tap(dart, mapOf("orderId" to "41"))
        assertEquals(emptyList<Any?>(), dart.take(DartSide.NOTIFY))
        assertEquals(emptyList<Any?>(), dart.take(DartSide.TOKEN))
        dart.call("initPush")
        dart.settle()
        tap(dart, mapOf("orderId" to "42", "kind" to "meeting"))
        val sent = JSONObject(dart.take(DartSide.NOTIFY).single() as String).getJSONObject("bizData")
        assertEquals("42", sent.getString("orderId"))
        assertEquals("meeting", sent.getString("kind"))
        // bizData holds exactly the two extras from the tap, so nothing else is added to it.
        assertEquals(2, sent.length())
    }

    @Test // Job 16: vivo, OPPO and Honor hand their clicks and data messages to the app's receivers and services.
    fun vendorMessagesReachReceivers() {
        // LogUtils' static logPath is set to null before launch; the app log read later is
        // expected under the cache directory at rtcsdk/app_log.txt.
        ReflectionHelpers.setStaticField(LogUtils::class.java, "logPath", null)
        val dart = DartSide.launch("generic")
        val click = UPSNotificationMessage().apply { title = "Meeting"; content = "m8 starts" }
        PushClient.deliverNotificationClick(app, click)
        PushClient.deliverForegroundMessage(app, UPSNotificationMessage().apply { content = "m9 now" })
        HeytapPushManager.deliverDataMessage(app, "oppo-data-5")
        HonorPushClient.deliverDataMessage(app, "honor-data-6")
        dart.settle()
        assertTrue(logs("devtrace").any { "m8 starts" in it })
        assertTrue(logs("devtrace").any { "m9 now" in it })
        val appLog = File(app.cacheDir, "rtcsdk/app_log.txt").readText()
        // The click is logged through its toString, so the same object is used in the expected
        // text.
        assertTrue(appLog.contains("onNotificationMessageClicked： $click"))
        assertTrue(logs("jiazaizhong_oppo").containsAll(listOf("OppoPushMessageServiceoppo-data-5", "OppoAppPushServiceDataMessage{content=oppo-data-5}")))
        assertTrue(logs("jiazaizhong_push").any { "honor-data-6" in it })
    }

    @Test // Job 16: Firebase hands a new token and a message to FCMService, which logs them.
    fun fcmServiceLogs() {
        // The service is built and created directly, without a DartSide.
        val service: FirebaseMessagingService = Robolectric.buildService(FCMService::class.java).create().get()
        service.handleIntent(Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "fcm-token-3"))
        service.handleIntent(Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("from", "sender-4").putExtra("google.message_id", "msg-1"))
        // The token line comes before the message line, matching the order of the two intents.
        assertEquals(listOf("fcm==token:fcm-token-3", "From: --sender-4"), logs("FCMService"))
    }
}
