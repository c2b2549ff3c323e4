/*
 * Wraps an OpenIM group notification Message as a UmiMessage whose notificationElem holds the
 * parsed notification payload. The Message constructor takes the type from the content type,
 * parses the detail JSON into a UmiNotification, then copies the common fields through assignFrom.
 * copyChangeGroupNameMessage instead builds a group-name-change notification by hand from another
 * message. setRemark and setNickName change the user records inside notificationElem in place and
 * report whether any record changed. Which records they check depends on type.
 */
package com.tornenor.im.sdk.model

import io.openim.android.sdk.models.Message

class UmiGroupNotificationMessage : UmiMessage {
    /**
     * Null when the detail was missing or failed to parse; setRemark, setNickName and isImAdminOpt
     * then all return false.
     */
    var notificationElem: UmiNotification? = null

    constructor()

    constructor(oImMessage: Message) : this() {

        this.type =
            UmiMessageType.getMessageType(oImMessage.contentType)
        val detail = oImMessage.notificationElem.detail

        // A null detail skips parsing. A malformed one prints the stack trace and leaves
        // notificationElem null instead of failing the constructor.
        detail?.let {
            try {
                this.notificationElem = gson.fromJson(detail, UmiNotification::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        assignFrom(oImMessage)
    }


    /**
     * Copies the shared fields of message onto this object and forces the type to
     * CHANGE_GROUP_NAME. It then replaces notificationElem with a new one holding only the group
     * name and the operator's ID and nickname; all other notification fields stay at their
     * defaults. Returns this for chaining.
     */
    fun copyChangeGroupNameMessage(
        message: UmiMessage, opUserId: String,
        opUserName: String, groupName: String
    ): UmiGroupNotificationMessage {
        this.copy(message)
        this.type = UmiMessageType.CHANGE_GROUP_NAME
        val notificationElem = UmiNotification()
        val groupInfo = UmiGroupInfo()
        groupInfo.groupName = groupName
        notificationElem.group = groupInfo
        val opMember = UmiGroupMembersInfo()
        opMember.userID = opUserId
        opMember.nickname = opUserName
        notificationElem.opUser = (opMember)
        this.notificationElem = notificationElem
        return this
    }

    /**
     * Sets remarkName on every record in the notification whose userID matches and whose remark
     * differs, returning true if at least one was changed. opUser is always checked first. Then
     * LEAVE checks quitUser, KICK checks each kicked user, INVITE checks each invitee and then the
     * inviter, and CHANGE_GROUP_OWNER checks newGroupOwner; other types touch only opUser.
     * Example: a KICK message whose opUser and one kicked user are both "u1" gets both remarks
     * updated and returns true.
     */
    override fun setRemark(userId: String, remark: String): Boolean {
        var res = false
        notificationElem?.let {
            it.opUser?.let { opUser ->
                if (opUser.userID == userId && opUser.remarkName != remark) {
                    opUser.remarkName = remark
                    res = true
                }
            }
            when (type) {
                UmiMessageType.LEAVE -> {
                    it.quitUser?.let { quitUser ->
                        if (quitUser.userID == userId
                            && quitUser.remarkName != remark
                        ) {
                            quitUser.remarkName = remark
                            return true
                        }
                    }
                }

                UmiMessageType.KICK -> {
                    it.kickedUserList?.let { kickedUserList ->
                        kickedUserList.forEach { kickedUser: UmiGroupMembersInfo ->
                            if (kickedUser.userID == userId
                                && kickedUser.remarkName != remark
                            ) {
                                kickedUser.remarkName = remark
                                res = true
                            }
                        }
                        // Returns res, which includes any opUser change made above; a null
                        // kickedUserList falls through to the final return with the same value.
                        return res
                    }
                }

                UmiMessageType.INVITE -> {
                    it.invitedUserList?.let { invitedUserList ->
                        invitedUserList.forEach { invitedUser: UmiGroupMembersInfo ->
                            if (invitedUser.userID == userId
                                && invitedUser.remarkName != remark
                            ) {
                                invitedUser.remarkName = remark
                                res = true
                            }
                        }
                    }
                    // The inviter is checked after the invitees, so an inviter and invitees
                    // sharing the ID are all updated in one call.
                    it.inviterUser?.let { inviterUser ->
                        if (inviterUser.userID == userId
                            && inviterUser.remarkName != remark
                        ) {
                            inviterUser.remarkName = remark
                            return true
                        }
                    }
                    return res
                }

                UmiMessageType.CHANGE_GROUP_OWNER -> {
                    it.newGroupOwner?.let { newGroupOwner ->
                        if (newGroupOwner.userID == userId
                            && newGroupOwner.remarkName != remark
                        ) {
                            newGroupOwner.remarkName = remark
                            return true
                        }
                    }
                }

                else -> {

                }
            }
        }
        return res
    }

    /**
     * Same record walk and return rule as setRemark, applied to nickname instead of remarkName.
     */
    override fun setNickName(userId: String, nickName: String): Boolean {
        var res = false
        notificationElem?.let {
            it.opUser?.let { opUser ->
                if (opUser.userID == userId && opUser.nickname != nickName) {
                    opUser.nickname = nickName
                    res = true
                }
            }
            when (type) {
                UmiMessageType.LEAVE -> {
                    it.quitUser?.let { quitUser ->
                        if (quitUser.userID == userId
                            && quitUser.nickname != nickName
                        ) {
                            quitUser.nickname = nickName
                            return true
                        }
                    }
                }

                UmiMessageType.KICK -> {
                    it.kickedUserList?.let { kickedUserList ->
                        kickedUserList.forEach { kickedUser: UmiGroupMembersInfo ->
                            if (kickedUser.userID == userId
                                && kickedUser.nickname != nickName
                            ) {
                                kickedUser.nickname = nickName
                                res = true
                            }
                        }
                        return res
                    }
                }

                UmiMessageType.INVITE -> {
                    it.invitedUserList?.let { invitedUserList ->
                        invitedUserList.forEach { invitedUser: UmiGroupMembersInfo ->
                            if (invitedUser.userID == userId
                                && invitedUser.nickname != nickName
                            ) {
                                invitedUser.nickname = nickName
                                res = true
                            }
                        }
                    }
                    it.inviterUser?.let { inviterUser ->
                        if (inviterUser.userID == userId
                            && inviterUser.nickname != nickName
                        ) {
                            inviterUser.nickname = nickName
                            return true
                        }
                    }
                    return res
                }

                UmiMessageType.CHANGE_GROUP_OWNER -> {
                    it.newGroupOwner?.let { newGroupOwner ->
                        if (newGroupOwner.userID == userId
                            && newGroupOwner.nickname != nickName
                        ) {
                            newGroupOwner.nickname = nickName
                            return true
                        }
                    }
                }

                else -> {

                }
            }
        }
        return res
    }

    // True when the operation was performed by the "imAdmin" account
    fun isImAdminOpt(): Boolean {
        // A null notification, operator or operator ID makes the chain null, and == true turns
        // that into false; the match is case-sensitive.
        return notificationElem?.opUser?.userID?.equals("imAdmin", ignoreCase = false) == true
    }

}
