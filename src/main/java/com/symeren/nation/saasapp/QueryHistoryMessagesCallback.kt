/*
 * Collects a page of history messages into a shared list. On success, it posts a JSON payload of
 * the whole list plus the next message id to IMManager's iMMessageChannel through the manager's
 * handler.
 */
package com.symeren.nation.saasapp

import android.util.Log

import com.tornenor.im.sdk.config.UmiConversationType
import com.tornenor.im.sdk.interfaces.UmiMessageQueriedCallback
import com.tornenor.im.sdk.model.UmiError
import com.tornenor.im.sdk.model.UmiErrorCode
import com.tornenor.im.sdk.model.UmiMessage

import org.json.JSONArray
import org.json.JSONObject

class QueryHistoryMessagesCallback(private val messages:ArrayList<UmiMessage>,private val manager: IMManager,private val nextMessageId: String?): UmiMessageQueriedCallback {
    override fun onMessageQueried(
        conversationID: String,
        conversationType: UmiConversationType?,
        messageList: ArrayList<UmiMessage>,
        errorInfo: UmiError
    ) {
        // Each page is prepended ahead of whatever earlier callbacks sharing this list added. This
        // runs before the error check, so messages from a failed query are kept too.
        messages.addAll(0,messageList)
        Log.e("zhaoxinyu","message....."+messages.size+">>>>>"+errorInfo.code)
        // A failed query sends nothing, rather than the collected list as a result.
        if (errorInfo.code != UmiErrorCode.SUCCESS) return
        manager.mHandler.post {
            val json = GsonUtil.toJson(messages)
            val result = JSONArray(json)
            val resultJson = JSONObject()
            resultJson.put("queryHistoryMessagesBySearch",result)
            resultJson.put("selectMessageId",nextMessageId)
            manager.iMMessageChannel?.send(resultJson.toString())

        }

    }

}
