/*
 * Filter codes 0 to 5 for group member lists, looked up by their integer value.
 */
package com.tornenor.im.sdk.model

/**
 * 群成员筛选类型
 * 0-群成员列表（默认展示全部）
 * 1-仅筛选群主
 * 2-仅筛选管理员
 * 3-仅筛选普通成员
 * 4-管理员+普通成员
 * 5-群主+管理员
 */
enum class GroupMemberFilter(val value: Int) {
    ALL(0),
    OWNER(1),
    ADMIN(2),
    MEMBER(3),
    ADMIN_AND_MEMBER(4),
    OWNER_AND_ADMIN(5);

    companion object {
        /**
         * Searches values() for a matching code; any code outside 0 to 5, such as 9, yields ALL,
         * the unfiltered list.
         */
        fun getGroupMemberFilter(
            value: Int
        ): GroupMemberFilter {

            return GroupMemberFilter.values().find {
                it.value == value
            } ?: ALL
        }
    }
}
