/*
 * Generic callback that delivers nullable data of type T and a nullable error.
 */
package com.tornenor.im.sdk.interfaces

import com.tornenor.im.sdk.model.UmiError

interface OnUmiResultCallback <T> {
    fun onResult(data: T?, umiError: UmiError?)
}
