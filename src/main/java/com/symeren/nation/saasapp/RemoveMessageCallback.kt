/*
 * Logs the start of every message-deletion result at error level and logs a second line only when
 * the SDK reports SUCCESS; it changes no state and reports nothing further.
 */
package com.symeren.nation.saasapp

import android.util.Log

import com.tornenor.im.sdk.config.UmiConversationType
import com.tornenor.im.sdk.interfaces.UmiMessageDeletedCallback
import com.tornenor.im.sdk.model.UmiError
import com.tornenor.im.sdk.model.UmiErrorCode

class RemoveMessageCallback: UmiMessageDeletedCallback {
    override fun onMessageDeleted(conversationID: String, conversationType: UmiConversationType?, errorInfo: UmiError) {
        Log.e("UmiIMSdkManager","remove begin")
        if(errorInfo.code == UmiErrorCode.SUCCESS){
            Log.e("UmiIMSdkManager","remove success")
        }
    }
}
