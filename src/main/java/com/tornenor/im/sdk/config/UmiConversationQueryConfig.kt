/*
 * Conversation paging options: an optional start conversation, and a count defaulting to
 * Int.MAX_VALUE.
 */
package com.tornenor.im.sdk.config

import com.tornenor.im.sdk.model.UmiConversation

class UmiConversationQueryConfig {
    var nextConversation: UmiConversation? = null

    var count: Int = Int.MAX_VALUE
}
