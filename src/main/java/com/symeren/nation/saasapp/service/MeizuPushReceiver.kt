/*
 * Turns the result of push registration into a device token: the pushId is posted on the main
 * thread to the LiveEventBus key deviceToken, the same key HonorMsgService posts to, so one
 * observer gets the token from either source. Every other callback is overridden with an empty
 * body and does nothing.
 */
package com.symeren.nation.saasapp.service

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.jeremyliao.liveeventbus.LiveEventBus
import com.meizu.cloud.pushsdk.MzPushMessageReceiver
import com.meizu.cloud.pushsdk.handler.MzPushMessage
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus

class MeizuPushReceiver: MzPushMessageReceiver() {

    override fun onRegisterStatus(context: Context?, registerStatus: RegisterStatus?) {
        // 在主线程把 pushId 作为设备 token 发出
        val pushId: String? = registerStatus?.pushId
        // When registerStatus or its pushId is null nothing is posted, so observers of deviceToken
        // see no event for that registration.
        pushId?.let {
            Handler(Looper.getMainLooper()).post {
                LiveEventBus.get<String>("deviceToken").post(it)
            }
        }
    }

    override fun onUnRegisterStatus(context: Context?, unRegisterStatus: UnRegisterStatus?) {
    }

    override fun onSubTagsStatus(context: Context?, subTagsStatus: SubTagsStatus?) {
    }

    override fun onSubAliasStatus(context: Context?, subAliasStatus: SubAliasStatus?) {
    }

    override fun onNotificationArrived(context: Context?, mzPushMessage: MzPushMessage?) {
    }

    override fun onNotificationClicked(context: Context?, mzPushMessage: MzPushMessage?) {
    }

    override fun onPushStatus(context: Context?, pushSwitchStatus: PushSwitchStatus?) {
    }

}
