/*
 * Handles data messages through the DataMessageCallbackService base: the base class processes each
 * message first, then the whole message is written to the verbose log.
 */
package com.symeren.nation.saasapp.service

import android.content.Context
import android.util.Log
import com.heytap.msp.push.mode.DataMessage
import com.heytap.msp.push.service.DataMessageCallbackService

class OppoAppPushService: DataMessageCallbackService() {
    override fun processMessage(context: Context?, message: DataMessage) {
        super.processMessage(context, message)
        Log.v("jiazaizhong_oppo", "OppoAppPushService$message")
    }
}
