/*
 * A process-wide singleton that checks about every 600 ms on a Timer thread whether this app's
 * process is in the foreground. When that state changes, it posts the new value to the
 * "meeting_is_background" LiveEventBus channel on the main thread. The value posted is true when
 * the app is in the foreground. createTimer must run first: until a context is set, the check
 * returns null and does nothing. The stored flag starts as true, so the first post happens only
 * once the app is seen in the background.
 */
package com.symeren.nation.saasapp

import android.app.ActivityManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.jeremyliao.liveeventbus.LiveEventBus
import java.util.Timer
import java.util.TimerTask
import kotlin.LazyThreadSafetyMode

class MeetingCallManager {
    companion object {
        /**
         * The SYNCHRONIZED lazy builds exactly one instance, even if several threads reach it
         * first.
         */
        @get:JvmName("instance")
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            MeetingCallManager()
        }

        // The getter of instance is named instance() on the JVM, which leaves this name free.
        @JvmStatic fun getInstance() = instance
    }

    /**
     * Each createTimer call replaces this timer, and its thread runs every poll.
     */
    private var timer: Timer? = null
    private var context: Context? = null
    private var activityManager: ActivityManager? = null
    /**
     * Posts through this handler move event-bus posts off the Timer thread onto the main thread.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    /** 当前是否正在前台显示 */
    private var isInForeground = true


    fun createTimer(mContext: Context){
        context = mContext
        // The old timer is cancelled first, so calling createTimer again does not leave two
        // pollers running.
        timer?.cancel()
        timer = null
        timer = Timer()
        // The task first runs with no delay, then waits 600 ms after each run.
        timer?.schedule(object : TimerTask() {
            override fun run() {
                checkAppIsInForeground()
            }
        }, 0, 600)
    }

    /**
     * The result is null when there is no context, false when the service or process list is
     * missing or this package's process is not found, and otherwise the foreground flag.
     */
    private fun checkAppIsInForeground(): Boolean? {
        if (context==null) return null
        if (null == activityManager) {
            activityManager = context!!.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        }
        if (null == activityManager) return false
        // A null process list ends the check with false.
        for (processInfo in (activityManager?.runningAppProcesses ?: return false)) {
            if (processInfo.processName == context?.packageName) {
                // Only IMPORTANCE_FOREGROUND counts. Any lower importance, such as visible, counts
                // as background.
                val isInForeground = processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                // For example, if the stored value is true and a poll sees false, false is posted
                // once, and later polls that also see false post nothing.
                if (this.isInForeground != isInForeground) {
                    mHandler.post {
                        LiveEventBus.get<Boolean>("meeting_is_background").post(isInForeground)
                        Log.e("devtrace","是否在前台" + isInForeground)
                    }
                }
                // This is updated at once on the timer thread, so the next poll compares against
                // the new value even if the posted runnable has not run yet.
                this.isInForeground = isInForeground
                return isInForeground
            }
        }
        return false
    }

}
