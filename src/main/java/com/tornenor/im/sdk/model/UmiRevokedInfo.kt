/*
 * Serializable mutable record of one revoke: which message, who revoked it and when, their role,
 * the session type and the original sender.
 */
package com.tornenor.im.sdk.model

import java.io.Serializable

/**
 * A revoked message, filled by IMEvent from the OpenIM RevokedInfo.
 */
class UmiRevokedInfo : Serializable {
    var clientMsgID: String? = null
    var revokerID: String? = null
    var revokerNickname: String? = null
    var revokeTime: Long = 0
    var revokerRole: Int = 0
    var sessionType: Int = 0
    var sourceMessageSendID: String? = null
}
