/*
 * Robolectric tests for the IM session lifecycle: initImSdk and loginIm connect and push the
 * server's conversations and unread total, while imLoginOut, backgroundLogout, token expiry and a
 * kick end or mark the session. Each test launches a DartSide, prepares users and messages on the
 * shared server, calls the session methods through ask, and checks the onConnectStatus,
 * queryConversationList and unread events that follow. Events produced while logged out are
 * expected to be empty, and the next loginIm is expected to bring what was missed.
 */
package com.symeren.nation.saasapp

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ImSessionTest {
    // Job 8 initImSdk: connects, then pushes the conversation list and unread total the server holds.
    @Test fun initImSdkConnectsAndPushesConversations() {
        val dart = DartSide.launch()
        // The users are added with explicit nicknames and the message is sent before login, so it
        // must arrive through the conversation list pushed on connect.
        server.addUser("u1", "Al", "")
        server.addUser("u2", "Bob", "")
        server.sendTextAs("u2", "u1", null, "while you were away")
        val ev = dart.login("u1")
        assertEquals(listOf(true), ev.values("onConnectStatus"))
        val conv = ev.list("queryConversationList").single()
        assertEquals("u2", conv.getString("conversationID"))
        assertEquals("while you were away", conv.getJSONObject("lastMessage").getString("message"))
        // The unread total is compared as a string, and only the last such event counts.
        assertEquals("1", ev.values("conversationTotalUnreadMessageCount").last())
    }

    // Job 8: initImSdk or loginIm with an empty token or user logs nobody in and sends nothing.
    @Test fun initImSdkWithAnEmptyFieldSendsNothing() {
        val dart = DartSide.launch()
        // Neither call has a registered user or a usable token, so both must produce no event at
        // all.
        assertTrue(dart.ask("initImSdk", *imAddresses, "userId" to "u1", "imToken" to "").isEmpty())
        assertTrue(dart.ask("loginIm", *imAddresses, "userId" to "", "imToken" to "t").isEmpty())
    }

    // Job 8 loginIm: after another server pair failed to initialise, the first pair is initialised again and logs in.
    @Test fun loginImAfterAFailedInitOfAnotherPair() {
        val dart = DartSide.launch()
        dart.login("u1")
        // The second pair lacks a URL scheme and these ports, so this init must fail and send
        // nothing.
        assertTrue(dart.ask("initImSdk", "imApiAddr" to "localhost:10003", "imWsAddr" to "localhost:10004", "userId" to "u1", "imToken" to "t-u1").isEmpty())
        // The answer must still hold an empty conversation list, showing the first pair was set up
        // again and the login went through.
        assertEquals("[]", dart.ask("loginIm", *imAddresses, "userId" to "u1", "imToken" to "t-u1").values("queryConversationList").last().toString())
    }

    // Job 8 loginIm: after a full logout it initialises again and logs the named user in, with both peers' conversations.
    @Test fun loginImLogsInWithConversationList() {
        val dart = DartSide.launch()
        dart.login("u1", "u2", "u3")
        dart.ask("imLoginOut")
        server.sendTextAs("u1", "u2", null, "from u1")
        server.sendTextAs("u3", "u2", null, "from u3")
        // The token "t2" differs from the "t-u2" pattern login uses; the login still succeeds.
        val ev = dart.ask("loginIm", *imAddresses, "userId" to "u2", "imToken" to "t2")
        assertEquals(listOf(true), ev.values("onConnectStatus"))
        // Sorted because the two conversations may arrive in any order.
        assertEquals(listOf("u1", "u3"), ev.texts("queryConversationList", "conversationID").sorted())
        // One message from each peer makes an unread total of "2".
        assertEquals("2", ev.values("conversationTotalUnreadMessageCount").last())
    }

    // Job 8 imLoginOut: tells Dart the connection is down; events stop and nothing is sent until the next login.
    @Test fun imLoginOutEndsSession() {
        val dart = DartSide.launch()
        dart.login("u1", "u2")
        assertEquals(listOf(false), dart.ask("imLoginOut").values("onConnectStatus"))
        server.sendTextAs("u2", "u1", null, "anyone?")
        dart.settle()
        assertTrue(dart.events().isEmpty())
        assertTrue(dart.ask("sendMessage", "msgType" to 0, "receiver" to "u2", "messageBody" to json("content" to "hi")).isEmpty())
        // The only answer is a single event holding an empty list, compared as its exact JSON
        // text.
        assertEquals(listOf("{\"queryConversationList\":[]}"), dart.ask("queryConversationList").map { it.toString() })
    }

    // Job 8 backgroundLogout: tells Dart the connection is down and stops incoming events; loginIm resumes.
    @Test fun backgroundLogoutStopsEventsUntilLogin() {
        val dart = DartSide.launch()
        dart.login("u1", "u2")
        assertEquals(listOf(false), dart.ask("backgroundLogout").values("onConnectStatus"))
        // This message arrives while backgrounded and must show up only through the conversation
        // list after loginIm.
        server.sendTextAs("u2", "u1", null, "missed")
        dart.settle()
        assertTrue(dart.events().isEmpty())
        val ev = dart.ask("loginIm", *imAddresses, "userId" to "u1", "imToken" to "t1")
        assertEquals(listOf(true), ev.values("onConnectStatus"))
        assertEquals("missed", ev.list("queryConversationList").single().getJSONObject("lastMessage").getString("message"))
    }

    // Job 8 token expiry: the server expiring the user's token reaches Dart as onUserToken.
    @Test fun tokenExpiryReachesDart() {
        val dart = DartSide.launch()
        dart.login("u1")
        server.expireToken("u1")
        dart.settle()
        // The expiry is delivered as the value "onUserTokenExpired" under the key onUserToken.
        assertEquals(listOf("onUserTokenExpired"), dart.events().values("onUserToken"))
    }

    // Job 8 kick: a device kicked offline hears nothing more until it logs in again, which brings what it missed.
    @Test fun kickedOfflineHearsNothingUntilNextLogin() {
        val dart = DartSide.launch()
        dart.login("u1", "u2")
        server.kickOffline("u1")
        server.sendTextAs("u2", "u1", null, "gone?")
        dart.settle()
        assertTrue(dart.events().isEmpty())
        val ev = dart.ask("loginIm", *imAddresses, "userId" to "u1", "imToken" to "t1")
        // The single conversation's last message is the one sent while kicked, showing it was
        // kept.
        assertEquals("gone?", ev.list("queryConversationList").single().getJSONObject("lastMessage").getString("message"))
    }
}
