/*
 * Holds conversation search options, with paging starting at 1 and an optional keyword list.
 */
package com.tornenor.im.sdk.model

class UmiSearchParam {
    // 会话ID
    var conversationID: String? = null
    // 开始页码，从1开始
    var pageIndex: Int = 1
    // 群聊成员联系人好友搜索
    var count: Int = 0
    // 关键字列表
    var keywordList: ArrayList<String>? = null
}
