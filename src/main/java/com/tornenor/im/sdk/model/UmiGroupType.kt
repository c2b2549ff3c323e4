/*
 * Maps numeric group status codes to enum constants.
 */
package com.tornenor.im.sdk.model

enum class UmiGroupType(val value: Int) {
    NORMAL(0),//解散禁言都不可
    BAN(1), // 禁言
    DISBAND(2), //解散
    MUTE(3); //全员禁言

    companion object {

        fun getGroupType(value: Int): UmiGroupType {
            var groupType: UmiGroupType? = null
            for (type in values()) {
                if (type.value == value) {
                    groupType = type
                    break
                }
            }
            // Codes with no matching constant fall back to NORMAL, so getGroupType(7) returns
            // NORMAL instead of failing.
            if (groupType == null) {
                groupType = NORMAL
            }
            return groupType
        }

    }
}
