/*
 * Implements the IM SDK's message-deleted callback; it compares the reported error code with
 * SUCCESS, reads errorInfo as non-null, and keeps no state.
 */
package com.symeren.nation.saasapp

import com.tornenor.im.sdk.config.UmiConversationType
import com.tornenor.im.sdk.interfaces.UmiMessageDeletedCallback
import com.tornenor.im.sdk.model.UmiError
import com.tornenor.im.sdk.model.UmiErrorCode

class DeleteMessageCallback: UmiMessageDeletedCallback {
    /**
     * No result produces any effect.
     */
    override fun onMessageDeleted(
        conversationID: String,
        conversationType: UmiConversationType?,
        errorInfo: UmiError
    ) {

        if (errorInfo.code == UmiErrorCode.SUCCESS) {
        }

    }
}
