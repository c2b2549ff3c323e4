/*
 * Converts an AdvancedMessage history result into UmiMessages in the reverse of the SDK's order,
 * keeping only the first occurrence of each clientMsgID plus seq pair. The result goes to a
 * UmiMessageQueriedCallback through mMainHandler.checkAndRun. Both paths release the IMLockManager
 * semaphore when acquired is true, and errors yield an empty list.
 */
package com.tornenor.im.sdk.delegate

import com.tornenor.im.sdk.IMLockManager
import com.tornenor.im.sdk.IMLog
import com.tornenor.im.sdk.config.UmiConversationType
import com.tornenor.im.sdk.config.UmiMessageQueryConfig
import com.tornenor.im.sdk.ext.checkAndRun
import com.tornenor.im.sdk.ext.mMainHandler
import com.tornenor.im.sdk.factory.MessageCreator
import com.tornenor.im.sdk.interfaces.UmiMessageQueriedCallback
import com.tornenor.im.sdk.model.UmiError
import com.tornenor.im.sdk.model.UmiErrorCode
import com.tornenor.im.sdk.model.UmiMessage

import io.openim.android.sdk.listener.OnBase
import io.openim.android.sdk.models.AdvancedMessage

import java.util.HashSet

// 查询某会话历史消息
class QueryHistoryMessagesCallback(
    private val acquired: Boolean,
    private val delegate: UmiIMMessageDelegate,
    private val config: UmiMessageQueryConfig,
    private val listener: UmiMessageQueriedCallback,
    private val conversationID: String,
    private val conversationType: UmiConversationType
) : OnBase<AdvancedMessage> {
    override fun onSuccess(data: AdvancedMessage?) {
        if (acquired) {
            IMLockManager.releaseSemaphore()
        }

        IMLog.d("queryHistoryMessages11 成功:" + delegate.gson.toJson(data))

        val messages = arrayListOf<UmiMessage>()
        // Holds the dedup keys already emitted during this callback. It is local, so nothing
        // carries over between queries.
        val seenKeys = HashSet<String>()

        // 倒序遍历，按 clientMsgID + seq 去重
        data?.messageList?.reversed()?.forEach { msg ->
            IMLog.d("queryHistoryMessages11 成功---reverse=${config.reverse}:${delegate.gson.toJson(msg)}")
            // The key is the string concatenation. Example: SDK list [m1(c,1), m2(d,2), m3(c,1)]
            // reversed is m3, m2, m1; m1's key "c1" is already seen, so the result is [m3, m2].
            val key = msg.clientMsgID + msg.seq
            if (!seenKeys.contains(key)) {
                seenKeys.add(key)
                messages.add(MessageCreator.composeMessage(msg))
            }
        }

        // Reversal is unconditional; config.reverse appears only in the log line.
        mMainHandler.checkAndRun {
            listener.onMessageQueried(
                conversationID,
                conversationType,
                messages,
                UmiError(UmiErrorCode.SUCCESS, "")
            )
        }
    }

    override fun onError(code: Int, error: String?) {
        if (acquired) {
            IMLockManager.releaseSemaphore()
        }
        IMLog.d("queryHistoryMessages 失败:$code===>$error")
        mMainHandler.checkAndRun {
            listener.onMessageQueried(
                conversationID,
                conversationType,
                arrayListOf(),
                UmiError(code, error ?: "")
            )
        }
    }

}
