/*
 * Maps SDK content-type codes to message kinds, including the group-event codes that
 * isNotifyCation treats as notifications.
 */
package com.tornenor.im.sdk.model

enum class UmiMessageType(val value: Int) {

    UNKNOWN(0),

    TEXT(101),

    IMAGE(102),

    AUDIO(103),

    VIDEO(104),

    FILE(105),

    TEXT_AT(106),

    MERGE(107),

    TIPS(108),

    CUSTOM(110),

    QUOTE(114),

    SYSTEM(1400),

    IGNORE(1701),

    REVOKE(2101),

    LEAVE(1504),

    //群主转让
    CHANGE_GROUP_OWNER(1507),

    //踢人
    KICK(1508),

    //邀请入群
    INVITE(1509),

    GROUP_DISMISS(1511),

    GROUP_NOTICE(1519),

    CHANGE_GROUP_NAME(1520);

    companion object {

        /**
         * An unlisted code, such as 999, becomes UNKNOWN; toMessage writes value back as the
         * content type.
         */
        fun getMessageType(value: Int): UmiMessageType {
            return values().find { it.value == value } ?: UNKNOWN
        }
    }
}
