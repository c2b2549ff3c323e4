/*
 * Conversation filter holding one switch, which defaults to false.
 */
package com.tornenor.im.sdk.config

class UmiConversationFilterOption {
    var isOnlyUnreadConversation: Boolean = false
}
