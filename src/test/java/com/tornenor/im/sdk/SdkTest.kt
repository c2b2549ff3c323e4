/*
 * Robolectric base for the SDK tests. Before each test it resets the OpenIMServer singleton,
 * registers alice, bob and carol, initialises the SDK and logs alice in. await turns any callback
 * API into a blocking return value by draining the main looper until the answer arrives. The
 * helpers below each wrap one callback interface this way, and the ok() extension asserts success
 * and unwraps the payload. sdk and server are process-wide singletons, so the reset in logInAlice
 * is what keeps one test's users, groups and logins out of the next.
 */
package com.tornenor.im.sdk

import android.os.Looper
import com.tornenor.im.sdk.config.UmiConversationFilterOption
import com.tornenor.im.sdk.config.UmiConversationQueryConfig
import com.tornenor.im.sdk.config.UmiConversationType
import com.tornenor.im.sdk.config.UmiMessageQueryConfig
import com.tornenor.im.sdk.config.UmiMessageSendConfig
import com.tornenor.im.sdk.interfaces.ConversationUpdatedCallback
import com.tornenor.im.sdk.interfaces.CreateGroupListener
import com.tornenor.im.sdk.interfaces.GroupBaseListener
import com.tornenor.im.sdk.interfaces.OnGroupInfoListener
import com.tornenor.im.sdk.interfaces.OnGroupMemberInfosListener
import com.tornenor.im.sdk.interfaces.UmiConversationDeletedCallback
import com.tornenor.im.sdk.interfaces.UmiConversationListQueriedCallback
import com.tornenor.im.sdk.interfaces.UmiMessageQueriedCallback
import com.tornenor.im.sdk.interfaces.UmiMessageSentCallback
import com.tornenor.im.sdk.model.UmiConversation
import com.tornenor.im.sdk.model.UmiError
import com.tornenor.im.sdk.model.UmiGroupInfo
import com.tornenor.im.sdk.model.UmiGroupMembersInfo
import com.tornenor.im.sdk.model.UmiMessage
import io.openim.android.sdk.OpenIMServer
import java.util.concurrent.atomic.AtomicReference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
abstract class SdkTest {
    val server: OpenIMServer = OpenIMServer.getInstance()
    val sdk: UmiIMSdkManager = UmiIMSdkManager.getInstance()
    /**
     * The success value every call is compared against: code 0 with an empty message.
     */
    val ok = UmiError(0, "")

    /**
     * Volatile because the SDK's answer can set it on another thread, while the test thread reads
     * it.
     */
    @Volatile var answeredOnMain = false

    @Before
    fun logInAlice() {
        // Runs first so that nothing from an earlier test survives.
        server.reset()
        for (user in listOf("alice", "bob", "carol")) server.addUser(user, user.replaceFirstChar { it.uppercase() }, "https://face.example/$user")
        assertTrue(sdk.initSDK(RuntimeEnvironment.getApplication(), API, "ws://localhost:10001"))
        assertEquals(ok, login("alice"))
    }

    /**
     * Hands call a callback that keeps only the first value given (compareAndSet from the NONE
     * sentinel) and records whether it ran on the main looper; later answers are ignored. It then
     * loops up to 2000 times: it idles the main looper so that posted callbacks run, returns once
     * a value is present and otherwise sleeps 5 ms. That allows roughly 10 seconds before it
     * fails. The sentinel, rather than null, lets a null answer count as an answer.
     */
    fun <T> await(call: (answer: (T) -> Unit) -> Unit): T {
        val box = AtomicReference<Any?>(NONE)
        call { value -> answeredOnMain = Looper.myLooper() == Looper.getMainLooper(); box.compareAndSet(NONE, value) }
        repeat(2000) {
            // Robolectric's main looper runs posted tasks only when idled, so without this step
            // callbacks posted to the main thread would never run.
            shadowOf(Looper.getMainLooper()).idle()
            @Suppress("UNCHECKED_CAST")
            if (box.get() !== NONE) return box.get() as T
            Thread.sleep(5)
        }
        fail("the SDK did not answer")
        // Kotlin does not know that fail never returns, so this throw is needed to satisfy the
        // return type T.
        throw AssertionError()
    }

    /**
     * The default token is "token-" plus the user, e.g. "token-alice", which SdkSessionTest reads
     * back through getImToken.
     */
    fun login(user: String, token: String = "token-$user"): UmiError = await { answer -> sdk.login(user, token) { answer(it) } }

    /**
     * Only onMessageSent answers; onMessageAttached is ignored. The returned pair holds the
     * message as the SDK reports it, including its sent status, together with the error.
     */
    fun send(message: UmiMessage, to: String? = null, group: String? = null): Pair<UmiMessage?, UmiError> = await { answer ->
        sdk.sendMessage(message, to, group, UmiMessageSendConfig(), object : UmiMessageSentCallback {
            override fun onMessageAttached(message: UmiMessage?) {}
            override fun onMessageSent(message: UmiMessage?, errorInfo: UmiError) = answer(message to errorInfo)
        })
    }

    @Suppress("UNCHECKED_CAST")
    fun <M : UmiMessage> sent(message: M, to: String? = null, group: String? = null): M =
        send(message, to, group).let { (sent, error) -> assertEquals(ok, error); sent as M }

    fun history(id: String, type: UmiConversationType = UmiConversationType.PEER, config: UmiMessageQueryConfig = UmiMessageQueryConfig()) =
        messages { sdk.queryHistoryMessages(id, type, config, it) }

    fun messages(call: (UmiMessageQueriedCallback) -> Unit): List<UmiMessage> = await<Pair<List<UmiMessage>, UmiError>> { answer ->
        call(object : UmiMessageQueriedCallback {
            override fun onMessageQueried(conversationID: String, conversationType: UmiConversationType?, messageList: ArrayList<UmiMessage>, errorInfo: UmiError) =
                answer(messageList to errorInfo)
        })
    }.ok()

    /**
     * Uses a default query config, and the filter is passed through, null meaning none.
     */
    fun conversations(filter: UmiConversationFilterOption? = null): List<UmiConversation> = await<Pair<List<UmiConversation>?, UmiError?>> { answer ->
        sdk.queryConversationList(UmiConversationQueryConfig(), filter, object : UmiConversationListQueriedCallback {
            override fun onConversationListQueried(conversationList: ArrayList<UmiConversation>?, errorInfo: UmiError?) = answer(conversationList to errorInfo)
        })
    }.ok()

    /**
     * updated and deleted expect a non-null error in the callback; success is the ok value.
     */
    fun updated(call: (ConversationUpdatedCallback) -> Unit): UmiError = await { answer ->
        call(object : ConversationUpdatedCallback {
            override fun onConversationUpdated(conversationID: String?, conversationType: UmiConversationType?, errorInfo: UmiError?) = answer(errorInfo!!)
        })
    }

    fun deleted(call: (UmiConversationDeletedCallback) -> Unit): UmiError = await { answer ->
        call(object : UmiConversationDeletedCallback {
            override fun onConversationDeleted(conversationID: String?, conversationType: UmiConversationType?, errorInfo: UmiError?) = answer(errorInfo!!)
        })
    }

    fun op(call: (GroupBaseListener) -> Unit): UmiError = await { answer ->
        call(object : GroupBaseListener { override fun callBack(error: UmiError?) = answer(error!!) })
    }

    fun groups(call: (OnGroupInfoListener) -> Unit): List<UmiGroupInfo> = await<Pair<List<UmiGroupInfo>?, UmiError?>> { answer ->
        call(object : OnGroupInfoListener { override fun onGroupInfo(groupInfos: ArrayList<UmiGroupInfo>?, umiError: UmiError?) = answer(groupInfos to umiError) })
    }.ok()

    fun members(call: (OnGroupMemberInfosListener) -> Unit): List<UmiGroupMembersInfo> = await<Pair<List<UmiGroupMembersInfo>?, UmiError?>> { answer ->
        call(object : OnGroupMemberInfosListener {
            override fun onGroupMemberInfos(groupMembersInfos: ArrayList<UmiGroupMembersInfo>?, umiError: UmiError?) = answer(groupMembersInfos to umiError)
        })
    }.ok()

    /**
     * alice is passed as the owner and the given IDs as members, so alice is always the new
     * group's OWNER. Returns the new group ID after asserting success.
     */
    fun createGroup(name: String, vararg memberIDs: String): String = await<Pair<UmiGroupInfo?, UmiError?>> { answer ->
        sdk.createGroup(arrayListOf(*memberIDs), null, UmiGroupInfo().apply { groupName = name }, "alice", object : CreateGroupListener {
            override fun createGroup(groupInfo: UmiGroupInfo?, error: UmiError?) = answer(groupInfo to error)
        })
    }.ok().groupID!!

    /**
     * Unwraps the payload and asserts that the error equals ok.
     */
    fun <T> Pair<T?, UmiError?>.ok(): T = first!!.also { assertEquals(ok, second) }

    companion object {
        const val API = "http://localhost:10002"
        /**
         * A private identity sentinel that await compares with !==, so no real answer can equal
         * it.
         */
        private val NONE = Any()
    }
}
