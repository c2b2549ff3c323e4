/*
 * Handles the result of a local conversation deletion: when the reported error code is SUCCESS it
 * writes one error-level log entry, and a null or failed result is ignored.
 */
package com.symeren.nation.saasapp

import android.util.Log

import com.tornenor.im.sdk.config.UmiConversationType
import com.tornenor.im.sdk.interfaces.UmiConversationDeletedCallback
import com.tornenor.im.sdk.model.UmiError
import com.tornenor.im.sdk.model.UmiErrorCode

class DeleteLocalConversionCallback: UmiConversationDeletedCallback {
    override fun onConversationDeleted(
        conversationID: String?,
        conversationType: UmiConversationType?,
        errorInfo: UmiError?
    ) {
        if (errorInfo?.code == UmiErrorCode.SUCCESS) {
            Log.e("z", "删除会话成功")
        }
    }
}
