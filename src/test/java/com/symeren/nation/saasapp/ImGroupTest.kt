/*
 * Robolectric tests of the group and search methods Dart calls, each on a fresh launch with u1 to
 * u5 logged in. The create and group helpers make u1 the creator and owner, so later calls act as
 * the owner. Results are read by key from the events each ask returns.
 */
package com.symeren.nation.saasapp

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ImGroupTest {
    private fun start(): DartSide = DartSide.launch().also { it.login("u1", "u2", "u3", "u4", "u5") }

    /**
     * Always sends u1 as both createUserId and ownerUserID; admins default to none.
     */
    private fun DartSide.create(name: String, vararg members: String, admins: List<String> = emptyList()): List<JSONObject> =
        ask("createGroup", "createUserId" to "u1", "ownerUserID" to "u1", "groupName" to name, "memberUserIDs" to members.toList(), "adminUserIDs" to admins)

    /**
     * The default members u2 and u3 make a three-person group with u1; only the new group's ID is
     * answered.
     */
    private fun DartSide.group(name: String = "Crew", vararg members: String = arrayOf("u2", "u3")): String = create(name, *members).obj("createGroup").getString("groupID")

    private fun List<JSONObject>.code(key: String) = obj(key).getInt("code")

    // Job 14 createGroup: the group comes back with its name and owner, code 0, and its members with their roles.
    @Test fun createGroup() {
        // Making u2 admin gives the roles OWNER, ADMIN, MEMBER in member order, and memberCount 3
        // counts u1 too.
        val ev = start().create("Crew", "u2", "u3", admins = listOf("u2"))
        val g = ev.obj("createGroup")
        assertEquals(listOf("Crew", "u1", "u1", "DIRECTLY"), listOf("groupName", "ownerUserID", "creatorUserID", "needVerification").map { g.getString(it) })
        // The last createGroupCode value is the one checked, 0 on success.
        assertEquals(listOf(0, 3), listOf(ev.values("createGroupCode").last(), g.getInt("memberCount")))
        assertEquals(listOf("u1", "u2", "u3"), ev.texts("getGroupMemberList", "userID"))
        assertEquals(listOf("OWNER", "ADMIN", "MEMBER"), ev.texts("getGroupMemberList", "roleLevel"))
    }

    // Job 14 createGroup: when the server refuses, Dart gets an empty group and the error code.
    @Test fun createGroupWithUnknownMemberAnswersCode() {
        // ghost is no known user, so the group object is empty and the code is 1004.
        val ev = start().create("Crew", "u2", "ghost")
        assertEquals(listOf("{}", 1004), listOf(ev.obj("createGroup").toString(), ev.values("createGroupCode").last()))
    }

    // Job 14 inviteUserToGroup: both invited users join the member list.
    @Test fun inviteUserToGroup() {
        val dart = start()
        // Inviting u4 and u5 into u1, u2, u3 gives five members in that order.
        val ev = dart.ask("inviteUserToGroup", "groupId" to dart.group(), "uidList" to listOf("u4", "u5"))
        assertEquals(0, ev.code("inviteUserToGroup"))
        assertEquals(listOf("u1", "u2", "u3", "u4", "u5"), ev.texts("getGroupMemberList", "userID"))
    }

    // Job 14 kickGroupMember: both kicked members leave the member list.
    @Test fun kickGroupMember() {
        val dart = start()
        // Kicking u2 and u3 from u1 to u4 leaves u1 and u4.
        val ev = dart.ask("kickGroupMember", "groupId" to dart.group("Crew", "u2", "u3", "u4"), "uidList" to listOf("u2", "u3"))
        assertEquals(0, ev.code("kickGroupMember"))
        assertEquals(listOf("u1", "u4"), ev.texts("getGroupMemberList", "userID"))
    }

    // Job 14 transferGroupOwner: the new owner shows in the group info Dart receives.
    @Test fun transferGroupOwner() {
        val dart = start()
        // The group info event after the transfer names u3 as owner.
        val ev = dart.ask("transferGroupOwner", "groupId" to dart.group(), "userId" to "u3")
        assertEquals(0, ev.code("transferGroupOwner"))
        assertEquals(listOf("u3"), ev.texts("getGroupInfo", "ownerUserID"))
    }

    // Job 14 quitGroup: a member leaves; its group conversation then shows it is out of the group.
    @Test fun quitGroup() {
        val dart = start()
        // u2 owns this group, so u1 is an ordinary member who may quit; settling first lets u1's
        // group conversation appear.
        val gid = server.createGroupAs("u2", "Team", listOf("u1", "u3")).groupID
        dart.settle()
        dart.events()
        assertEquals(0, dart.ask("quitGroup", "groupId" to gid).code("quitGroup"))
        // u1's only conversation is the group one, now marked isNotInGroup.
        assertEquals(true, dart.ask("queryConversationList").list("queryConversationList").single().getBoolean("isNotInGroup"))
    }

    // Job 14 quitGroup: the owner's refused quit reaches Dart as the server's code.
    @Test fun ownerCannotQuit() {
        val dart = start()
        // u1 owns the group made by group(), and the quit is refused with 1002.
        assertEquals(1002, dart.ask("quitGroup", "groupId" to dart.group()).code("quitGroup"))
    }

    // Job 14 setGroupInfo: a new name is saved alone, and Dart hears the changed info.
    @Test fun setGroupInfoRenames() {
        val dart = start()
        // Both a name and a notification are sent, but only the name is saved; the change event
        // uses the key changGroupInfo as spelled.
        val ev = dart.ask("setGroupInfo", "groupId" to dart.group(), "groupName" to "Crew 2", "notification" to "not sent")
        assertEquals(0, ev.code("setGroupInfo"))
        assertEquals("Crew 2", ev.obj("changGroupInfo").getString("groupName"))
        // optString gives empty text when notification is absent, and empty text is what is
        // expected.
        assertEquals("", ev.list("getGroupInfo").single().optString("notification"))
    }

    // Job 14 setGroupInfo: without a name the notification is set and the name kept.
    @Test fun setGroupInfoWithoutNameSetsNotification() {
        val dart = start()
        // An empty name sends the notification instead and keeps the name Crew.
        val g = dart.ask("setGroupInfo", "groupId" to dart.group(), "groupName" to "", "notification" to "Meet at 9").list("getGroupInfo").single()
        assertEquals(listOf("Crew", "Meet at 9"), listOf(g.getString("groupName"), g.getString("notification")))
    }

    // Job 14 getGroupInfo: answers each listed group.
    @Test fun getGroupInfo() {
        val dart = start()
        val ids = listOf(dart.group("Crew"), dart.group("Band"))
        val ev = dart.ask("getGroupInfo", "gidList" to ids)
        // Results come back in gidList order, Crew then Band.
        assertEquals(listOf("Crew", "Band"), ev.texts("getGroupInfo", "groupName"))
        assertEquals(ids, ev.texts("getGroupInfo", "groupID"))
    }

    // Job 14 getGroupMemberList: answers every member, with the group id.
    @Test fun getGroupMemberList() {
        val dart = start()
        val gid = dart.group("Crew", "u2", "u3", "u4")
        val ev = dart.ask("getGroupMemberList", "groupId" to gid)
        // A single event answers, carrying the requested group ID as groupId.
        assertEquals(gid, ev.single().getString("groupId"))
        assertEquals(listOf("u1", "u2", "u3", "u4"), ev.texts("getGroupMemberList", "userID"))
    }

    // Job 15 searchGroupAndMembers: groups holding a matching member, then groups matching by name.
    @Test fun searchGroupAndMembers() {
        val dart = start()
        // Gives u2 the nickname Bob. u2 is in both groups, but only the first group's name holds
        // bob.
        server.addUser("u2", "Bob", "")
        val fans = dart.group("Bob fans", "u2")
        val band = dart.group("Band", "u2", "u3")
        val hits = dart.ask("searchGroupAndMembers", "keywords" to "bob").list("searchGroupAndMembers")
        // Member hits come first, fans then band through Bob, and then fans again by its name, so
        // one group can appear twice.
        assertEquals(listOf(fans, band, fans), hits.map { it.getString("groupID") })
        // The two member hits start their searchDesc with the matched nickname, cut at the
        // full-width semicolon.
        assertEquals(listOf("Bob", "Bob"), hits.take(2).map { it.getString("searchDesc").substringBefore('；') })
        assertEquals(listOf(1, 1, 1), hits.map { it.getInt("chatType") })
        // Uppercase U3 still matches member u3, who is only in band.
        assertEquals(listOf(band), dart.ask("searchGroupAndMembers", "keywords" to "U3").list("searchGroupAndMembers").map { it.getString("groupID") })
    }

    // Job 15 searchLocalMessagesByConversationID: the conversation's messages holding the keyword.
    @Test fun searchLocalMessagesByConversationID() {
        val dart = start()
        listOf("apple pie", "banana", "apple juice").forEach { server.sendTextAs("u2", "u1", null, it) }
        dart.settle()
        dart.events()
        val hits = dart.ask("searchLocalMessagesByConversationID", "conversationId" to "u2", "keywords" to "apple", "conversationType" to 0)
            .list("searchLocalMessagesByConversationID")
        // Hits come newest first: apple juice was sent after apple pie.
        assertEquals(listOf("apple juice", "apple pie"), hits.map { it.getString("message") })
        assertEquals(listOf("u2", "u2"), hits.map { it.getString("conversationID") })
    }

    // Job 15 searchLocalMessagesByConversationID: in a group, @ texts show nicknames instead of user IDs.
    @Test fun searchShowsAtNicknames() {
        val dart = start()
        val gid = dart.group()
        // Sends a group message of type 106 carrying an @ list with u2's nickname Bob.
        dart.ask("sendMessage", "msgType" to 106, "chatType" to 1, "receiver" to gid, "messageBody" to json("atUserIdContent" to "@u2 lunch?",
            "atUserList" to listOf("u2"), "atUsersInfo" to listOf(mapOf("userID" to "u2", "nickname" to "Bob"))))
        val hits = dart.ask("searchLocalMessagesByConversationID", "conversationId" to gid, "keywords" to "lunch", "conversationType" to 1)
        // The hit's text replaces @u2 with the @Bob taken from the atUsersInfo sent.
        assertEquals(listOf("@Bob lunch?"), hits.texts("searchLocalMessagesByConversationID", "text"))
    }
}
