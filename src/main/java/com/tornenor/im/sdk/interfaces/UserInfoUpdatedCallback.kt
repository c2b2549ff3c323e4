/*
 * Single-method callback that reports the outcome of a user info update.
 */
package com.tornenor.im.sdk.interfaces

import com.tornenor.im.sdk.model.UmiError

interface UserInfoUpdatedCallback {
    fun onUpdate(umiError: UmiError)
}
