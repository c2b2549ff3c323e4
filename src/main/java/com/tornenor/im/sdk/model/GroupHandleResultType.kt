/*
 * Maps stored integer codes to handle-result constants, with -1 meaning unprocessed.
 */
package com.tornenor.im.sdk.model

enum class GroupHandleResultType(val value: Int) {
    Unprocessed(-1),
    Agree(0),
    Reject(1);

    companion object {
        /**
         * Searches values() for an exact match; an unknown code such as 5 falls back to
         * Unprocessed.
         */
        fun getHandleResultType(
            value: Int
        ): GroupHandleResultType {

            return GroupHandleResultType.values().find {
                it.value == value
            } ?: Unprocessed
        }
    }
}
