/*
 * Robolectric tests that launch MainActivity through DartSide and check, from the Dart side, the
 * startup wiring, badge replies, log file, foreground switches and starts from a notification.
 * Each test begins with DartSide.launch, which resets brand, process state and the IM server, so
 * the tests do not depend on each other's order.
 */
package com.symeren.nation.saasapp

import android.app.ActivityManager
import android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED
import android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
import android.app.NotificationManager
import android.content.Intent
import java.io.File
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    /**
     * Getters rather than stored values, so each access reads the current test's application and
     * its NotificationManager shadow.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val manager get() = app.getSystemService(NotificationManager::class.java)!!
    private val notifications get() = shadowOf(manager)

    // Job 1: start hands the app to LocalData, the activity's IM channel to IMManager, and shows the app in recents.
    @Test fun startWiresAppChannelsAndRecents() {
        val dart = DartSide.launch()
        assertSame(app, LocalData.getInstance().apassApplication)
        // The method reply is null; the conversation list arrives separately on the IM channel,
        // empty because launch resets the server.
        assertNull(dart.im("queryConversationList", "{}"))
        assertEquals(listOf("{\"queryConversationList\":[]}"), dart.take(DartSide.IM))
        // A method the native side does not handle answers notImplemented, which DartSide turns
        // into this string.
        assertEquals("not implemented", dart.call("noSuchMethod"))
        // The task description is read from the activity's private field by reflection, and its
        // icon through a hidden getter.
        val recents = ReflectionHelpers.getField<ActivityManager.TaskDescription>(dart.activity.get(), "mTaskDescription")
        assertEquals(app.getString(R.string.app_name), recents.label)
        assertEquals(R.mipmap.ic_launcher, ReflectionHelpers.callInstanceMethod<Int>(recents, "getIconResource"))
    }

    // Job 6: setBadge puts the count on the launcher badge; a call without a value leaves it; a count of 0 clears it.
    @Test fun setBadgeShowsLeavesAndClearsCount() {
        val dart = DartSide.launch()
        assertEquals(mapOf("badgeResult" to true), dart.call("setBadge", mapOf("value" to 4)))
        // 1001 is the notification ID that UpdateBadge posts under on a non-Huawei brand.
        assertEquals(4, notifications.getNotification(1001).number)
        // Without a value key the call still answers true, and the posted count stays at 4.
        assertEquals(mapOf("badgeResult" to true), dart.call("setBadge", mapOf("other" to 1)))
        assertEquals(4, notifications.getNotification(1001).number)
        assertEquals(mapOf("badgeResult" to true), dart.call("setBadge", mapOf("value" to 0)))
        assertNull(notifications.getNotification(1001))
    }

    // Job 6: with notifications off, or a Huawei launcher without its badge provider, the reply is false.
    @Test fun setBadgeAnswersFalseWhenLauncherCannotShowIt() {
        val dart = DartSide.launch()
        // With notifications blocked, the generic path answers false before anything is posted.
        notifications.setNotificationsEnabled(false)
        assertEquals(mapOf("badgeResult" to false), dart.call("setBadge", mapOf("value" to 2)))
        assertNull(notifications.getNotification(1001))
        // A huawei launch has no badge provider registered in Robolectric, so resolution fails and
        // the reply is false.
        assertEquals(mapOf("badgeResult" to false), DartSide.launch("huawei").call("setBadge", mapOf("value" to 2)))
    }

    // Job 7: "log" appends each body to the app log file; an empty body appends nothing.
    @Test fun logAppendsToAppLog() {
        // Clears LogUtils' static logPath before launch, so the path is not carried over from an
        // earlier test.
        ReflectionHelpers.setStaticField(LogUtils::class.java, "logPath", null)
        val dart = DartSide.launch()
        val file = File(app.cacheDir, "rtcsdk/app_log.txt")
        // Counts the existing lines, so only lines appended by this test are compared.
        val before = file.readLines().size
        dart.im("log", "first line")
        dart.im("log", "")
        dart.im("log", "second line")
        // The first 20 characters of each line are dropped before comparing; the empty body adds
        // no line, which leaves two.
        assertEquals(listOf("打印log： first line", "打印log： second line"), file.readLines().drop(before).map { it.drop(20) })
    }

    // Job 5: leaving the foreground sends "enterBackground", coming back sends "enterForeground".
    @Test fun backgroundAndForegroundReachDart() {
        val dart = DartSide.launch()
        // Settling first keeps startup messages out of the FETCH events awaited below.
        dart.settle()
        DartSide.setProcessImportance(IMPORTANCE_CACHED)
        assertEquals("enterBackground", dart.await(DartSide.FETCH, "enterBackground").last())
        DartSide.setProcessImportance(IMPORTANCE_FOREGROUND)
        assertEquals(listOf("enterForeground"), dart.await(DartSide.FETCH, "enterForeground"))
    }

    // Jobs 1, 4: once initPush is stored, an OPPO start from a tapped notification makes the app's channel and sends the extras as bizData.
    @Test fun startFromNotificationAfterInitPush() {
        assertNull(DartSide.launch("oppo").call("initPush"))
        val intent = Intent(app, MainActivity::class.java).putExtra("orderId", "42").putExtra("kind", "meeting")
        // A second activity is built with the extras of a tapped notification, after the OPPO
        // launch stored initPush.
        val dart = DartSide(Robolectric.buildActivity(MainActivity::class.java, intent).setup())
        dart.settle()
        val sent = dart.take(DartSide.NOTIFY).map { JSONObject(it as String).getJSONObject("bizData") }
        // Each bizData object is turned into a map, so the extras compare as key and value pairs.
        assertEquals(listOf(mapOf("orderId" to "42", "kind" to "meeting")), sent.map { o -> o.keys().asSequence().associateWith { o.get(it) } })
        assertEquals("示例应用", manager.getNotificationChannel("kuailu_saasapp").name)
    }
}
