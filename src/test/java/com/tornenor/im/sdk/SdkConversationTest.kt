/*
 * Checks the SDK's conversation calls against the test server from the base class, with bob and
 * carol sending messages to alice. The helpers one, unread and search turn callback APIs into
 * plain return values through await, so each assertion reads the result of one finished call. The
 * first test runs one long scenario in which later assertions depend on the messages, pins, drafts
 * and deletions of earlier steps. The second test checks that fields set by an update come back
 * when the conversation is read.
 */
package com.tornenor.im.sdk

import com.tornenor.im.sdk.config.UmiConversationFilterOption
import com.tornenor.im.sdk.config.UmiConversationSearchConfig
import com.tornenor.im.sdk.config.UmiConversationType
import com.tornenor.im.sdk.config.UmiConversationType.GROUP
import com.tornenor.im.sdk.config.UmiConversationType.PEER
import com.tornenor.im.sdk.interfaces.OnIMBaseCallback
import com.tornenor.im.sdk.interfaces.OnUmiConversationListener
import com.tornenor.im.sdk.interfaces.UmiConversationKeySearchCallback
import com.tornenor.im.sdk.interfaces.UmiConversationSearchedCallback
import com.tornenor.im.sdk.interfaces.UmiConversationUnreadMessageCountClearedCallback
import com.tornenor.im.sdk.model.GroupAtType
import com.tornenor.im.sdk.model.UmiConversation
import com.tornenor.im.sdk.model.UmiConversationSearchInfo
import com.tornenor.im.sdk.model.UmiError
import com.tornenor.im.sdk.model.UmiMessageType
import com.tornenor.im.sdk.model.UmiTextMessage
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class SdkConversationTest : SdkTest() {
    /**
     * Blocks until queryConversationWithId answers. The type defaults to PEER, so one-to-one
     * conversations need only the peer's user id.
     */
    private fun one(id: String, type: UmiConversationType = PEER): UmiConversation =
        await<Pair<UmiConversation?, UmiError>> { answer -> sdk.queryConversationWithId(id, type) { c, e -> answer(c to e) } }.ok()

    /**
     * The total comes back as a string. An error answers with text like "error 5", so a count
     * assertion fails showing the code instead of waiting.
     */
    private fun unread(): String = await { answer ->
        sdk.getTotalUnreadMsgCount(object : OnIMBaseCallback<String> {
            override fun onSuccess(data: String?) = answer(data!!)
            override fun onError(code: Int, error: String?) = answer("error $code")
        })
    }

    /**
     * Reduces the found conversations to their ids, in the order the SDK gives them.
     */
    private fun search(call: (UmiConversationKeySearchCallback) -> Unit): List<String?> = await<Pair<List<UmiConversation>?, UmiError?>> { answer ->
        call(object : UmiConversationKeySearchCallback { override fun onResult(conversationSearchInfoList: List<UmiConversation>?, errorInfo: UmiError?) = answer(conversationSearchInfoList to errorInfo) })
    }.ok().map { it.conversationID }

    // Job 19: one, several, list with config and filter, update, pin, draft, unread total, clear unread, delete, delete messages, searches, listener.
    @Test
    fun queryUpdateCountSearchAndDelete() {
        // A CopyOnWriteArrayList lets the listener callbacks append while the test later reads the
        // list.
        val changes = CopyOnWriteArrayList<String>()
        val listener = object : OnUmiConversationListener {
            override fun onNewConversation(conversationChangeInfoList: ArrayList<UmiConversation>) { conversationChangeInfoList.forEach { changes.add("new ${it.conversationID}") } }
            override fun onTotalUnreadMessageCountChanged(totalUnreadMessageCount: Int) { changes.add("unread $totalUnreadMessageCount") }
        }
        // The listener is registered only around group creation and bob's message, so carol's two
        // later messages add no entries. The expected list is therefore the new group, the new bob
        // conversation and an unread total of 1.
        sdk.addConversationListener(listener)
        val group = createGroup("Book club", "bob")
        server.sendTextAs("bob", "alice", null, "see you at noon")
        sdk.removeConversationListener(listener)
        server.sendTextAs("carol", "alice", null, "lunch?")
        server.sendTextAs("carol", "alice", null, "noon works")
        assertEquals(listOf("new $group", "new bob", "unread 1"), changes)
        val carol = one("carol")
        // carol's two messages give an unread count of 2, and lastMessage is the later one.
        assertEquals(listOf<Any?>("carol", "Carol", "https://face.example/carol", 2, "noon works"),
            listOf(carol.conversationID, carol.conversationName, carol.conversationAvatarUrl, carol.unreadMessageCount, carol.lastMessage!!.messageText))
        val club = one(group, GROUP)
        assertEquals(listOf<Any?>(group, "Book club", GROUP), listOf(club.conversationID, club.conversationName, club.type))
        // queryConversationWithIds takes the OpenIM conversation ids, not the plain peer or group
        // ids.
        val several = await<Pair<List<UmiConversation>?, UmiError>> { answer -> sdk.queryConversationWithIds(listOf(carol.oimConversationID!!, club.oimConversationID!!)) { l, e -> answer(l to e) } }.ok()
        assertEquals(setOf("carol", group), several.map { it.conversationID }.toSet())
        assertEquals(carol, several.single { it.conversationID == "carol" })
        assertEquals(setOf("bob", "carol", group), conversations().map { it.conversationID }.toSet())
        // The unread-only filter drops the group, which has had no messages.
        assertEquals(setOf("bob", "carol"), conversations(UmiConversationFilterOption().apply { isOnlyUnreadConversation = true }).map { it.conversationID }.toSet())
        // The remark is given inside extendData as JSON. It comes back as remark, and getName
        // returns it in place of the name.
        assertEquals(ok, updated { sdk.updateConversation(UmiConversation().apply { conversationID = "bob"; extendData = "{\"remark\":\"Bobby\"}"; notificationStatus = 2 }, it) })
        assertEquals(ok, updated { sdk.updateConversationPinnedState("carol", PEER, true, it) })
        assertEquals(ok, updated { sdk.setConversationDraft("bob", PEER, "half a thought", it) })
        val bob = one("bob")
        assertEquals(listOf<Any?>("Bobby", "Bobby", 2, "half a thought"), listOf(bob.remark, bob.getName(), bob.notificationStatus, bob.draftText))
        // The pinned carol conversation is listed first.
        assertEquals(listOf("carol" to true), conversations().take(1).map { it.conversationID to it.isPinned })
        // Three unread: one from bob and two from carol. Clearing carol then leaves 1.
        assertEquals("3", unread())
        val cleared = await<UmiError> { answer ->
            sdk.clearConversationUnreadMessageCount("carol", PEER, object : UmiConversationUnreadMessageCountClearedCallback {
                override fun onConversationUnreadMessageCountCleared(conversationID: String?, conversationType: UmiConversationType?, errorInfo: UmiError) = answer(errorInfo)
            })
        }
        assertEquals(ok, cleared)
        assertEquals("1", unread())
        // "book" finds "Book club", so name search ignores case. searchConversationsByEx matches
        // bob by the remark "Bobby", and a search with no match answers an empty list.
        assertEquals(listOf(group), search { sdk.searchConversations("book", it) })
        assertEquals(listOf("bob"), search { sdk.searchConversationsByEx("Bobby", it) })
        assertEquals(emptyList<String>(), search { sdk.searchConversations("nobody", it) })
        val byMessage = await<List<UmiConversationSearchInfo>> { answer ->
            sdk.searchLocalConversationByMessage(UmiConversationSearchConfig().apply { keywords = arrayListOf("noon") }, object : UmiConversationSearchedCallback {
                override fun onConversationsSearched(conversationSearchInfoList: ArrayList<UmiConversationSearchInfo>, errorInfo: UmiError?) = answer(conversationSearchInfoList)
            })
        }
        // Only messages containing "noon" are returned, grouped by conversation, so carol's
        // "lunch?" is left out.
        assertEquals(mapOf("bob" to listOf("see you at noon"), "carol" to listOf("noon works")), byMessage.associate { it.conversationID to it.messageList.map { m -> m.messageText } })
        val cut = System.currentTimeMillis()
        // Sleeping over a second puts "noon again" after cut, so the window ending at cut leaves
        // it out even if times are kept in whole seconds.
        Thread.sleep(1100)
        server.sendTextAs("bob", "alice", null, "noon again")
        val untilCut = await<List<UmiConversationSearchInfo>> { answer ->
            sdk.searchLocalConversationByMessage(UmiConversationSearchConfig().apply { keywords = arrayListOf("noon"); startTime = cut - 60_000; endTime = cut }, object : UmiConversationSearchedCallback {
                override fun onConversationsSearched(conversationSearchInfoList: ArrayList<UmiConversationSearchInfo>, errorInfo: UmiError?) = answer(conversationSearchInfoList)
            })
        }
        assertEquals(setOf("see you at noon", "noon works"), untilCut.flatMap { it.messageList.map { m -> m.messageText } }.toSet())
        // Deleting carol's messages empties her history but keeps the conversation, while
        // deleteConversation removes bob's conversation from the list.
        assertEquals(ok, deleted { sdk.deleteMessageByConversationID("carol", PEER, null, it) })
        assertTrue(history("carol").isEmpty())
        assertEquals(ok, deleted { sdk.deleteConversation("bob", PEER, null, it) })
        assertEquals(setOf("carol", group), conversations().map { it.conversationID }.toSet())
    }

    // Rule: conversations convert both ways: every field the SDK sends in an update comes back in the OpenIM conversation it reads.
    @Test
    fun conversationsConvertBothWays() {
        val group = createGroup("Crew", "bob")
        sent(UmiTextMessage("all hands"), group = group)
        // Sets every convertible field at once so a single read checks them all.
        val update = UmiConversation().apply {
            conversationID = group; type = GROUP; notificationStatus = 1; isPinned = true; isPrivateChat = true
            groupAtType = GroupAtType.AT_ALL; burnDuration = 30; extendData = "{\"remark\":\"Ship\"}"
        }
        assertEquals(ok, updated { sdk.updateConversation(update, it) })
        val back = one(group, GROUP)
        // The remark "Ship" is parsed from extendData, and conversationName stays the group name
        // "Crew" given at creation.
        assertEquals(listOf<Any?>(group, group, GROUP, 1, true, true, GroupAtType.AT_ALL, 30, "{\"remark\":\"Ship\"}", "Ship", "Crew", false),
            listOf(back.conversationID, back.groupID, back.type, back.notificationStatus, back.isPinned, back.isPrivateChat, back.groupAtType,
                back.burnDuration, back.extendData, back.remark, back.conversationName, back.isNotInGroup))
        assertEquals(UmiMessageType.TEXT to "all hands", back.lastMessage!!.type to back.lastMessage!!.messageText)
        // The OpenIM conversation id ends with the group id.
        assertTrue(back.oimConversationID!!.endsWith(group))
    }
}
