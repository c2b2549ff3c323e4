/*
 * Checks the SDK's message calls against the test server from the base class. It covers sending
 * each message type, incoming messages, read receipts, revokes, history paging, lookups and
 * searches, local extended data, read marking and deletion. It also checks conversion of messages
 * and group notifications to the OpenIM form and back. Inbox collects what the SDK pushes to an
 * OnReceivePeerMessage listener and is registered only around the steps whose events a test
 * expects, so later events are not recorded. The helpers status and delete wrap callback calls in
 * await so each step finishes before the next assertion, and several tests rely on history
 * returning the newest message first.
 */
package com.tornenor.im.sdk

import com.tornenor.im.sdk.config.UmiConversationType
import com.tornenor.im.sdk.config.UmiConversationType.GROUP
import com.tornenor.im.sdk.config.UmiConversationType.PEER
import com.tornenor.im.sdk.config.UmiDeleteMessageConfig
import com.tornenor.im.sdk.config.UmiMessageQueryConfig
import com.tornenor.im.sdk.config.UmiMessageSearchConfig
import com.tornenor.im.sdk.factory.MessageCreator
import com.tornenor.im.sdk.interfaces.MarkMessageAsReadCallback
import com.tornenor.im.sdk.interfaces.OnReceivePeerMessage
import com.tornenor.im.sdk.interfaces.RevokeMessageListener
import com.tornenor.im.sdk.interfaces.UmiMessageDeletedCallback
import com.tornenor.im.sdk.interfaces.UmiMessageLocalExtendedDataUpdatedCallback
import com.tornenor.im.sdk.interfaces.UmiMessageSearchedCallback
import com.tornenor.im.sdk.interfaces.UmiMessagesGlobalSearchedCallback
import com.tornenor.im.sdk.interfaces.common.OnObjectCallback
import com.tornenor.im.sdk.model.GroupJoinSourceType
import com.tornenor.im.sdk.model.UmiAtUserInfo
import com.tornenor.im.sdk.model.UmiAudioMessage
import com.tornenor.im.sdk.model.UmiCustomMessage
import com.tornenor.im.sdk.model.UmiError
import com.tornenor.im.sdk.model.UmiFileMessage
import com.tornenor.im.sdk.model.UmiGroupInfo
import com.tornenor.im.sdk.model.UmiGroupNotificationMessage
import com.tornenor.im.sdk.model.UmiImageMessage
import com.tornenor.im.sdk.model.UmiMergeMessage
import com.tornenor.im.sdk.model.UmiMessage
import com.tornenor.im.sdk.model.UmiMessageSentStatus
import com.tornenor.im.sdk.model.UmiMessageType
import com.tornenor.im.sdk.model.UmiPushConfig
import com.tornenor.im.sdk.model.UmiQuoteMessage
import com.tornenor.im.sdk.model.UmiReadReceiptInfo
import com.tornenor.im.sdk.model.UmiRevokedInfo
import com.tornenor.im.sdk.model.UmiTextAtMessage
import com.tornenor.im.sdk.model.UmiTextMessage
import com.tornenor.im.sdk.model.UmiVideoMessage
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class SdkMessageTest : SdkTest() {
    /**
     * Records every new message with its sender, every C2C read receipt and every revoke. A null
     * receipt list or null revoke info throws inside the callback.
     */
    private inner class Inbox : OnReceivePeerMessage {
        val messages = CopyOnWriteArrayList<Pair<UmiMessage, String>>()
        val receipts = CopyOnWriteArrayList<UmiReadReceiptInfo>()
        val revoked = CopyOnWriteArrayList<UmiRevokedInfo>()
        override fun onReceiveNewMessage(messageList: ArrayList<UmiMessage>, fromUserID: String) { messageList.forEach { messages.add(it to fromUserID) } }
        override fun onReceiveC2CReadReceipt(list: List<UmiReadReceiptInfo>?) { receipts.addAll(list!!) }
        override fun onReceiveMessageRevoked(info: UmiRevokedInfo?) { revoked.add(info!!) }
    }

    /**
     * Waits for the mark-as-read callback and returns its error, which the callback must not give
     * as null.
     */
    private fun status(call: (MarkMessageAsReadCallback) -> Unit): UmiError = await { answer ->
        call(object : MarkMessageAsReadCallback { override fun markMessageAsRead(umiError: UmiError?) = answer(umiError!!) })
    }

    /**
     * Always deletes from the conversation with bob. alsoOnServer goes into UmiDeleteMessageConfig
     * to choose local-only deletion or deletion on the server as well.
     */
    private fun delete(message: UmiMessage, alsoOnServer: Boolean): UmiError = await { answer ->
        sdk.deleteMessage("bob", PEER, arrayListOf(message), UmiDeleteMessageConfig(alsoOnServer), object : UmiMessageDeletedCallback {
            override fun onMessageDeleted(conversationID: String, conversationType: UmiConversationType?, errorInfo: UmiError) = answer(errorInfo)
        })
    }

    // Job 18: create and send each message type; the server's copy comes back as that type with the content given; messages, receipts arrive.
    @Test
    fun sendEachTypeAndReceive() {
        val group = createGroup("team", "bob", "carol")
        val text = sent(UmiTextMessage("hello bob"), to = "bob")
        // For a sent peer message, the conversation id is the receiver, bob.
        assertEquals(listOf("hello bob", "bob", UmiMessageSentStatus.SUCCESS), listOf(text.message, text.conversationID, text.sentStatus))
        val photo = sent(UmiImageMessage("/sdcard/DCIM/cat"), to = "bob")
        // A local path with no extension is sent as a .jpg file, and the upload gets a download
        // URL under the API object path.
        assertEquals("/sdcard/DCIM/cat.jpg", photo.fileLocalPath)
        assertTrue(photo.fileDownloadUrl!!, photo.fileDownloadUrl!!.matches(Regex("$API/object/\\w+\\.jpg")))
        // An image given as an https URL keeps that URL as its download URL.
        assertEquals("https://cdn.example/dog.png", sent(UmiImageMessage("https://cdn.example/dog.png"), to = "bob").fileDownloadUrl)
        val voice = sent(UmiAudioMessage("/sdcard/rec/voice.m4a", 7), to = "bob")
        // The Int duration 7 is read back as a Long.
        assertEquals(7L, voice.audioDuration)
        // The uploaded voice file keeps its file name after a dash in the download URL.
        assertTrue(voice.fileDownloadUrl!!.endsWith("-voice.m4a"))
        val clip = sent(UmiVideoMessage("/sdcard/v/clip.mp4", 12, "/sdcard/v/clip.jpg"), to = "bob")
        // videoType is taken from the extension of the local path.
        assertEquals(listOf<Any?>(12L, "mp4", "/sdcard/v/clip.jpg"), listOf(clip.duration, clip.videoType, clip.snapshotPath))
        assertTrue(clip.fileDownloadUrl!!.matches(Regex("https://localhost:10002/object/\\w+\\.mp4")))
        // fileName is kept apart from the local file's own name, r1.pdf, while the download URL
        // still ends in .pdf.
        val file = sent(UmiFileMessage().apply { fileLocalPath = "/sdcard/doc/r1.pdf"; fileName = "Report.pdf" }, to = "bob")
        assertEquals("Report.pdf", file.fileName)
        assertTrue(file.fileDownloadUrl!!.endsWith(".pdf"))
        val custom = sent(UmiCustomMessage("{\"card\":1}").apply { extension = "ext"; description = "a card" }, to = "bob")
        assertEquals(listOf("{\"card\":1}", "ext", "a card"), listOf(custom.message, custom.extension, custom.description))
        val quote = sent(UmiQuoteMessage("agreed", text), to = "bob")
        // The quote carries the quoted message, with its text and local id.
        assertEquals(listOf("agreed", "hello bob", text.localMessageID), listOf(quote.text, quote.quoteMessage!!.messageText, quote.quoteMessage!!.localMessageID))
        val at = sent(UmiTextAtMessage("@Bob look", listOf("bob"), listOf(UmiAtUserInfo("bob", "Bobby"))), group = group)
        // In a group, the @ message keeps the mentioned ids and their group nicknames, and its
        // conversation is the group.
        assertEquals(listOf("@Bob look", listOf("bob"), "Bobby", GROUP, group), listOf(at.text, at.atUserList, at.atUsersInfo.single().groupNickname, at.conversationType, at.conversationID))
        val merged = sent(UmiMergeMessage().apply { title = "Chat"; abstractList = listOf("Alice: hello bob"); multiMessage = listOf(text) }, to = "bob")
        assertEquals(listOf("Chat", listOf("Alice: hello bob"), "hello bob"), listOf(merged.title, merged.abstractList, merged.multiMessage!!.single().messageText))
        val inbox = Inbox()
        // Only bob's text, carol's group custom message and bob's read receipt fall inside the
        // registration. "unheard" comes after removal and is not recorded.
        sdk.addReceivePeerMessageCallback(inbox)
        server.sendTextAs("bob", "alice", null, "hi alice")
        server.sendCustomAs("carol", null, group, "{\"vote\":1}", "poll", "a vote")
        server.readAs("bob", "alice")
        sdk.removeReceivePeerMessageCallback(inbox)
        server.sendTextAs("bob", "alice", null, "unheard")
        // Destructuring takes the first two messages, and the next assertion checks there are
        // exactly two, from bob and then carol.
        val (hi, vote) = inbox.messages.map { it.first }
        assertEquals(listOf("bob", "carol"), inbox.messages.map { it.second })
        // An incoming peer message belongs to the conversation named by its sender.
        assertEquals(listOf("hi alice", "bob", PEER), listOf((hi as UmiTextMessage).message, hi.conversationID, hi.conversationType))
        assertEquals(listOf("{\"vote\":1}", "poll", group, GROUP), listOf((vote as UmiCustomMessage).message, vote.extension, vote.conversationID, vote.conversationType))
        assertEquals("bob", inbox.receipts.single().userID)
        // bob's receipt lists at least the ids of alice's text and quote sent to him.
        assertTrue(inbox.receipts.single().msgIDList!!.containsAll(listOf(text.localMessageID, quote.localMessageID)))
    }

    // Job 18: history both ways, find, search local and global, local extended data, mark read by message ids and by conversation.
    @Test
    fun historyFindSearchExtendedDataAndMarkRead() {
        // Four messages: alice's pie to bob, bob's banana split and crumble, and carol's tart in a
        // different conversation.
        sent(UmiTextMessage("apple pie"), to = "bob")
        server.sendTextAs("bob", "alice", null, "banana split")
        server.sendTextAs("bob", "alice", null, "apple crumble")
        server.sendTextAs("carol", "alice", null, "apple tart")
        val newestFirst = history("bob")
        assertEquals(listOf("apple crumble", "banana split", "apple pie"), newestFirst.map { it.messageText })
        // reverse = false gives oldest first.
        assertEquals(listOf("apple pie", "banana split", "apple crumble"), history("bob", config = UmiMessageQueryConfig().apply { reverse = false }).map { it.messageText })
        val middle = newestFirst[1]
        // With banana split as the anchor, the default direction gives only the newer crumble, and
        // reverse = false gives only the older pie. The anchor itself is left out.
        assertEquals(listOf("apple crumble"), history("bob", config = UmiMessageQueryConfig().apply { nextMessage = middle }).map { it.messageText })
        assertEquals(listOf("apple pie"), history("bob", config = UmiMessageQueryConfig().apply { nextMessage = middle; reverse = false }).map { it.messageText })
        val ids = newestFirst.map { it.localMessageID!! }
        // ids are newest first, so ids[0] is crumble and ids[2] is pie.
        assertEquals(setOf("apple crumble", "apple pie"), messages { UmiIMSdkManager.getMessageManager().findMessageList("bob", PEER, listOf(ids[0], ids[2]), it) }.map { it.messageText }.toSet())
        val bySeq = await<UmiMessage?> { answer ->
            UmiIMSdkManager.getMessageManager().searchLocalMessageBySeq("bob", PEER, middle.seq, object : OnObjectCallback<UmiMessage?> {
                override fun onResult(data: UmiMessage?, errorInfo: UmiError) = answer(data)
            })
        }
        assertEquals("banana split", bySeq!!.messageText)
        val search = UmiMessageSearchConfig().apply { keywords = arrayListOf("apple") }
        val local = await<List<UmiMessage>> { answer ->
            sdk.searchLocalMessages("bob", PEER, search, object : UmiMessageSearchedCallback {
                override fun onMessagesSearched(conversationID: String, conversationType: UmiConversationType?, messageList: ArrayList<UmiMessage>, errorInfo: UmiError) = answer(messageList)
            })
        }
        // Local search stays in bob's conversation, so carol's tart is missing until the global
        // search.
        assertEquals(setOf("apple pie", "apple crumble"), local.map { it.messageText }.toSet())
        val global = await<List<UmiMessage>> { answer ->
            UmiIMSdkManager.getMessageManager().searchGlobalMessages(search, object : UmiMessagesGlobalSearchedCallback {
                override fun onMessagesGlobalSearched(messageList: ArrayList<UmiMessage>, errorInfo: UmiError) = answer(messageList)
            })
        }
        assertEquals(setOf("apple pie", "apple crumble", "apple tart"), global.map { it.messageText }.toSet())
        val cut = System.currentTimeMillis()
        // Sleeping over a second puts "apple later" after cut, so a window ending at cut leaves it
        // out.
        Thread.sleep(1100)
        server.sendTextAs("carol", "alice", null, "apple later")
        val untilCut = await<List<UmiMessage>> { answer ->
            UmiIMSdkManager.getMessageManager().searchGlobalMessages(UmiMessageSearchConfig().apply { keywords = arrayListOf("apple"); startTime = cut - 60_000; endTime = cut },
                object : UmiMessagesGlobalSearchedCallback { override fun onMessagesGlobalSearched(messageList: ArrayList<UmiMessage>, errorInfo: UmiError) = answer(messageList) })
        }
        assertEquals(setOf("apple pie", "apple crumble", "apple tart"), untilCut.map { it.messageText }.toSet())
        // ids[1] is banana split, which history("bob")[1] returns again, so the stored extended
        // data is read back from the same message.
        val exUpdated = await<UmiError> { answer ->
            sdk.updateMessageLocalExtendedData("bob", PEER, ids[1], "{\"starred\":true}", object : UmiMessageLocalExtendedDataUpdatedCallback {
                override fun onMessageExtendedDataUpdated(errorInfo: UmiError) = answer(errorInfo)
            })
        }
        assertEquals(ok, exUpdated)
        assertEquals("{\"starred\":true}", history("bob")[1].localExtendedData)
        // bob's two incoming messages are unread, and alice's own message is not counted.
        assertEquals(2, conversations().first { it.conversationID == "bob" }.unreadMessageCount)
        assertEquals(ok, status { sdk.markMessagesAsReadByMsgID("bob", PEER, listOf(ids[1]), it) })
        // Marking banana split by id leaves the newer crumble unread. Marking by conversation
        // afterwards brings the count to 0.
        assertEquals(listOf(false, true), history("bob").take(2).map { it.isRead })
        assertEquals(ok, status { sdk.markMessageAsReadByConID("bob", PEER, it) })
        assertEquals(0, conversations().first { it.conversationID == "bob" }.unreadMessageCount)
    }

    // Job 18: delete locally and locally and on the server, revoke one's own message, and another's revoke arrives.
    @Test
    fun deleteAndRevoke() {
        val mine = sent(UmiTextMessage("typo"), to = "bob")
        server.sendTextAs("bob", "alice", null, "keep me")
        val theirs = server.sendTextAs("bob", "alice", null, "oops")
        sent(UmiTextMessage("drop me"), to = "bob")
        sent(UmiTextMessage("drop me too"), to = "bob")
        val inbox = Inbox()
        sdk.addReceivePeerMessageCallback(inbox)
        // History is newest first, so the first two are the last sent: "drop me too" and then
        // "drop me".
        val (dropToo, drop) = history("bob").take(2)
        assertEquals(ok, delete(drop, alsoOnServer = false))
        assertEquals(ok, delete(dropToo, alsoOnServer = true))
        // An empty message list answers with error code 10002 instead of success.
        assertEquals(10002, await<UmiError> { answer ->
            sdk.deleteMessage("bob", PEER, arrayListOf(), UmiDeleteMessageConfig(false), object : UmiMessageDeletedCallback {
                override fun onMessageDeleted(conversationID: String, conversationType: UmiConversationType?, errorInfo: UmiError) = answer(errorInfo)
            })
        }.code)
        // Both deletions, local only and also on the server, remove the messages from the history
        // read here.
        assertEquals(listOf("oops", "keep me", "typo"), history("bob").map { it.messageText })
        // Own messages are revoked by local message id, while bob's revoke goes by the client
        // message id his send returned.
        assertEquals(ok, await { answer -> sdk.revokeMessageV2("bob", PEER, mine.localMessageID!!, object : RevokeMessageListener { override fun onRevokeMessage(errorInfo: UmiError?) = answer(errorInfo!!) }) })
        server.revokeAs("bob", theirs.clientMsgID)
        sdk.removeReceivePeerMessageCallback(inbox)
        // Both revokes reach the inbox in order: alice as revoker of her own message, then bob of
        // his.
        assertEquals(listOf(mine.localMessageID to "alice", theirs.clientMsgID to "bob"), inbox.revoked.map { it.clientMsgID to it.revokerID })
        // Revoked messages stay in history as REVOKE entries, while "keep me" stays TEXT.
        assertEquals(listOf(UmiMessageType.REVOKE, UmiMessageType.TEXT, UmiMessageType.REVOKE), history("bob").map { it.type })
    }

    // Rule: each message type converts to the OpenIM form and back (as the app's JSON does) with its content.
    @Test
    fun messageTypesConvertBothWays() {
        // text carries id, sender, conversation, seq, extended data and a push title so their
        // round trip can be checked. It is also reused inside the quote and merge messages.
        val text = UmiTextMessage("hi").apply { localMessageID = "m1"; senderUserID = "alice"; conversationID = "bob"; seq = 3; extendedData = "{\"e\":1}"
            offlinePush = UmiPushConfig().apply { title = "Alice"; content = "hi" } }
        val all = listOf(
            text,
            UmiImageMessage("https://cdn.example/a.png").apply { uuid = "u1"; thumbnailWidth = 64; thumbnailHeight = 48; fileSize = 900 },
            UmiAudioMessage("/r/v.m4a", 9).apply { fileDownloadUrl = "https://cdn.example/v.m4a" },
            UmiVideoMessage("https://cdn.example/c.mp4", 30, "/s.jpg").apply { snapshotWidth = 320; snapshotHeight = 240 },
            UmiFileMessage().apply { fileName = "f.pdf"; fileSize = 1234; fileDownloadUrl = "https://cdn.example/f.pdf" },
            UmiCustomMessage("data").apply { extension = "x"; description = "d" },
            UmiQuoteMessage("re", text),
            UmiTextAtMessage("@bob", listOf("bob"), listOf(UmiAtUserInfo("bob", "B"))),
            UmiMergeMessage().apply { title = "t"; abstractList = listOf("a"); multiMessage = listOf(text) },
        )
        // Two text messages with different text and ids are not equal.
        assertTrue(UmiTextMessage("a").apply { localMessageID = "c1" } != UmiTextMessage("b").apply { localMessageID = "c2" })
        for (message in all) {
            // Each message gets a default push config when it has none, while text keeps its own.
            message.offlinePush = message.offlinePush ?: UmiPushConfig()
            // Round trip: MessageCreator rebuilds the message from its JSON. The rebuilt message
            // must have the same class and produce identical JSON again.
            val back = MessageCreator.createMessage(message.toMessageJson())
            assertEquals(message.javaClass, back.javaClass)
            assertEquals(message.toMessageJson(), back.toMessageJson())
        }
        assertEquals(listOf("m1", "alice", "bob", 3, "{\"e\":1}", "Alice"),
            MessageCreator.createMessage(text.toMessageJson()).let { listOf(it.localMessageID, it.senderUserID, it.conversationID, it.seq, it.extendedData, it.offlinePush!!.title) })
    }

    // Rule: group notifications convert to UmiGroupNotificationMessage with the operator and the members they name.
    @Test
    fun groupNotificationsConvert() {
        val group = createGroup("team", "bob")
        val inbox = Inbox()
        sdk.addReceivePeerMessageCallback(inbox)
        // Each of the five group operations brings exactly one notification while the inbox is
        // registered.
        assertEquals(ok, op { sdk.inviteUserToGroup(group, listOf("carol"), "join us", it) })
        assertEquals(ok, op { sdk.kickGroupMember(group, listOf("carol"), "bye", it) })
        assertEquals(ok, op { sdk.setGroupInfo(UmiGroupInfo().apply { groupID = group; groupName = "crew" }, it) })
        assertEquals(ok, op { sdk.transferGroupOwner(group, "bob", it) })
        assertEquals(ok, op { sdk.quitGroup(group, it) })
        sdk.removeReceivePeerMessageCallback(inbox)
        val notes = inbox.messages.map { it.first as UmiGroupNotificationMessage }
        assertEquals(listOf(UmiMessageType.INVITE, UmiMessageType.KICK, UmiMessageType.CHANGE_GROUP_NAME, UmiMessageType.CHANGE_GROUP_OWNER, UmiMessageType.LEAVE), notes.map { it.type })
        assertTrue(notes.all { it.conversationID == group && it.conversationType == GROUP })
        // The first four notifications name alice as operator. The quit notification has no
        // operator user and names alice as quitUser instead.
        assertEquals(listOf("alice", "alice", "alice", "alice", null), notes.map { it.notificationElem!!.opUser?.userID })
        val (invite, kick, rename, transfer, quit) = notes.map { it.notificationElem!! }
        assertEquals(listOf("carol", "alice"), listOf(invite.invitedUserList!!.single().userID, invite.inviterUser!!.userID))
        // The kicked user's nickname, "Carol", comes from carol's profile.
        assertEquals("Carol", kick.kickedUserList!!.single().nickname)
        assertEquals("crew", rename.group!!.groupName)
        assertEquals(listOf("alice", "bob"), listOf(transfer.oldGroupOwnerInfo!!.userID, transfer.newGroupOwner!!.userID))
        assertEquals("alice", quit.quitUser!!.userID)
        // setNickName changes the same notification element read into kick, so the new nickname
        // shows through kick without another read.
        assertTrue(notes[1].setNickName("carol", "Caz"))
        assertEquals("Caz", kick.kickedUserList!!.single().nickname)
        assertTrue(notes.all { it.isNotifyCation() })
    }
}
