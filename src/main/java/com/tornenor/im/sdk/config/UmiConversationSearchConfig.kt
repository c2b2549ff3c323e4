/*
 * Mutable conversation search criteria: numeric fields default to 0, and each instance gets its
 * own empty keyword, type and sender lists.
 */
package com.tornenor.im.sdk.config

import com.tornenor.im.sdk.model.UmiMessageType

class UmiConversationSearchConfig {
    var conversationMessageCount: Int = 0

    var startTime: Long = 0

    var endTime: Long = 0

    var keywords: ArrayList<String> = ArrayList()

    var messageTypes: ArrayList<UmiMessageType> = ArrayList()

    var senderUserIDs: ArrayList<String> = ArrayList()

    var totalConversationCount: Int = 0
}
