/*
 * Pairs a numeric error code with the message text describing it.
 */
package com.tornenor.im.sdk.model

data class UmiError(
    val code: Int,
    val message: String
)
