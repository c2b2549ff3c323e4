/*
 * Runtime-retained annotation for parameters and properties that carry a notification status; its
 * companion lists the three accepted Int codes, 0 to 2.
 */
package com.tornenor.im.sdk.config

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target

@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY)
@Retention(AnnotationRetention.RUNTIME)
annotation class UmiConversationNotificationStatus {
    companion object {
        const val NORMAL: Int = 0

        const val NOT_ACCEPT_MSG: Int = 1

        const val ACCEPT_ONLINE_REJECT_OFFLINE: Int = 2
    }
}
