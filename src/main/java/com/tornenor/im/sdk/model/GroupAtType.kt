/*
 * Pairs each conversation @ state with an integer value and converts integers back.
 */
package com.tornenor.im.sdk.model

/**
 * 会话的@类型
 */
enum class GroupAtType(val value: Int) {
    AT_NORMAL(0),
    AT_ME(1),
    AT_ALL(2),
    AT_ALL_AT_ME(3);

    companion object {
        /**
         * Unknown values fall back to AT_NORMAL.
         */
        fun getGroupAtType(value: Int): GroupAtType {
            // For example, 3 gives AT_ALL_AT_ME and 7 gives AT_NORMAL.
            return GroupAtType.values().find { it.value == value } ?: AT_NORMAL
        }
    }
}
