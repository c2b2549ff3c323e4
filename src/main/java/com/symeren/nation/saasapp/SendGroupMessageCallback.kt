/*
 * Implements the SDK's message-sent callback; it checks whether sending reported SUCCESS and
 * ignores the attached notification, so neither result changes state or is passed on.
 */
package com.symeren.nation.saasapp

import com.tornenor.im.sdk.interfaces.UmiMessageSentCallback
import com.tornenor.im.sdk.model.UmiError
import com.tornenor.im.sdk.model.UmiErrorCode
import com.tornenor.im.sdk.model.UmiMessage

class SendGroupMessageCallback : UmiMessageSentCallback {
    override fun onMessageSent(message: UmiMessage?, errorInfo: UmiError) {
        if(errorInfo.code == UmiErrorCode.SUCCESS){

        }
    }

    override fun onMessageAttached(message: UmiMessage?) {
    }
}
