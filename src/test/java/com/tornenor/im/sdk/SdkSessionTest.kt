/*
 * Checks the session side of UmiIMSdkManager against OpenIMServer: login state and token, logout,
 * re-login after a kick, which thread results arrive on, the error codes each failure path answers
 * with, custom business messages and the FCM token. Each test starts with alice logged in by
 * SdkTest's @Before, and the server and SDK are shared singletons. The private helpers turn one
 * callback API each into a plain return value through await. rawHistory keeps the error instead of
 * asserting success, so failed queries can be inspected.
 */
package com.tornenor.im.sdk

import com.tornenor.im.sdk.config.UmiConversationType
import com.tornenor.im.sdk.config.UmiConversationType.PEER
import com.tornenor.im.sdk.config.UmiLoginType
import com.tornenor.im.sdk.config.UmiMessageQueryConfig
import com.tornenor.im.sdk.interfaces.OnConnectStateListener
import com.tornenor.im.sdk.interfaces.OnIMBaseCallback
import com.tornenor.im.sdk.interfaces.OnSendFailedTraceListener
import com.tornenor.im.sdk.interfaces.UmiConversationListQueriedCallback
import com.tornenor.im.sdk.interfaces.UmiConversationUnreadMessageCountClearedCallback
import com.tornenor.im.sdk.interfaces.UmiLogOutCallback
import com.tornenor.im.sdk.interfaces.UmiMessageQueriedCallback
import com.tornenor.im.sdk.interfaces.onCustomBusinessMessageListener
import com.tornenor.im.sdk.model.UmiConversation
import com.tornenor.im.sdk.model.UmiError
import com.tornenor.im.sdk.model.UmiImageMessage
import com.tornenor.im.sdk.model.UmiMergeMessage
import com.tornenor.im.sdk.model.UmiMessage
import com.tornenor.im.sdk.model.UmiMessageSentStatus
import com.tornenor.im.sdk.model.UmiTextMessage
import io.openim.android.sdk.OpenIMClient
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class SdkSessionTest : SdkTest() {
    /**
     * Blocks until onLoggedOut fires and returns its error, which is ok on success and code 10001
     * when nobody is logged in.
     */
    private fun logout(): UmiError = await { answer -> sdk.logout(object : UmiLogOutCallback { override fun onLoggedOut(errorInfo: UmiError) = answer(errorInfo) }) }

    /**
     * Unlike SdkTest.history, which asserts success through ok(), this returns the list together
     * with the error, so the 10001 answers after an expired token or a logout can be checked.
     */
    private fun rawHistory(peer: String): Pair<List<UmiMessage>, UmiError> = await { answer ->
        sdk.queryHistoryMessages(peer, PEER, UmiMessageQueryConfig(), object : UmiMessageQueriedCallback {
            override fun onMessageQueried(conversationID: String, conversationType: UmiConversationType?, messageList: ArrayList<UmiMessage>, errorInfo: UmiError) =
                answer(messageList to errorInfo)
        })
    }

    /**
     * The total comes back as a string. An error is turned into "error <code>" so a failure shows
     * up as a readable assertEquals mismatch instead of a timeout.
     */
    private fun unread(): String = await { answer ->
        sdk.getTotalUnreadMsgCount(object : OnIMBaseCallback<String> {
            override fun onSuccess(data: String?) = answer(data!!)
            override fun onError(code: Int, error: String?) = answer("error $code")
        })
    }

    // Job 17: init, login, login status, token, logout; a new login is stored by the time it answers (the app lists conversations then).
    @Test
    fun loginStatusTokenAndLogout() {
        assertTrue(sdk.isImLogin())
        assertEquals(UmiLoginType.LOGIN, sdk.getIMLoginStatus())
        assertEquals("token-alice", sdk.getImToken())
        // loginUserID on OpenIMClient shows that the login reached the underlying IM client and
        // did not stop in the wrapper.
        assertEquals("alice", OpenIMClient.getInstance().loginUserID)
        assertEquals(ok, logout())
        assertFalse(sdk.isImLogin())
        assertEquals(UmiLoginType.NOT_LOGIN, sdk.getIMLoginStatus())
        // Logout clears the stored token to an empty string, and this is what keeps a later call
        // from re-logging in (see errorPathsAnswerWithTheError).
        assertEquals("", sdk.getImToken())
        // bob sends to alice while nobody is logged in, so when bob logs in next he already has a
        // conversation whose peer is "alice".
        server.sendTextAs("bob", "alice", null, "hi alice")
        var tokenOnAnswer = ""
        val listedOnAnswer = await<List<UmiConversation>> { answer ->
            sdk.login("bob", "t-bob") {
                tokenOnAnswer = sdk.getImToken()
                sdk.queryConversationList(listener = object : UmiConversationListQueriedCallback {
                    override fun onConversationListQueried(conversationList: ArrayList<UmiConversation>?, errorInfo: UmiError?) = answer(conversationList!!)
                })
            }
        }
        assertEquals("t-bob", tokenOnAnswer)
        assertEquals("bob", OpenIMClient.getInstance().loginUserID)
        // From bob's side the peer ID "alice" is the conversation ID, and the last message carries
        // the same conversationID.
        assertEquals(listOf("alice" to "alice"), listedOnAnswer.map { it.conversationID to it.lastMessage!!.conversationID })
    }

    // Job 17 and its rule: a call made while logged out (kicked) re-logs in with the stored login, then runs.
    @Test
    fun callWhileLoggedOutReLogsInThenRuns() {
        // The listener can be called on an SDK thread while the test thread reads the list, hence
        // the copy-on-write list.
        val events = CopyOnWriteArrayList<String>()
        val listener = object : OnConnectStateListener {
            override fun onConnectSuccess() { events.add("connected") }
            override fun onKickedOffline() { events.add("kicked") }
        }
        sdk.addConnectStateCallback(listener)
        server.sendTextAs("bob", "alice", null, "while you were away")
        server.kickOffline("alice")
        assertFalse(sdk.isImLogin())
        // This call is made while logged out. It must log in again with the stored alice login,
        // then run the query and return the message sent before the kick.
        assertEquals(listOf("while you were away"), history("bob").map { it.messageText })
        assertTrue(sdk.isImLogin())
        // The kick is reported first and the reconnect after it, so the order of events shows that
        // the re-login followed the kick.
        assertEquals(listOf("kicked", "connected"), events)
        sdk.removeConnectStateCallback(listener)
        server.kickOffline("alice")
        // After the listener is removed, the second kick adds nothing and the list keeps its two
        // entries.
        assertEquals(listOf("kicked", "connected"), events)
    }

    // Rule: results arrive on the main thread, whether the call was made on the main thread or on a worker.
    @Test
    fun resultsArriveOnTheMainThread() {
        server.sendTextAs("bob", "alice", null, "one")
        server.sendTextAs("carol", "alice", null, "two")
        // Two peers each send one message, so the total is 1 + 1, which the SDK reports as the
        // string "2".
        assertEquals("2", unread())
        assertTrue(answeredOnMain)
        // oimConversationID is the underlying client's conversation ID, and
        // queryConversationWithIds is keyed by it.
        val ids = conversations().map { it.oimConversationID!! }
        val fromWorker = await<List<UmiConversation>> { answer ->
            Thread { sdk.queryConversationWithIds(ids) { list, _ -> answer(list!!) } }.start()
        }
        // Sorted because the order of conversations in this result is not what the test checks.
        assertEquals(listOf("bob", "carol"), fromWorker.map { it.conversationID!! }.sorted())
        assertTrue(answeredOnMain)
    }

    // Rule: the error paths answer with the error: the caller's, the server's, an expired token's, a logged-out session's.
    @Test
    fun errorPathsAnswerWithTheError() {
        val traced = CopyOnWriteArrayList<String?>()
        sdk.setSendFailedTrace(object : OnSendFailedTraceListener { override fun onSendFailed(error: String?) { traced.add(error) } })
        // 10002 is the answer to a request the caller got wrong, here a text with neither receiver
        // nor group, an image with an empty path and an empty merge message.
        assertEquals(10002, send(UmiTextMessage("to nobody")).second.code)
        assertEquals(10002, send(UmiImageMessage(""), to = "bob").second.code)
        assertEquals(10002, send(UmiMergeMessage(), to = "bob").second.code)
        val (failed, error) = send(UmiTextMessage("hello?"), to = "dave")
        assertEquals(UmiError(1004, "user not found: dave"), error)
        assertEquals(UmiMessageSentStatus.FAILED, failed!!.sentStatus)
        // single() proves that the trace listener saw only this server failure: the three 10002
        // sends above were not traced.
        assertTrue(traced.single()!!.contains("user not found: dave"))
        assertEquals(10002, updated { sdk.updateConversation(UmiConversation(), it) }.code)
        // No message has passed between alice and carol in this test, and the server answers the
        // draft with 1004.
        assertEquals(1004, updated { sdk.setConversationDraft("carol", PEER, "draft", it) }.code)
        val cleared = await<UmiError> { answer ->
            sdk.clearConversationUnreadMessageCount(null, PEER, object : UmiConversationUnreadMessageCountClearedCallback {
                override fun onConversationUnreadMessageCountCleared(conversationID: String?, conversationType: UmiConversationType?, errorInfo: UmiError) = answer(errorInfo)
            })
        }
        assertEquals(10002, cleared.code)
        assertEquals(UmiError(1004, "group not found: 404"), op { sdk.dismissGroup("404", it) })
        server.expireToken("alice")
        // With the server-side token expired, the automatic re-login fails and the query answers
        // 10001.
        assertEquals(10001, rawHistory("bob").second.code)
        // Logging in again with the same default token "token-alice" gets the server's 1501 error,
        // while a new token is accepted.
        assertEquals(UmiError(1501, "token expired"), login("alice"))
        assertEquals(ok, login("alice", "fresh"))
        assertEquals(ok, logout())
        assertEquals(10001, logout().code)
        // After an explicit logout there is no stored login to reuse, so, unlike after the kick
        // above, the call fails with 10001 and the session stays logged out.
        assertEquals(10001, rawHistory("bob").second.code)
        assertFalse(sdk.isImLogin())
    }

    // Job 22: custom business messages reach the listener; the FCM token update reaches the IM client.
    @Test
    fun customBusinessListenerAndFcmToken() {
        val received = CopyOnWriteArrayList<String?>()
        sdk.setCustomBusinessListener(object : onCustomBusinessMessageListener {
            override fun onReceiveCustomBusinessMessage(customBusinessMessage: String?) { received.add(customBusinessMessage) }
        })
        server.pushCustomBusinessMessage("alice", "{\"meeting\":42}")
        server.pushCustomBusinessMessage("bob", "{\"meeting\":43}")
        // Only alice is logged in, so the message pushed to bob never reaches her listener.
        assertEquals(listOf("{\"meeting\":42}"), received)
        sdk.updateFcmToken("fcm-token-7")
        // The FCM token is passed straight through to OpenIMClient.
        assertEquals("fcm-token-7", OpenIMClient.getInstance().fcmToken)
    }
}
