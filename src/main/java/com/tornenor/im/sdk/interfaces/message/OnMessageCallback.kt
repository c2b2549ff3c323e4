/*
 * Callback that delivers one non-null message together with its result error.
 */
package com.tornenor.im.sdk.interfaces.message

import com.tornenor.im.sdk.model.UmiError
import com.tornenor.im.sdk.model.UmiMessage

interface OnMessageCallback {
fun onResult(data: UmiMessage, error: UmiError)
}
