/*
 * Serializable record; platformIDs may be null, and status defaults to 0 until filled.
 */
package com.tornenor.im.sdk.model

import java.io.Serializable

/**
 * A user's online status, copied from the OpenIM UsersOnlineStatus.
 */
class UmiUsersOnlineStatus : Serializable {
    var status: Int = 0
    var userID: String? = null
    var platformIDs: List<Int>? = null
}
