/*
 * Callback for a revoke attempt, carrying only a nullable error.
 */
package com.tornenor.im.sdk.interfaces

import com.tornenor.im.sdk.model.UmiError

interface RevokeMessageListener {
    fun onRevokeMessage(errorInfo: UmiError?)
}
