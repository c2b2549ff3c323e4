/*
 * Holds a friend request as a snapshot: who sent it, who received it, and how and when it was
 * handled. copyFrom builds each instance by copying every field one to one from the SDK's
 * FriendApplicationInfo, with no conversion.
 */
package com.tornenor.im.sdk.model

import io.openim.android.sdk.models.FriendApplicationInfo
import java.io.Serializable

/**
 * Serializable so it can travel as an Intent or Bundle extra.
 */
class UmiFriendApplicationInfo : Serializable {

    var fromUserID: String? = null

    var fromNickname: String? = null

    var fromFaceURL: String? = null

    var fromGender: Int = 0

    var toUserID: String? = null

    var toNickname: String? = null

    var toFaceURL: String? = null

    var toGender: Int = 0

    /**
     * Kept as the raw Int from the SDK, not mapped to an enum as the group application's
     * handleResult is.
     */
    var handleResult: Int = 0

    var reqMsg: String? = null

    /**
     * createTime and handleTime are copied as raw Long values, with no unit conversion.
     */
    var createTime: Long = 0L

    var handlerUserID: String? = null

    var handleMsg: String? = null

    var handleTime: Long = 0L

    var ex: String? = null


    companion object {

        /**
         * Internal, so only this module builds instances from SDK objects. A field added to the
         * class must also be added here, or it stays at its default.
         */
        internal fun copyFrom(friendApplicationInfo: FriendApplicationInfo): UmiFriendApplicationInfo {
            return friendApplicationInfo.let {
                UmiFriendApplicationInfo().apply {
                    fromUserID = friendApplicationInfo.fromUserID
                    fromNickname = friendApplicationInfo.fromNickname
                    fromFaceURL = friendApplicationInfo.fromFaceURL
                    fromGender = friendApplicationInfo.fromGender
                    toUserID = friendApplicationInfo.toUserID
                    toNickname = friendApplicationInfo.toNickname
                    toFaceURL = friendApplicationInfo.toFaceURL
                    toGender = friendApplicationInfo.toGender
                    handleResult = friendApplicationInfo.handleResult
                    reqMsg = friendApplicationInfo.reqMsg
                    createTime = friendApplicationInfo.createTime
                    handlerUserID = friendApplicationInfo.handlerUserID
                    handleMsg = friendApplicationInfo.handleMsg
                    handleTime = friendApplicationInfo.handleTime
                    ex = friendApplicationInfo.ex
                }
            }
        }
    }
}
