/*
 * Turns a paged history query's AdvancedMessage result into a UmiMessage list and reports it to a
 * UmiMessageQueriedCallback through mMainHandler.checkAndRun. Both outcomes first release the
 * IMLockManager semaphore when acquired is true, so the caller that took it depends on this
 * callback being invoked to free it. On success each raw message is converted by MessageCreator,
 * the config.nextMessage anchor is dropped from the tail, and repeats are skipped. On error the
 * listener gets an empty list with the SDK code and text.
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
import com.tornenor.im.sdk.model.UmiAdvancedMessage
import com.tornenor.im.sdk.model.UmiError
import com.tornenor.im.sdk.model.UmiErrorCode
import com.tornenor.im.sdk.model.UmiMessage

import io.openim.android.sdk.listener.OnBase
import io.openim.android.sdk.models.AdvancedMessage

// 查询某会话历史消息
class QueryHistoryAdvancedMessagesCallback(
    private val acquired: Boolean,
    private val config: UmiMessageQueryConfig,
    private val delegate: UmiIMMessageDelegate,
    private val listener: UmiMessageQueriedCallback,
    private val conversationID: String,
    private val conversationType: UmiConversationType
) :
    OnBase<AdvancedMessage> {
    /**
     * Messages are processed in the SDK's order, and the first copy of a message wins unless the
     * tail-removal step below drops it.
     */
    override fun onSuccess(data: AdvancedMessage?) {
        if (acquired) {
            IMLockManager.releaseSemaphore()
        }
        val result = UmiAdvancedMessage()
        data?.messageList?.forEach { message ->
            IMLog.d("queryHistoryMessages2 成功---reverse=${config.reverse}:${delegate.gson.toJson(message)}")
            var newMessage = MessageCreator.composeMessage(message)

            // Only the current tail is checked, and only once a later message arrives, so an
            // anchor that ends up as the final element stays in the list. Example: list [A] with
            // nextMessage = A; when B arrives, A is removed and B is added.
            if (config.nextMessage != null && result.messageList.isNotEmpty()) {
                var lastMessage = result.messageList.last()

                if (lastMessage.messageID == config.nextMessage!!.messageID && lastMessage.seq == config.nextMessage!!.seq) {
                    result.messageList.remove(lastMessage)
                } else if (!lastMessage.localMessageID.isNullOrEmpty() && lastMessage.localMessageID == newMessage.localMessageID) {
                    result.messageList.remove(lastMessage)
                }
            }

            // 去重：已存在相同消息则不再添加
            var duplicate: UmiMessage? = null
            for (item in result.messageList) {
                // An empty messageID never matches on this branch, so such messages can only be
                // deduplicated by localMessageID.
                if ((item.messageID.length > 0 && item.messageID == newMessage.messageID && item.seq == newMessage.seq)
                    || (!item.localMessageID.isNullOrEmpty() && item.localMessageID == newMessage.localMessageID)
                ) {
                    duplicate = item
                    break
                }
            }
            if (duplicate == null)
                result.messageList.add(newMessage)
        }

        mMainHandler.checkAndRun {
            listener.onMessageQueried(
                conversationID,
                conversationType,
                result.messageList,
                UmiError(UmiErrorCode.SUCCESS, "")
            )
        }
    }

    /**
     * A null error text becomes an empty string, and the conversation ID and type are echoed back
     * so the listener can match the reply.
     */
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
