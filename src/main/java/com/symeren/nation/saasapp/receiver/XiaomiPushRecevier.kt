/*
 * Receives Xiaomi push SDK callbacks. A notification click opens MainActivity and passes the
 * message content in the XIAOMI_EXTRA extra. A successful registration posts the registration ID
 * to the "deviceToken" LiveEventBus channel on the main thread. Command results store their
 * arguments in this receiver's fields and pick a matching string resource. Pass-through messages
 * and notification arrivals are only logged.
 */
package com.symeren.nation.saasapp.receiver

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import com.jeremyliao.liveeventbus.LiveEventBus
import com.symeren.nation.saasapp.ApassApplication
import com.symeren.nation.saasapp.MainActivity
import com.symeren.nation.saasapp.R
import com.xiaomi.mipush.sdk.MiPushCommandMessage
import com.xiaomi.mipush.sdk.MiPushMessage
import com.xiaomi.mipush.sdk.PushMessageReceiver
import java.text.SimpleDateFormat
import java.util.Date

class XiaomiPushRecevier : PushMessageReceiver() {
    /**
     * These fields hold the arguments of the last successful command on this receiver instance.
     */
    private var mRegId: String? = null
    private var mAlias: String? = null
    private var mAccount: String? = null
    private var mStartTime: String? = null
    private var mEndTime: String? = null
    private var mTopic: String? = null

    companion object {
        /**
         * This is the intent extra key under which the clicked message's content is passed to
         * MainActivity.
         */
        const val XIAOMI_EXTRA = "xiaomi_extra"

        private fun getSimpleDate(): String {
            // "hh" is a 12-hour clock with no AM/PM marker, so 01:05 and 13:05 both format as
            // 01:05.
            val format = SimpleDateFormat("MM-dd hh:mm:ss")
            return format.format(Date())
        }
    }

    override fun onReceivePassThroughMessage(context: Context, message: MiPushMessage) {
        Log.v(ApassApplication.TAG, "onReceivePassThroughMessage is called. " + message.toString())
    }

    /**推送通知被点击*/
    override fun onNotificationMessageClicked(context: Context, message: MiPushMessage) {
        Log.v(ApassApplication.TAG, "onNotificationMessageClicked is called. " + message.toString())
        Log.v("ApassHmsMessageService", "onNotificationMessageClicked is called. " + message.toString())
        val intent = Intent()
        // NEW_TASK is needed to start an activity from a receiver's non-Activity context.
        // CLEAR_TOP removes any activities above an existing MainActivity.
        intent.flags =
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.setClass(context, MainActivity::class.java)
        intent.putExtra(XIAOMI_EXTRA, message.content)
        context.startActivity(intent)
    }

    override fun onNotificationMessageArrived(context: Context, message: MiPushMessage) {
        Log.v(ApassApplication.TAG, "onNotificationMessageArrived is called. " + message.toString())
    }

    override fun onCommandResult(context: Context, message: MiPushCommandMessage) {
        Log.v(ApassApplication.TAG, "onCommandResult is called. " + message.toString())
        val command = message.command
        val arguments = message.commandArguments
        // Missing or short argument lists give null instead of an index error. For example,
        // accept-time with one argument leaves cmdArg2 null.
        val cmdArg1 = if (arguments != null && arguments.size > 0) arguments[0] else null
        val cmdArg2 = if (arguments != null && arguments.size > 1) arguments[1] else null
        var log = ""
        if ("register" == command) {
            // Each branch treats resultCode 0 as success and stores the arguments only then.
            if (message.resultCode == 0L) {
                mRegId = cmdArg1
                log = context.getString(R.string.register_success)
            } else {
                log = context.getString(R.string.register_fail)
            }
        } else if ("set-alias" == command) {
            if (message.resultCode == 0L) {
                mAlias = cmdArg1
                // The stored alias becomes the format argument of the string resource.
                log = context.getString(R.string.set_alias_success, mAlias)
            } else {
                log = context.getString(R.string.set_alias_fail, message.reason)
            }
        } else if ("unset-alias" == command) {
            if (message.resultCode == 0L) {
                // On success, unset-alias also stores its argument in mAlias.
                mAlias = cmdArg1
                log = context.getString(R.string.unset_alias_success, mAlias)
            } else {
                log = context.getString(R.string.unset_alias_fail, message.reason)
            }
        } else if ("set-account" == command) {
            if (message.resultCode == 0L) {
                mAccount = cmdArg1
                log = context.getString(R.string.set_account_success, mAccount)
            } else {
                log = context.getString(R.string.set_account_fail, message.reason)
            }
        } else if ("unset-account" == command) {
            if (message.resultCode == 0L) {
                mAccount = cmdArg1
                log = context.getString(R.string.unset_account_success, mAccount)
            } else {
                log = context.getString(R.string.unset_account_fail, message.reason)
            }
        } else if ("subscribe-topic" == command) {
            if (message.resultCode == 0L) {
                mTopic = cmdArg1
                log = context.getString(R.string.subscribe_topic_success, mTopic)
            } else {
                log = context.getString(R.string.subscribe_topic_fail, message.reason)
            }
        } else if ("unsubscibe-topic" == command) {
            if (message.resultCode == 0L) {
                mTopic = cmdArg1
                log = context.getString(R.string.unsubscribe_topic_success, mTopic)
            } else {
                log = context.getString(R.string.unsubscribe_topic_fail, message.reason)
            }
        } else if ("accept-time" == command) {
            if (message.resultCode == 0L) {
                // accept-time carries two arguments, the start time and the end time, and both go
                // into the success message.
                mStartTime = cmdArg1
                mEndTime = cmdArg2
                log = context.getString(
                    R.string.set_accept_time_success,
                    mStartTime,
                    mEndTime
                )
            } else {
                log = context.getString(R.string.set_accept_time_fail, message.reason)
            }
        } else {
            /**可能包含了自定义命令类型 */
            log = message.reason
        }
    }

    override fun onReceiveRegisterResult(context: Context, message: MiPushCommandMessage) {
        // Runs the log call as a runnable on the main thread.
        Handler(Looper.getMainLooper()).post { Log.i("jiazaizhong_push","小米结果回调") }
        Log.v(ApassApplication.TAG, "onReceiveRegisterResult is called. " + message.toString())
        val command = message.command
        val arguments = message.commandArguments
        // Only the first argument, the registration ID, is needed here.
        val cmdArg1 = if (arguments != null && arguments.size > 0) arguments[0] else null
        var log = ""
        if ("register" == command) {
            if (message.resultCode == 0L) {
                mRegId = cmdArg1
                // The runnable reads mRegId when it runs on the main thread, and posts only if the
                // argument list actually held an ID.
                Handler(Looper.getMainLooper()).post {
                    if (mRegId != null) {
                        LiveEventBus.get<String>("deviceToken").post(mRegId)
                        Log.v("jiazaizhong_push", "小米${mRegId}")
                    }
                }
                log = context.getString(R.string.register_success)
            } else {
                Handler(Looper.getMainLooper()).post {
                    Log.v("jiazaizhong_push","小米注册失败回调" + command +message.resultCode)
                }
                log = context.getString(R.string.register_fail)
            }
        } else {
            // For any command other than "register", the reason text is used.
            log = message.reason
            Handler(Looper.getMainLooper()).post {
                Log.v("jiazaizhong_push","小米结果失败回调" + command +message.resultCode)
            }
        }
        val resultMessage = Message.obtain()
        resultMessage.obj = log
    }

}
