/*
 * Send state of a message, with the SDK's integer status codes.
 */
package com.tornenor.im.sdk.model

import java.io.Serializable

enum class UmiMessageSentStatus(val value: Int) : Serializable {

    SENDING(1),

    SUCCESS(2),

    FAILED(3);

    companion object {
        /**
         * Any unlisted code, such as 0, falls back to SENDING.
         */
        fun fromValue(value: Int): UmiMessageSentStatus {
            return values().find {
                it.value == value
            } ?: SENDING
        }
    }
}
