/*
 * Callback for marking messages as read, carrying only a nullable error.
 */
package com.tornenor.im.sdk.interfaces

import com.tornenor.im.sdk.model.UmiError

interface MarkMessageAsReadCallback {
    fun markMessageAsRead(umiError: UmiError?)
}
