/*
 * Exercises the user, friend, online-status and group APIs of UmiIMSdkManager with alice logged
 * in. Calls on OpenIMServer play the other users, e.g. bob adding alice as a friend, carol
 * applying to a group or bob accepting alice. Each private helper wraps one callback API with
 * await and reduces the result to pairs, so the assertions stay to one line. GroupEvents turns
 * every group-listener callback into a short string, so the tests can assert the exact order of
 * notifications; removing the listener stops the recording.
 */
package com.tornenor.im.sdk

import com.tornenor.im.sdk.interfaces.GroupIsJoinListener
import com.tornenor.im.sdk.interfaces.OnFriendListListener
import com.tornenor.im.sdk.interfaces.OnGroupApplicationInfoListener
import com.tornenor.im.sdk.interfaces.OnSearchFriendListListener
import com.tornenor.im.sdk.interfaces.OnUmiFriendshipListener
import com.tornenor.im.sdk.interfaces.OnUmiGroupListener
import com.tornenor.im.sdk.interfaces.OnUmiResultCallback
import com.tornenor.im.sdk.interfaces.OnUmiUserListener
import com.tornenor.im.sdk.interfaces.OnUsersInGroupListener
import com.tornenor.im.sdk.interfaces.UmiUsersInfoQueriedCallback
import com.tornenor.im.sdk.interfaces.UserInfoUpdatedCallback
import com.tornenor.im.sdk.interfaces.UsersOnlineStatusCallback
import com.tornenor.im.sdk.model.GroupHandleResultType
import com.tornenor.im.sdk.model.GroupJoinSourceType
import com.tornenor.im.sdk.model.GroupMemberFilter
import com.tornenor.im.sdk.model.GroupRoleLevel
import com.tornenor.im.sdk.model.UmiError
import com.tornenor.im.sdk.model.UmiFriendInfo
import com.tornenor.im.sdk.model.UmiGroupApplicationInfo
import com.tornenor.im.sdk.model.UmiGroupInfo
import com.tornenor.im.sdk.model.UmiGroupMembersInfo
import com.tornenor.im.sdk.model.UmiGroupType
import com.tornenor.im.sdk.model.UmiPublishUserInfo
import com.tornenor.im.sdk.model.UmiSearchGroupMembersParam
import com.tornenor.im.sdk.model.UmiSetGroupMemberInfo
import com.tornenor.im.sdk.model.UmiUserInfo
import com.tornenor.im.sdk.model.UmiUsersOnlineStatus
import io.openim.android.sdk.models.UserInfo
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class SdkUserGroupTest : SdkTest() {
    private fun users(vararg ids: String): List<UmiPublishUserInfo> = await<Pair<List<UmiPublishUserInfo>?, UmiError?>> { answer ->
        sdk.queryUsersInfo(ids.toList(), object : UmiUsersInfoQueriedCallback { override fun onUsersInfoQueried(userList: ArrayList<UmiPublishUserInfo>, errorInfo: UmiError?) = answer(userList to errorInfo) })
    }.ok()

    /**
     * Gives (userID, status) pairs. In these tests the logged-in alice reports 1 and the other
     * users report 0.
     */
    private fun status(call: (UsersOnlineStatusCallback) -> Unit): List<Pair<String?, Int>> = await<Pair<List<UmiUsersOnlineStatus>?, UmiError>> { answer ->
        call(object : UsersOnlineStatusCallback { override fun usersOnlineStatus(umiUsersOnlineStatusList: ArrayList<UmiUsersOnlineStatus>?, umiError: UmiError) = answer(umiUsersOnlineStatusList to umiError) })
    }.ok().map { it.userID to it.status }

    /**
     * With filterBlack true, users on alice's blacklist are left out.
     */
    private fun friends(filterBlack: Boolean): List<Pair<String?, String?>> = await<Pair<List<UmiUserInfo>?, UmiError?>> { answer ->
        sdk.getFriendList(filterBlack, object : OnFriendListListener { override fun onFriendList(friends: ArrayList<UmiUserInfo>?, errorInfo: UmiError?) = answer(friends to errorInfo) })
    }.ok().map { it.userID to it.nickname }

    private fun isJoined(group: String): Boolean = await<Pair<Boolean?, UmiError?>> { answer ->
        sdk.isJoinGroup(group, object : GroupIsJoinListener { override fun callBack(isJoin: Boolean, error: UmiError?) = answer(isJoin to error) })
    }.ok()

    private fun applications(): List<UmiGroupApplicationInfo> = await<Pair<List<UmiGroupApplicationInfo>?, UmiError?>> { answer ->
        sdk.getRecvGroupApplicationList(object : OnGroupApplicationInfoListener {
            override fun onGroupMemberInfos(groupApplicationInfos: ArrayList<UmiGroupApplicationInfo>?, umiError: UmiError?) = answer(groupApplicationInfos to umiError)
        })
    }.ok()

    /**
     * Fetches members from offset 0, up to 10, which covers every group here since none has more
     * than four members.
     */
    private fun roles(group: String, filter: GroupMemberFilter = GroupMemberFilter.ALL) =
        members { sdk.getGroupMemberList(group, filter, 0, 10, it) }.map { it.userID to it.roleLevel }

    /**
     * Callbacks can arrive off the test thread, so the entries go into a copy-on-write list. A
     * role change is written as e.g. "member bob ADMIN".
     */
    private inner class GroupEvents : OnUmiGroupListener {
        val seen = CopyOnWriteArrayList<String>()
        override fun onJoinedGroupAdded(groupInfo: UmiGroupInfo?) { seen.add("joined ${groupInfo!!.groupName}") }
        override fun onJoinedGroupDeleted(groupInfo: UmiGroupInfo?) { seen.add("left ${groupInfo!!.groupName}") }
        override fun onGroupMemberAdded(groupMembersInfo: UmiGroupMembersInfo?) { seen.add("member+ ${groupMembersInfo!!.userID}") }
        override fun onGroupMemberDeleted(groupMembersInfo: UmiGroupMembersInfo?) { seen.add("member- ${groupMembersInfo!!.userID}") }
        override fun onGroupMemberInfoChanged(groupMembersInfo: UmiGroupMembersInfo?) { seen.add("member ${groupMembersInfo!!.userID} ${groupMembersInfo.roleLevel}") }
        override fun onGroupInfoChanged(groupInfo: UmiGroupInfo?) { seen.add("info ${groupInfo!!.groupName}") }
        override fun onGroupDismissed(groupInfo: UmiGroupInfo?) { seen.add("dismissed ${groupInfo!!.groupName}") }
        override fun onGroupApplicationAdded(applicationInfo: UmiGroupApplicationInfo?) { seen.add("applied ${applicationInfo!!.userID}") }
        override fun onGroupApplicationAccepted(applicationInfo: UmiGroupApplicationInfo?) { seen.add("accepted ${applicationInfo!!.userID}") }
        override fun onGroupApplicationRejected(applicationInfo: UmiGroupApplicationInfo?) { seen.add("rejected ${applicationInfo!!.userID}") }
    }

    // Job 20: users' info, update self (user listener), online status subscribe/get/unsubscribe, friendship listener, friend list, search friends.
    @Test
    fun usersAndFriends() {
        // The unknown ID "zed" is simply missing from the result, and the others come back in
        // request order.
        assertEquals(listOf(Triple("bob", "Bob", "https://face.example/bob"), Triple("carol", "Carol", "https://face.example/carol")),
            users("bob", "carol", "zed").map { Triple(it.userID, it.userName, it.userAvatarUrl) })
        val selfUpdates = CopyOnWriteArrayList<String?>()
        val userListener = object : OnUmiUserListener { override fun onSelfInfoUpdated(info: UserInfo?) { selfUpdates.add(info!!.nickname) } }
        sdk.addUserInfoListener(userListener)
        val update = UmiPublishUserInfo().apply { userID = "alice"; userName = "Ally"; userAvatarUrl = "https://face.example/ally" }
        assertEquals(ok, await { answer -> sdk.updateUserInfo(update, object : UserInfoUpdatedCallback { override fun onUpdate(umiError: UmiError) = answer(umiError) }) })
        sdk.removeUserInfoListener(userListener)
        // This update sets only the name. The check below shows the avatar from the first update
        // is kept: the result is "Al" with the ally avatar, not an empty avatar.
        assertEquals(ok, await { answer -> sdk.updateUserInfo(UmiPublishUserInfo().apply { userName = "Al" }, object : UserInfoUpdatedCallback { override fun onUpdate(umiError: UmiError) = answer(umiError) }) })
        // Only the first update reached the listener, because it was removed before the second
        // one.
        assertEquals(listOf("Ally"), selfUpdates)
        assertEquals("Al" to "https://face.example/ally", users("alice").single().let { it.userName to it.userAvatarUrl })
        assertEquals(listOf("alice" to 1, "bob" to 0), status { sdk.subscribeUsersOnlineStatus(listOf("alice", "bob"), it) })
        // carol is not subscribed, yet her status is still returned.
        assertEquals(listOf("carol" to 0), status { sdk.getSubscribeUsersOnlineStatus(listOf("carol"), it) })
        // Only the error of this callback is checked.
        assertEquals(ok, await { answer -> sdk.unsubscribeUsersOnlineStatus(listOf("bob"), object : OnUmiResultCallback<String> { override fun onResult(data: String?, umiError: UmiError?) = answer(umiError!!) }) })
        val added = CopyOnWriteArrayList<String?>()
        val friendListener = object : OnUmiFriendshipListener { override fun onFriendAdded(u: UmiFriendInfo?) { added.add("${u!!.userID} ${u.nickname}") } }
        sdk.addFriendshipListener(friendListener)
        // The server makes bob and then carol friends of alice while the listener is attached, so
        // both are recorded with their nicknames.
        server.addFriend("bob", null, "alice", "hi")
        server.addFriend("carol", null, "alice", "hey")
        sdk.removeFriendshipListener(friendListener)
        server.addUser("dave", "Dave", "")
        // dave becomes a friend after the listener was removed, so he is missing from added but
        // appears in the friend list below.
        server.addFriend("dave", null, "alice", "yo")
        assertEquals(listOf("bob Bob", "carol Carol"), added)
        // alice blacklists carol: the filtered list drops her, and the unfiltered list keeps all
        // three friends.
        server.addBlacklist("alice", null, "carol")
        assertEquals(listOf("bob" to "Bob", "dave" to "Dave"), friends(filterBlack = true))
        assertEquals(listOf("bob" to "Bob", "carol" to "Carol", "dave" to "Dave"), friends(filterBlack = false))
        val found = await<Pair<List<UmiFriendInfo>?, UmiError?>> { answer ->
            sdk.searchFriends(listOf("car"), true, true, false, object : OnSearchFriendListListener { override fun onSearchFriendList(friendList: ArrayList<UmiFriendInfo>?, errorInfo: UmiError?) = answer(friendList to errorInfo) })
        }.ok()
        // Only carol matches the keyword "car".
        assertEquals(listOf("carol"), found.map { it.userID })
    }

    // Job 21: create, invite, joined list, members by filter, users in group, owner and admins, members' info, info get/set, notice, member info set, searches, listener.
    @Test
    fun groupsAndMembers() {
        val events = GroupEvents()
        sdk.setGroupListener(events)
        // alice is the creator and owner, and bob is the one member given.
        val group = createGroup("Hikers", "bob")
        assertEquals(ok, op { sdk.inviteUserToGroup(group, listOf("carol"), "come along", it) })
        // Creator plus bob plus the invited carol give a memberCount of 3.
        assertEquals(listOf(group to 3), groups { sdk.getJoinedGroupList(it) }.map { it.groupID to it.memberCount })
        assertEquals(listOf("alice" to GroupRoleLevel.OWNER, "bob" to GroupRoleLevel.MEMBER, "carol" to GroupRoleLevel.MEMBER), roles(group))
        // One call both renames bob within the group and raises him to ADMIN.
        assertEquals(ok, op { sdk.setGroupMemberInfo(UmiSetGroupMemberInfo().apply { groupID = group; userID = "bob"; nickname = "Trail Bob"; roleLevel = GroupRoleLevel.ADMIN }, it) })
        // Filtering by MEMBER leaves out the owner alice and the admin bob, so only carol remains.
        assertEquals(listOf("carol" to GroupRoleLevel.MEMBER), roles(group, GroupMemberFilter.MEMBER))
        // alice keeps her server nickname "Alice", while bob shows his group nickname "Trail Bob".
        assertEquals(listOf("alice" to "Alice", "bob" to "Trail Bob"), members { sdk.getGroupMemberOwnerAndAdmin(group, it) }.map { it.userID to it.nickname })
        assertEquals(listOf("carol" to GroupRoleLevel.MEMBER), members { sdk.getSpecifiedGroupMembersInfo(group, listOf("carol"), it) }.map { it.userID to it.roleLevel })
        val usersIn = await<Pair<List<String>?, UmiError?>> { answer ->
            sdk.getUsersInGroup(group, listOf("bob", "zed"), object : OnUsersInGroupListener { override fun onUsersInGroup(userList: List<String>?, umiError: UmiError?) = answer(userList to umiError) })
        }.ok()
        // Only IDs that are in the group come back, so "zed" is dropped.
        assertEquals(listOf("bob"), usersIn)
        assertEquals(ok, op { sdk.setGroupInfo(UmiGroupInfo().apply { groupID = group; groupName = "Hikers Club"; introduction = "Weekend walks"; ex = "{\"pace\":2}" }, it) })
        // The listener is removed here, so the notice set next produces no event and "info Hikers
        // Club" stays the last entry.
        sdk.removeGroupListener(events)
        assertEquals(ok, op { sdk.setGroupNotice(group, "Meet at 8", it) })
        val info = groups { sdk.getGroupInfo(arrayListOf(group), it) }.single()
        // The notice records who set it, alice, alongside the name, introduction and ex fields set
        // above.
        assertEquals(listOf("Hikers Club", "Weekend walks", "Meet at 8", "alice", "alice", "{\"pace\":2}"), listOf(info.groupName, info.introduction, info.notification, info.notificationUserID, info.ownerUserID, info.ex))
        // The lower-case keyword "trail" finds bob by his group nickname "Trail Bob".
        assertEquals(listOf("bob"), members { sdk.searchGroupMembers(UmiSearchGroupMembersParam(group).apply { keywordList.add("trail") }, it) }.map { it.userID })
        assertTrue(isJoined(group))
        assertEquals(listOf(group), groups { sdk.searchGroups(listOf("club"), false, true, it) }.map { it.groupID })
        // The same keyword with the two flags swapped finds nothing.
        assertEquals(emptyList<String>(), groups { sdk.searchGroups(listOf("club"), true, false, it) }.map { it.groupID })
        // Creation reports the joined group and then each first member, alice and bob; the invite
        // adds carol; then come bob's role change and the rename.
        assertEquals(listOf("joined Hikers", "member+ alice", "member+ bob", "member+ carol", "member bob ADMIN", "info Hikers Club"), events.seen)
    }

    // Job 21: join, applications accepted and refused, transfer owner, kick, quit, dismiss, each told to the group listener.
    @Test
    fun joinApplicationsAndLeaving() {
        server.addUser("dave", "Dave", "")
        // Two groups are created before the listener is attached, so their creation events are not
        // recorded. Temp exists only to be dismissed at the end.
        val group = createGroup("Choir", "bob")
        val temp = createGroup("Temp", "bob")
        val events = GroupEvents()
        sdk.setGroupListener(events)
        server.joinGroup("carol", null, group, "I sing alto", 3)
        server.joinGroup("dave", null, group, "me too", 3)
        // As owner, alice receives both applications, in the order they were sent.
        assertEquals(listOf("carol" to "I sing alto", "dave" to "me too"), applications().map { it.userID to it.reqMsg })
        assertEquals(ok, op { sdk.acceptGroupApplication(group, "carol", "welcome", it) })
        assertEquals(ok, op { sdk.refuseGroupApplication(group, "dave", "full", it) })
        // Handled applications stay in the list, now carrying the result and the handler's
        // message.
        assertEquals(listOf(GroupHandleResultType.Agree to "welcome", GroupHandleResultType.Reject to "full"), applications().map { it.handleResult to it.handledMsg })
        assertEquals(listOf("alice", "bob", "carol"), roles(group).map { it.first })
        val theirs = server.createGroupAs("bob", "Band", listOf("carol")).groupID
        // The application succeeds at once, but alice is not a member until bob, the owner of
        // Band, accepts it on the server.
        assertEquals(ok, op { sdk.joinGroup(theirs, "can I play?", GroupJoinSourceType.SEARCH, it) })
        assertFalse(isJoined(theirs))
        server.handleApplication("bob", null, theirs, "alice", "sure", true)
        assertTrue(isJoined(theirs))
        assertEquals(ok, op { sdk.kickGroupMember(group, listOf("bob"), "quiet", it) })
        assertEquals(ok, op { sdk.transferGroupOwner(group, "carol", it) })
        // After bob is kicked and ownership moves to carol, alice is demoted to MEMBER and the
        // owner is listed first.
        assertEquals(listOf("carol" to GroupRoleLevel.OWNER, "alice" to GroupRoleLevel.MEMBER), roles(group))
        assertEquals(ok, op { sdk.quitGroup(group, it) })
        assertFalse(isJoined(group))
        assertEquals(ok, op { sdk.dismissGroup(temp, it) })
        // A dismissed group can still be looked up, and its status is DISBAND.
        assertEquals(UmiGroupType.DISBAND, groups { sdk.getGroupInfo(arrayListOf(temp), it) }.single().status)
        // Choir was quit and Temp dismissed, so only Band is left among alice's joined groups.
        assertEquals(listOf("Band"), groups { sdk.getJoinedGroupList(it) }.map { it.groupName })
        sdk.removeGroupListener(events)
        // Events for Band, a group alice applied to, reach the same listener. The ownership
        // transfer gives two member changes and then an info change. Quitting gives the member
        // removal before "left Choir", and the dismissal gives only "dismissed Temp".
        assertEquals(listOf("applied carol", "applied dave", "accepted carol", "member+ carol", "rejected dave", "applied alice", "accepted alice", "joined Band",
            "member+ alice", "member- bob", "member alice MEMBER", "member carol OWNER", "info Choir", "member- alice", "left Choir", "dismissed Temp"), events.seen)
    }
}
