/*
 * Callback that reports whether a group is joined, with a nullable error.
 */
package com.tornenor.im.sdk.interfaces

import com.tornenor.im.sdk.model.UmiError

interface GroupIsJoinListener {
    fun callBack(isJoin: Boolean, error: UmiError?)
}
