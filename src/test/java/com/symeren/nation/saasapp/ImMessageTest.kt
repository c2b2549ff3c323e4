/*
 * Robolectric tests for the message side of the IM bridge: each test launches a DartSide, logs in
 * "u1" with peer "u2", then either sends a message through sendMessage or has the server act as
 * another user, and checks the JSON events that come back. Outgoing sends share one builder whose
 * fixed fields can be overridden per test, and incoming server actions are read back after settle
 * and events(). Because events() drains the channel, a test that wants only the effect of a later
 * action drains once before that action.
 */
package com.symeren.nation.saasapp

import io.openim.android.sdk.models.GroupInfo
import java.io.File
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ImMessageTest {
    @get:Rule val tmp = TemporaryFolder()

    /**
     * Each byte is its own index truncated to a byte; only the size is checked, e.g. 1234 bytes
     * must come back as fileSize 1234.
     */
    private fun file(name: String, size: Int): File = tmp.newFile(name).apply { writeBytes(ByteArray(size) { it.toByte() }) }

    /**
     * Always logs in as "u1" with "u2" plus any extra users registered, so every test starts with
     * a live session.
     */
    private fun start(vararg others: String): DartSide = DartSide.launch().also { it.login("u1", "u2", *others) }

    /**
     * Later pairs win in mapOf, so an extra such as "receiver" to "ghost" or "chatType" to 1
     * replaces the default one; messageBody travels as a JSON string nested in the outer JSON, and
     * only the sendMessage answers are kept, in arrival order.
     */
    private fun DartSide.send(type: Int, body: Map<String, Any?>, vararg extra: Pair<String, Any?>): List<JSONObject> =
        ask("sendMessage", "msgType" to type, "chatType" to 0, "receiver" to "u2", "senderName" to "Al", "messageBody" to JSONObject(body).toString(), *extra)
            .values("sendMessage").map { it as JSONObject }

    /**
     * optString gives "" for a missing field, so an absent push field shows up as an empty string
     * rather than an exception.
     */
    private fun JSONObject.push(): List<String> = getJSONObject("offlinePush").let { p -> listOf("title", "content", "payload").map { p.optString(it) } }

    // Job 9 text: the message comes back stored, then sent, with its text, extended data and push info.
    @Test fun sendText() {
        val sent = start().send(0, mapOf("content" to "hello Bob"), "extendedData" to "{\"tag\":1}")
        // Two answers arrive for one send, the stored message first and the sent one last, which
        // is why later tests read last().
        assertEquals(listOf("SENDING", "SUCCESS"), sent.map { it.getString("sentStatus") })
        val m = sent.last()
        // extendedData must come back as the same raw JSON string, not as a parsed object.
        assertEquals(listOf("hello Bob", "u2", "u1", "{\"tag\":1}"), listOf("message", "conversationID", "senderUserID", "extendedData").map { m.getString(it) })
        assertEquals(listOf("Al", "hello Bob", "u2"), m.push())
    }

    // Job 9 audio: the local file is uploaded; size, duration and a "[语音]Ns" push come back.
    @Test fun sendAudio() {
        val a = file("a.m4a", 1234)
        val m = start().send(1, mapOf("localPath" to a.path, "duration" to 5)).last()
        assertEquals(listOf("AUDIO", a.path, "SUCCESS"), listOf("type", "fileLocalPath", "sentStatus").map { m.getString(it) })
        assertEquals(listOf(1234L, 5L), listOf(m.getLong("fileSize"), m.getLong("audioDuration")))
        assertTrue(m.getString("fileDownloadUrl").endsWith("a.m4a"))
        assertEquals(listOf("Al", "[语音]5s", "u2"), m.push())
    }

    // Job 9 video: the video and its cover are uploaded; sizes, duration and a "[视频]Ns" push come back.
    @Test fun sendVideo() {
        val v = file("v.mp4", 2345)
        val c = file("c.jpg", 345)
        val m = start().send(2, mapOf("localPath" to v.path, "duration" to 7, "downloadVideoCoverFilePath" to c.path)).last()
        assertEquals(listOf("VIDEO", v.path, c.path, "mp4"), listOf("type", "fileLocalPath", "snapshotPath", "videoType").map { m.getString(it) })
        assertEquals(listOf(2345L, 345L, 7L), listOf(m.getLong("fileSize"), m.getLong("snapshotSize"), m.getLong("duration")))
        assertTrue(m.getString("fileDownloadUrl").startsWith("https://") && m.getString("snapshotUrl").endsWith(".jpg"))
        assertEquals(listOf("Al", "[视频]7s", "u2"), m.push())
    }

    // Job 9 file: sent under its full name with the caller's id kept in localExtendedData.
    @Test fun sendFile() {
        val f = file("f.pdf", 4567)
        val m = start().send(3, mapOf("localPath" to f.path, "fullName" to "report.pdf"), "id" to "local-9").last()
        assertEquals(listOf("FILE", "report.pdf", "local-9", "SUCCESS"), listOf("type", "fileName", "localExtendedData", "sentStatus").map { m.getString(it) })
        assertEquals(4567L, m.getLong("fileSize"))
        assertEquals(listOf("Al", "[文件]", "u2"), m.push())
    }

    // Job 9 image: taken from the top-level fileLocalPath, with the fixed 116x147 thumbnail.
    @Test fun sendImage() {
        val i = file("i.png", 567)
        // The image path is passed as a top-level extra while the body stays empty, unlike audio,
        // video and file, which carry localPath inside the body.
        val m = start().send(4, emptyMap(), "fileLocalPath" to i.path).last()
        assertEquals(listOf("IMAGE", "png", "SUCCESS"), listOf("type", "pictureType", "sentStatus").map { m.getString(it) })
        assertEquals(listOf(567L, 116L, 147L), listOf("fileSize", "thumbnailWidth", "thumbnailHeight").map { m.getLong(it) })
        assertEquals(listOf("Al", "[图片]", "u2"), m.push())
    }

    // Job 9 @: a group @ message names both users; its push is titled by the group and shows the original text.
    @Test fun sendAtInGroup() {
        val dart = start("u3")
        // The group is created by u1 with u2 and u3, so all three are members before the @ message
        // is sent.
        val gid = server.createGroupAs("u1", "Crew", listOf("u2", "u3")).groupID
        // The extras override the defaults to chatType 1 and the group id as receiver;
        // atUserIdContent holds ids and atOriginContent the nicknames shown in the push.
        val m = dart.send(106, mapOf("atUserIdContent" to "@u2 @u3 hi", "atOriginContent" to "@U2 @U3 hi", "atUserList" to listOf("u2", "u3"),
            "atUsersInfo" to listOf(mapOf("userID" to "u2", "nickname" to "U2"), mapOf("userID" to "u3", "nickname" to "U3"))),
            "chatType" to 1, "receiver" to gid, "conversationName" to "Crew").last()
        assertEquals(listOf("TEXT_AT", "GROUP", gid, "@u2 @u3 hi"), listOf("type", "conversationType", "groupID", "text").map { m.getString(it) })
        assertEquals("[\"u2\",\"u3\"]", m.getJSONArray("atUserList").toString())
        // The nicknames given in atUsersInfo come back under groupNickname.
        assertEquals(listOf("U2", "U3"), (0..1).map { m.getJSONArray("atUsersInfo").getJSONObject(it).getString("groupNickname") })
        assertEquals(listOf("Crew", "Al:@U2 @U3 hi", gid), m.push())
    }

    // Job 9 quote: the reply carries the quoted message rebuilt from Dart's JSON.
    @Test fun sendQuote() {
        val quote = json("msgType" to 0, "id" to "q1", "sender" to "u2", "senderName" to "Bob", "conversationId" to "u2", "createdTime" to 1000, "messageBody" to json("content" to "lunch?"))
        val m = start().send(114, mapOf("content" to "agreed"), "quote" to quote).last()
        assertEquals(listOf("QUOTE", "agreed", "SUCCESS"), listOf("type", "text", "sentStatus").map { m.getString(it) })
        val q = m.getJSONObject("quoteMessage")
        assertEquals(listOf("TEXT", "lunch?", "q1", "u2", "Bob"), listOf("type", "message", "localMessageID", "senderUserID", "senderUserNickname").map { q.getString(it) })
        assertEquals(listOf("Al", "agreed", "u2"), m.push())
    }

    // Job 9 quote: each quoted type Dart names is rebuilt as that type.
    @Test fun quoteRebuildsEachQuotedType() {
        val dart = start()
        val bodies = mapOf(1 to mapOf("downloadFilePath" to "http://x/a.m4a", "duration" to 3), 2 to mapOf("downloadFilePath" to "http://x/v.mp4", "coverLocalPath" to "http://x/c.jpg"),
            3 to mapOf("downloadFilePath" to "http://x/f.pdf", "fullName" to "f.pdf"), 4 to mapOf("downloadFilePath" to "http://x/i.png"),
            106 to mapOf("atUserIdContent" to "@u2 yes", "atUserList" to listOf("u2")), 114 to mapOf("content" to "inner"))
        // mapOf keeps insertion order, so the quoted types are checked in the order 1, 2, 3, 4,
        // 106, 114; each reply quotes a message whose body is given as a JSON string.
        val types = bodies.map { (type, body) ->
            val quote = json("msgType" to type, "id" to "q$type", "sender" to "u2", "messageBody" to JSONObject(body).toString())
            dart.send(114, mapOf("content" to "re $type"), "quote" to quote).last().getJSONObject("quoteMessage").getString("type")
        }
        assertEquals(listOf("AUDIO", "VIDEO", "FILE", "IMAGE", "TEXT_AT", "TEXT"), types)
    }

    // Job 9: a message lacking its path or quote, or of an unknown type, is not sent.
    @Test fun messageThatCannotBeBuiltSendsNothing() {
        val dart = start()
        // An audio body without a localPath produces no sendMessage answer at all, so send returns
        // an empty list.
        assertTrue(dart.send(1, mapOf("duration" to 5)).isEmpty())
        assertTrue(dart.send(3, mapOf("fullName" to "x.pdf")).isEmpty())
        // A quote whose file body has no download path fails the same way, even though the outer
        // text message is complete.
        assertTrue(dart.send(114, mapOf("content" to "re"), "quote" to json("msgType" to 3, "messageBody" to json("fullName" to "x.pdf"))).isEmpty())
        assertTrue(dart.send(9, mapOf("content" to "?")).isEmpty())
    }

    // Job 9: a send the server refuses comes back FAILED.
    @Test fun sendToUnknownUserComesBackFailed() {
        // Overriding the receiver with an unregistered id makes the server refuse; the text is
        // still returned with the FAILED status.
        val sent = start().send(0, mapOf("content" to "hello?"), "receiver" to "ghost")
        assertEquals(listOf("FAILED", "hello?"), listOf(sent.last().getString("sentStatus"), sent.last().getString("message")))
    }

    // Job 10: new messages reach Dart per conversation, then the unread total and the changed conversation list.
    @Test fun incomingMessagesReachDart() {
        val dart = start()
        server.sendTextAs("u2", "u1", null, "one")
        server.sendTextAs("u2", "u1", null, "two")
        dart.settle()
        val ev = dart.events()
        // Each new message arrives as its own event holding a one-element array, so the two texts
        // appear in send order.
        assertEquals(listOf("one", "two"), ev.filter { it.has("onReceiveNewMessage") }.map { it.getJSONArray("onReceiveNewMessage").getJSONObject(0).getString("message") })
        assertEquals(listOf("u2", "u2"), ev.values("fromUserID"))
        // The unread total is carried as a string, hence the check for "2" rather than 2.
        assertTrue("2" in ev.values("conversationTotalUnreadMessageCount"))
        // The conversation list is read from the last such event, so it shows the state after both
        // messages.
        val conv = ev.list("queryConversationList").single()
        assertEquals(listOf(2, "two"), listOf(conv.getInt("unreadMessageCount"), conv.getJSONObject("lastMessage").getString("message")))
    }

    // Job 10 revoke: the peer revoking its message reaches Dart with the message id and revoker.
    @Test fun revokeByPeerReachesDart() {
        val dart = start()
        val id = server.sendTextAs("u2", "u1", null, "oops").clientMsgID
        dart.settle()
        // Drains the receive events so the revoke can be picked out of what follows alone.
        dart.events()
        server.revokeAs("u2", id)
        dart.settle()
        val r = dart.events().obj("onReceiveMessageRevoked")
        assertEquals(listOf(id, "u2", "U2"), listOf("clientMsgID", "revokerID", "revokerNickname").map { r.getString(it) })
    }

    // Job 10 C2C read receipt: lists every message the peer has read.
    @Test fun readReceiptListsMessagesPeerRead() {
        val dart = start()
        // The ids are collected in send order, which the receipt must reproduce.
        val ids = listOf("a", "b").map { dart.send(0, mapOf("content" to it)).last().getString("localMessageID") }
        server.readAs("u2", "u1")
        dart.settle()
        val ev = dart.events().filter { it.has("onReceiveC2CReadReceipt") }.single()
        assertEquals(ids, (0..1).map { ev.getJSONArray("onReceiveC2CReadReceipt").getString(it) })
        assertEquals("u2", ev.getString("userID"))
    }

    // Job 10 group events: joining, a new member and a renamed group refresh the members and the group info.
    @Test fun groupEventsRefreshMembersAndInfo() {
        val dart = start("u3", "u4")
        val gid = server.createGroupAs("u2", "Team", listOf("u1", "u3")).groupID
        dart.settle()
        // The member list lists the creator u2 first, then u1 and u3 in the order they were added.
        assertEquals(listOf("u2", "u1", "u3"), dart.events().texts("getGroupMemberList", "userID"))
        server.invite("u2", null, gid, listOf("u4"), "")
        dart.settle()
        val ev = dart.events()
        // The member refresh after the invite names the group it belongs to under groupId.
        assertEquals(gid, ev.last { it.has("getGroupMemberList") }.getString("groupId"))
        assertEquals(listOf("u2", "u1", "u3", "u4"), ev.texts("getGroupMemberList", "userID"))
        server.setGroupInfo("u2", null, GroupInfo().apply { groupID = gid; groupName = "Team B" })
        dart.settle()
        val info = dart.events()
        // The changed info arrives under the key changGroupInfo, spelled as it stands, and a
        // following getGroupInfo carries the new name too.
        assertEquals("Team B", info.obj("changGroupInfo").getString("groupName"))
        assertEquals(listOf("Team B"), info.texts("getGroupInfo", "groupName"))
    }

    // Job 10 custom business message: its data array and key reach Dart.
    @Test fun customBusinessMessageReachesDart() {
        val dart = start()
        server.pushCustomBusinessMessage("u1", json("key" to "order", "data" to listOf(mapOf("id" to 1), mapOf("id" to 2))))
        dart.settle()
        // Exactly one event is expected for the custom message, carrying both the key and the data
        // array.
        val ev = dart.events().single()
        assertEquals("order", ev.getString("businessKey"))
        assertEquals("[{\"id\":1},{\"id\":2}]", ev.getJSONArray("onReceiveCustomBusinessMessage").toString())
    }

    // Job 13 removeMessage: the listed messages leave the conversation's history.
    @Test fun removeMessageDropsListedMessages() {
        val dart = start()
        val ids = listOf("a", "b", "c").map { server.sendTextAs("u2", "u1", null, it).clientMsgID }
        // take(2) removes "a" and "b", leaving only "c" in the history queried next.
        dart.ask("removeMessage", "conversationID" to "u2", "isPEER" to true, "msgIds" to ids.take(2))
        assertEquals(listOf("c"), dart.ask("queryHistoryMessages", "conversationID" to "u2", "isPEER" to true).texts("queryHistoryMessages"))
    }

    // Job 13 revokeMessageV2: revoking one's own message reaches Dart as a revoke by this user.
    @Test fun revokeOwnMessage() {
        val dart = start()
        val id = dart.send(0, mapOf("content" to "oops")).last().getString("localMessageID")
        // The revoke event arrives within the same ask, so no separate settle is needed.
        val r = dart.ask("revokeMessageV2", "conversationID" to "u2", "msgId" to id, "isPEER" to true).obj("onReceiveMessageRevoked")
        assertEquals(listOf(id, "u1"), listOf(r.getString("clientMsgID"), r.getString("revokerID")))
    }

    // Job 11: queryHistoryMessages answers the messages from both sides, newest first.
    @Test fun queryHistoryMessages() {
        val dart = start()
        server.sendTextAs("u2", "u1", null, "m1")
        // The middle message is sent from u1, so the history mixes both senders.
        dart.send(0, mapOf("content" to "m2"))
        server.sendTextAs("u2", "u1", null, "m3")
        assertEquals(listOf("m3", "m2", "m1"), dart.ask("queryHistoryMessages", "conversationID" to "u2", "isPEER" to true).texts("queryHistoryMessages"))
    }

    // Job 11: queryHistoryMessagesMore answers the messages after the anchor Dart gives, newest first.
    @Test fun queryHistoryMessagesMoreFromAnchor() {
        val dart = start()
        val first = server.sendTextAs("u2", "u1", null, "m1")
        listOf("m2", "m3").forEach { server.sendTextAs("u2", "u1", null, it) }
        // The anchor is the first message, identified by its id, sender, create time and send
        // time; it is excluded from the answer, leaving only the two newer ones.
        val ev = dart.ask("queryHistoryMessagesMore", "conversationID" to "u2", "isPEER" to true, "localMessageID" to first.clientMsgID,
            "senderUserID" to "u2", "createTime" to first.createTime, "timestamp" to first.sendTime)
        assertEquals(listOf("m3", "m2"), ev.texts("queryHistoryMessagesMore"))
    }

    // Job 11: queryHistoryMessagesBySearch answers the page around a found message and echoes its id.
    @Test fun queryHistoryMessagesBySearch() {
        val dart = start()
        val ids = listOf("m1", "m2", "m3").map { server.sendTextAs("u2", "u1", null, it).clientMsgID }
        // The search anchors on the newest message, m3, and the page returned holds it with m2.
        val ev = dart.ask("queryHistoryMessagesBySearch", "conversationID" to "u2", "isPEER" to true, "localMessageID" to ids[2])
        assertEquals(ids[2], ev.last { it.has("queryHistoryMessagesBySearch") }.getString("messageId"))
        assertEquals(listOf("m3", "m2"), ev.texts("queryHistoryMessagesBySearch"))
    }
}
