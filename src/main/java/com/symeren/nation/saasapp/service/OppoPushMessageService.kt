/*
 * Handles data messages through CompatibleDataMessageCallbackService: the base handler runs first
 * with the application context in place of the received one, then only the message content is
 * logged.
 */
package com.symeren.nation.saasapp.service

import android.content.Context
import android.util.Log
import com.heytap.msp.push.mode.DataMessage
import com.heytap.msp.push.service.CompatibleDataMessageCallbackService

class OppoPushMessageService: CompatibleDataMessageCallbackService() {

    override fun processMessage(context: Context, message: DataMessage) {
        super.processMessage(context.applicationContext, message)
        val messageContent = message.content
        Log.v("jiazaizhong_oppo", "OppoPushMessageService$messageContent")
    }

}
