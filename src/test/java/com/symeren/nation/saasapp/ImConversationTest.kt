/*
 * Robolectric tests of the conversation methods Dart sends through handImMessage. Each starts from
 * a fresh launch with u1 logged in and the server-sent texts already settled. Requests go out with
 * ask, and answers are read by key from the returned events with list, obj and values.
 */
package com.symeren.nation.saasapp

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ImConversationTest {
    /**
     * Each text is split at its first colon into sender and body, so u2:from two is sent by u2 to
     * u1 as from two.
     */
    private fun start(vararg texts: String): DartSide = DartSide.launch().also { dart ->
        dart.login("u1", "u2", "u3")
        for (t in texts) server.sendTextAs(t.substringBefore(':'), "u1", null, t.substringAfter(':'))
        dart.settle()
        // The settled events are fetched and left unused before the test begins.
        dart.events()
    }

    private fun DartSide.conversations() = ask("queryConversationList").list("queryConversationList")

    // Job 12 queryConversationList: every conversation, with its last message.
    @Test fun queryConversationList() {
        // Sorted by ID because the list order is not asserted.
        val list = start("u2:from two", "u3:from three").conversations().sortedBy { it.getString("conversationID") }
        assertEquals(listOf("u2", "u3"), list.map { it.getString("conversationID") })
        assertEquals(listOf("from two", "from three"), list.map { it.getJSONObject("lastMessage").getString("message") })
    }

    // Job 12 queryConversationWithId: one peer conversation, with Dart's messageId echoed.
    @Test fun queryConversationWithId() {
        // Two texts from u2 give an unread count of 2 and b as the last message.
        val r = start("u2:a", "u2:b").ask("queryConversationWithId", "conversationId" to "u2", "conversationType" to 0, "messageId" to "m-9")
            .last { it.has("queryConversationWithId") }
        val c = r.getJSONObject("queryConversationWithId")
        assertEquals(listOf("m-9", "u2", "PEER", "b"), listOf(r.getString("messageId"), c.getString("conversationID"), c.getString("type"), c.getJSONObject("lastMessage").getString("message")))
        assertEquals(2, c.getInt("unreadMessageCount"))
    }

    // Job 12 queryConversationWithId: conversationType 1 looks the id up as a group.
    @Test fun queryConversationWithIdOfGroup() {
        val dart = start()
        // u2 creates the group on the server with u1 as a member, so u1 has a group conversation
        // to look up.
        val gid = server.createGroupAs("u2", "Team", listOf("u1")).groupID
        val c = dart.ask("queryConversationWithId", "conversationId" to gid, "conversationType" to 1).obj("queryConversationWithId")
        assertEquals(listOf(gid, "GROUP", "Team"), listOf("conversationID", "type", "conversationName").map { c.getString(it) })
    }

    // Job 12 updateConversation: Dart's edited conversation is saved with its @ state reset, and the list comes again.
    @Test fun updateConversationSavesAndPushesList() {
        val dart = start("u2:a", "u3:b")
        // Pins u2 and sets its @ state to AT_ME; the saved list must show it pinned but back at
        // AT_NORMAL.
        val edited = dart.conversations().first { it.getString("conversationID") == "u2" }.put("isPinned", true).put("groupAtType", "AT_ME")
        dart.im("updateConversation", edited.toString())
        dart.settle()
        val list = dart.events().list("queryConversationList")
        assertEquals(listOf("u2", "u3"), list.map { it.getString("conversationID") })
        // list[0] is u2, as the assertion above fixed.
        assertEquals(listOf(true, "AT_NORMAL"), list[0].let { listOf(it.getBoolean("isPinned"), it.getString("groupAtType")) })
    }

    // Job 12 getMessageCountCallback: answers the unread total across conversations.
    @Test fun getMessageCountCallback() {
        // Two unread from u2 and one from u3 give 3, answered as a string.
        assertEquals(listOf("3"), start("u2:a", "u2:b", "u3:c").ask("getMessageCountCallback").values("conversationTotalUnreadMessageCount"))
    }

    // Job 12 markMessageAsReadByConID: the conversation's messages are read; the unread total drops by them.
    @Test fun markMessageAsReadByConID() {
        val dart = start("u2:a", "u2:b", "u3:c")
        assertEquals(listOf(""), dart.ask("markMessageAsReadByConID", "conversationID" to "u2", "isPEER" to true).values("markMessageAsReadByConID"))
        // After marking, u2 drops to 0 and u3 keeps 1, so the total becomes 1.
        assertEquals(listOf(0, 1), dart.conversations().sortedBy { it.getString("conversationID") }.map { it.getInt("unreadMessageCount") })
        assertEquals(listOf("1"), dart.ask("getMessageCountCallback").values("conversationTotalUnreadMessageCount"))
    }

    // Job 12 removeConversation: the conversation leaves the list.
    @Test fun removeConversation() {
        val dart = start("u2:a", "u3:b")
        // The type key here is conversationsType, and it takes the name PEER, not a number.
        dart.ask("removeConversation", "conversationID" to "u2", "conversationsType" to "PEER")
        assertEquals(listOf("u3"), dart.conversations().map { it.getString("conversationID") })
    }

    // Job 12 deleteMessageByConversationID: clears the conversation's messages and answers code 0.
    @Test fun deleteMessageByConversationID() {
        val dart = start("u2:a", "u2:b")
        assertEquals(0, dart.ask("deleteMessageByConversationID", "conversationID" to "u2", "conversationsType" to "PEER").obj("deleteMessageByConversationID").getInt("code"))
        // The cleared conversation's history answers with no texts.
        assertEquals(emptyList<String>(), dart.ask("queryHistoryMessages", "conversationID" to "u2", "isPEER" to true).texts("queryHistoryMessages"))
    }

    // Job 12 deleteMessageByConversationID: the server's refusal reaches Dart as its error code.
    @Test fun deleteMessageByConversationIDOfUnknownConversationAnswersError() {
        // u3 never messaged u1, and the server's code 1004 reaches Dart unchanged.
        val r = start().ask("deleteMessageByConversationID", "conversationID" to "u3", "conversationsType" to "PEER").obj("deleteMessageByConversationID")
        assertEquals(1004, r.getInt("code"))
    }
}
