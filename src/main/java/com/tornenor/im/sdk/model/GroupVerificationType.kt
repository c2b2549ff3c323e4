/*
 * Verification mode codes 0 to 2, with a lookup from the raw integer.
 */
package com.tornenor.im.sdk.model

enum class GroupVerificationType(val value: Int) {
    APPLY_NEED_VERIFICATION_INVITE_DIRECTLY(0),
    ALL_NEED_VERIFICATION(1),
    DIRECTLY(2);

    companion object {
        /**
         * An unknown code falls back to ALL_NEED_VERIFICATION (1), not to the first constant; for
         * example, 7 yields ALL_NEED_VERIFICATION.
         */
        fun getGroupVerificationType(
            value: Int
        ): GroupVerificationType {

            return GroupVerificationType.values().find {
                it.value == value
            } ?: ALL_NEED_VERIFICATION
        }
    }
}
