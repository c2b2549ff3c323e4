/*
 * Holds group-member search options; by default it matches nicknames only, from offset 0, up to 50
 * results.
 */
package com.tornenor.im.sdk.model

/**
 * Only groupID is in the primary constructor, so equals, hashCode and copy ignore every search
 * option.
 */
data class UmiSearchGroupMembersParam(var groupID:String) {
    val keywordList = arrayListOf<String>() // 关键字列表
    var isSearchMemberNickname = true // 搜索昵称
    var isSearchUserID = false // 搜索用户ID
    var offset = 0 // 开始位置索引(位置，非页码)
    var count = 50 // 搜索数量
}
