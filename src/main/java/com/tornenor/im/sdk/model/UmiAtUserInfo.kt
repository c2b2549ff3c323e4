/*
 * Serializable @-mention entry holding a user ID and a group nickname, both empty by default.
 */
package com.tornenor.im.sdk.model

import java.io.Serializable

class UmiAtUserInfo(
    var atUserID: String = "",
    var groupNickname: String = ""
) : Serializable
