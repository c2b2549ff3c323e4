/*
 * Role levels keyed by their numeric value, with a lookup from a raw integer.
 */
package com.tornenor.im.sdk.model

/**
 * 群聊角色类型
 * 群主 100
 * 管理员 60
 * 成员 20
 */
enum class GroupRoleLevel(val value: Int) {
    OWNER(100),
    ADMIN(60),
    MEMBER(20);

    companion object {
        /**
         * Only exact matches count: 80 is not rounded to ADMIN and falls back to MEMBER.
         */
        fun getGroupRoleLevel(
            value: Int
        ): GroupRoleLevel {

            return GroupRoleLevel.values().find {
                it.value == value
            } ?: MEMBER
        }
    }

}
