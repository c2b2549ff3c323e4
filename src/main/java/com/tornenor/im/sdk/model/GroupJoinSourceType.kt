/*
 * Join source codes 2 to 4, with a lookup from the raw integer.
 */
package com.tornenor.im.sdk.model

/**
 * 入群来源类型
 */
enum class GroupJoinSourceType(val value: Int) {
    INVITE(2),
    SEARCH(3),
    QRCODE(4);

    companion object {
        /**
         * An unknown code, such as 0 or 1, falls back to INVITE instead of failing.
         */
        fun getJoinSourceType(
            value: Int
        ): GroupJoinSourceType {

            return GroupJoinSourceType.values().find {
                it.value == value
            } ?: INVITE
        }
    }
}
