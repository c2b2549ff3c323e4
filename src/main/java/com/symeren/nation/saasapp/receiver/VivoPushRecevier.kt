/*
 * Receives vivo push SDK callbacks. A notification click is first passed to the base class and
 * then logged to Logcat and LogUtils. A message that arrives while the app is in the foreground is
 * only written to Logcat.
 */
package com.symeren.nation.saasapp.receiver

import android.content.Context
import android.util.Log
import com.symeren.nation.saasapp.LogUtils
import com.vivo.push.model.UPSNotificationMessage
import com.vivo.push.sdk.OpenClientPushMessageReceiver

class VivoPushRecevier : OpenClientPushMessageReceiver() {

    /**
     * 通知点击回调。
     */
    override fun onNotificationMessageClicked(context: Context, msg: UPSNotificationMessage?) {
        super.onNotificationMessageClicked(context, msg)
        // msg may be null. The safe call then puts "null" into the log text.
        Log.e("devtrace","msg?.toString()" + msg?.toString())
        LogUtils.log("onNotificationMessageClicked： "+msg?.toString())
    }

    override fun onForegroundMessageArrived(msg: UPSNotificationMessage?) {
        Log.e("devtrace","msg?.toString()" + msg?.toString())
    }

}
