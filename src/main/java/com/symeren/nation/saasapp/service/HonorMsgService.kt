/*
 * Receives Honor push callbacks. A new push token is handed to the main thread and published on
 * the LiveEventBus key deviceToken, while data messages are only logged.
 */
package com.symeren.nation.saasapp.service

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.hihonor.push.sdk.HonorMessageService
import com.hihonor.push.sdk.HonorPushDataMsg
import com.jeremyliao.liveeventbus.LiveEventBus

class HonorMsgService: HonorMessageService() {

    override fun onNewToken(pushToken: String?) {
        Log.v("jiazaizhong_push", "rongyao:token====$pushToken")
        // 将回调操作切换到主线程
        //刷新token 主线程发送通知
        Handler(Looper.getMainLooper()).post {
            if (pushToken != null) {
                LiveEventBus.get<String>("deviceToken").post(pushToken)
            }
        }
    }

    override fun onMessageReceived(msg: HonorPushDataMsg?) {
        Log.v("jiazaizhong_push", "rongyao:onMessageReceived====$msg")
    }
}
