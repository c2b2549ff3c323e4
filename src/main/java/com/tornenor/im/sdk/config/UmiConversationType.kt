/*
 * Conversation kinds with Int codes 1, 3 and 4.
 */
package com.tornenor.im.sdk.config

enum class UmiConversationType(val value:Int) {
    /** 单聊*/
    PEER(1),

    /** 群聊*/
    GROUP(3),

    /** 通知会话，类似通知账号等*/
    NOTIFY(4);

    companion object {
        /**
         * Unknown codes such as 2 fall back to PEER rather than failing.
         */
        fun getUmiConversationType(value:Int):UmiConversationType{
            return UmiConversationType.values().find { it.value == value } ?: UmiConversationType.PEER
        }
    }
}
