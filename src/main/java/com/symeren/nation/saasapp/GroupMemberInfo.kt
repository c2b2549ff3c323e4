/*
 * Plain mutable holder for one search hit. Every field has a default, so a match that sets only
 * some fields still serializes in full.
 */
package com.symeren.nation.saasapp

/**
 * One entry of the "searchGroupAndMembers" result sent to Dart. searchType 1 marks a group or
 * member match and 2 a message match; chatType is 0 for peer and 1 for group.
 */
class GroupMemberInfo {
    var avatar: String? = null
    var conversationId: String? = null
    var groupID: String? = null
    var groupName: String? = null
    var nickname: String? = null
    var searchDesc: String? = null
    var chatType: Int = 0
    var searchType: Int = 0
    var searchCount: Int = 0
}
