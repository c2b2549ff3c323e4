/*
 * Models a text message that mentions users and may quote another message, converting to and from
 * OpenIM's AtTextElem. assignFrom reads the elem after the base fields, and toMessage writes it
 * after building the base message. copy fills a fresh instance with duplicated lists and a copied
 * quoted message. isAtSelf is derived from atUserList and the logged-in user whenever that list
 * has entries. toTextMessage flattens the message into a plain text message.
 */
package com.tornenor.im.sdk.model

import com.tornenor.im.sdk.config.IMLoginManager
import com.tornenor.im.sdk.factory.MessageCreator

import io.openim.android.sdk.models.AtTextElem
import io.openim.android.sdk.models.AtUserInfo
import io.openim.android.sdk.models.Message

/**
 * 包含@消息的文本消息类型
 * @param text 消息内容
 * @param atUserList 消息里@的用户的userID
 * @param atUsersInfo 消息@的用户详细信息
 * @param quoteMessage 引用的消息
 * @param isAtSelf 是否存在有效@
 */
class UmiTextAtMessage : UmiMessage {
    var text: String? = null
    var atUserList:List<String> = mutableListOf()
    var atUsersInfo:List<UmiAtUserInfo> = mutableListOf()
    var quoteMessage: UmiMessage? = null
    /**
     * The getter ignores the stored flag whenever atUserList has entries: with the list [a, b] and
     * login ID b it returns true even if the field holds false.
     */
    var isAtSelf: Boolean = false
        get() {
            if (atUserList.isEmpty() == false) {
                return atUserList.contains(IMLoginManager.loginUserID)
            } else {
                return field
            }
        }

    override val messageText: String?
        get() = text

    constructor(): super() {
        this.type = UmiMessageType.TEXT_AT
    }
    /**
     * Unlike the no-argument constructor, this one does not set the type to TEXT_AT.
     */
    constructor(oimMessage: Message) : super() {
        assignFrom(oimMessage, true)
    }
    constructor(text: String?,
                atUserList: List<String>,
                atUsersInfo: List<UmiAtUserInfo>,
                quoteMessage: UmiMessage? = null, isAtSelf:Boolean = false)
            : this() {
        this.text = text
        this.atUserList = atUserList
        this.atUsersInfo = atUsersInfo
        this.quoteMessage = quoteMessage
        this.isAtSelf = isAtSelf
    }

    override fun assignFrom(message: Message, isCover: Boolean) {
        super.assignFrom(message, isCover)

        val content = message.atTextElem
        // When the message has no atTextElem, text, lists, quote and flag keep their prior values.
        if (content != null) {
            this.text = content.text
            this.atUserList = content.atUserList?.toMutableList() ?: mutableListOf()
            this.atUsersInfo = content.atUsersInfo?.map {
                val userInfo = UmiAtUserInfo()
                userInfo.atUserID = it.atUserID
                userInfo.groupNickname = it.groupNickname

                userInfo
            }?.toMutableList() ?: arrayListOf()
            // The quoted message is rebuilt through MessageCreator; a null quote leaves any
            // earlier quoteMessage in place.
            content.quoteMessage?.let {
                this.quoteMessage = MessageCreator.composeMessage(it)
            }
            this.isAtSelf = content.isAtSelf
        }
    }

    override fun copy(): UmiMessage {
        return UmiTextAtMessage().copy(this)
    }

    /**
     * Fills this instance and returns it. The lists are new lists, but their UmiAtUserInfo
     * elements are the same objects as in the source.
     */
    fun copy(umiMessage:UmiTextAtMessage): UmiTextAtMessage {
        super.copy(umiMessage)

        this.text = umiMessage.text
        this.atUserList = umiMessage.atUserList.toMutableList()
        this.atUsersInfo = umiMessage.atUsersInfo.toMutableList()
        this.quoteMessage = umiMessage.quoteMessage?.copy()

        return this
    }

    override fun toMessage(): Message {
        val oimMessage = super.toMessage()
        oimMessage.atTextElem = AtTextElem()
        oimMessage.atTextElem.text = this.text
        oimMessage.atTextElem.atUserList = this.atUserList
        oimMessage.atTextElem.atUsersInfo = this.atUsersInfo.map {
            val userInfo = AtUserInfo()
            userInfo.atUserID = it.atUserID
            userInfo.groupNickname = it.groupNickname

            userInfo
        }
        oimMessage.atTextElem.quoteMessage = this.quoteMessage?.toMessage()

        // This writes the getter's result, so the computed value, not the raw field, is sent when
        // users are listed.
        oimMessage.atTextElem.atSelf = this.isAtSelf

        return oimMessage
    }

    /**
     * Builds a UmiTextMessage from this message's OpenIM form, then overrides its text with text
     * (empty when null) and its type with TEXT.
     */
    fun toTextMessage(): UmiTextMessage {
        var messageString = ""
        text?.let {
            messageString = it
        }

        val textMessage = UmiTextMessage(toMessage())
        textMessage.message = messageString
        textMessage.type = UmiMessageType.TEXT
        return textMessage
    }

}
