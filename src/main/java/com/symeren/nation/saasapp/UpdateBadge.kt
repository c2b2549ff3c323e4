/*
 * Picks one of two badge paths by the device brand: a ContentProvider call for Huawei and Honor,
 * and a single notification under a fixed ID for every other brand. The notification path reuses
 * one channel and one ID, so each call replaces the previous count instead of stacking entries.
 * Every failure, a thrown exception included, ends as false.
 */
package com.symeren.nation.saasapp

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import java.util.Locale

/**
 * Sets the unread count on the launcher icon. Huawei and Honor launchers take it through their
 * badge ContentProvider. Other launchers, Xiaomi's among them, show the number of a posted
 * notification, so one silent notification carries the count and a count of 0 removes it.
 * Returns whether the count was handed to the launcher.
 */
object UpdateBadge {
    private const val CHANNEL_ID = "badge"
    private const val NOTIFICATION_ID = 1001
    private const val HUAWEI_BADGE_AUTHORITY = "com.huawei.android.launcher.settings"

    fun setBadge(context: Context, count: Int, iconRes: Int): Boolean {
        return try {
            // Locale.ROOT keeps the lowercase mapping independent of the device language. A null
            // BRAND falls to the notification branch.
            when (Build.BRAND?.lowercase(Locale.ROOT)) {
                "huawei", "honor" -> {
                    // Without a launchable activity there is no class name to send, so the count
                    // is not delivered.
                    val launcher = context.packageManager.getLaunchIntentForPackage(context.packageName)?.component
                        ?: return false
                    val extra = Bundle()
                    extra.putString("package", context.packageName)
                    extra.putString("class", launcher.className)
                    extra.putInt("badgenumber", count)
                    // A launcher without the badge provider cannot show the count.
                    context.packageManager.resolveContentProvider(HUAWEI_BADGE_AUTHORITY, 0) ?: return false
                    // The call goes to the provider's change_badge method, with package, class and
                    // count in the extras Bundle.
                    context.contentResolver.call(
                        Uri.parse("content://$HUAWEI_BADGE_AUTHORITY/badge/"), "change_badge", null, extra
                    )
                    true
                }
                else -> {
                    val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    if (count <= 0) {
                        // A count of 0 or below cancels the notification and reports success even
                        // when none was posted.
                        manager.cancel(NOTIFICATION_ID)
                        return true
                    }
                    // From API 24 the manager can report that notifications are blocked, in which
                    // case nothing would be shown.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !manager.areNotificationsEnabled()) return false
                    val label = context.applicationInfo.loadLabel(context.packageManager).toString()
                    val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // IMPORTANCE_LOW keeps the count notification silent. Creating a channel
                        // whose ID already exists only updates its label.
                        val channel = NotificationChannel(CHANNEL_ID, label, NotificationManager.IMPORTANCE_LOW)
                        channel.setShowBadge(true)
                        manager.createNotificationChannel(channel)
                        Notification.Builder(context, CHANNEL_ID)
                    } else {
                        Notification.Builder(context)
                    }
                    val notification = builder.setSmallIcon(iconRes)
                        .setContentTitle(label)
                        .setContentText("${count}条未读消息")
                        .setNumber(count)
                        .setOnlyAlertOnce(true)
                        .build()
                    manager.notify(NOTIFICATION_ID, notification)
                    true
                }
            }
        } catch (e: Exception) {
            false
        }
    }
}
