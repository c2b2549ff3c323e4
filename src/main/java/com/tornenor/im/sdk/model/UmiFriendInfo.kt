/*
 * Holds one friend's profile copied from the SDK's FriendInfo and exposes it through the
 * CommonSelectBean getters. copyFrom fills every property from the SDK object. Each String getter
 * turns null into an empty string, so callers never receive null.
 */
package com.tornenor.im.sdk.model

import com.tornenor.im.sdk.config.UmiConversationType
import io.openim.android.sdk.models.FriendInfo
import java.io.Serializable

class UmiFriendInfo : CommonSelectBean(), Serializable {

    /**
     * 用户ID
     */
    var userID: String? = null

    /**
     * 好友昵称
     */
    var nickname: String? = null

    /**
     * 头像
     */
    var faceURL: String? = null

    /**
     * 性别
     */
    var gender: Int? = 0

    /**
     * 手机号
     */
    var phoneNumber: String? = null

    /**
     * 用户出生日期
     */
    var birth: Long? = 0

    /**
     * email
     */
    var email: String? = null

    /**
     * 备注
     */
    var remark: String? = null

    /**
     * 创建时间
     */
    var createTime: Long? = 0

    /**
     * 添加好友来源
     */
    var addSource = 0

    /**
     * 操作者用户ID
     */
    var operatorUserID: String? = null

    /**
     * 扩展字段
     */
    var ex: String? = null


    companion object {
        /**
         * Each of the twelve properties above is copied as is, with no null checks or conversion.
         */
        internal fun copyFrom(friendInfo: FriendInfo): UmiFriendInfo {
            return friendInfo.let {
                UmiFriendInfo().apply {
                    userID = friendInfo.userID
                    nickname = friendInfo.nickname
                    faceURL = friendInfo.faceURL
                    gender = friendInfo.gender
                    phoneNumber = friendInfo.phoneNumber
                    birth = friendInfo.birth
                    email = friendInfo.email
                    remark = friendInfo.remark
                    ex = friendInfo.ex
                    createTime = friendInfo.createTime
                    addSource = friendInfo.addSource
                    operatorUserID = friendInfo.operatorUserID
                }
            }
        }
    }

    override fun getId(): String {
        return userID ?: ""
    }

    override fun getAvatar(): String {
        return faceURL ?: ""
    }

    override fun getName(): String {
        // A non-empty remark wins, then the nickname, then an empty string. For example, remark ""
        // with nickname "Ann" gives "Ann", and both null gives "".
        return remark?.takeIf { it.isNotEmpty() } ?: nickname ?: ""
    }

    /**
     * Unlike getName, an empty remark is returned as is, with no fallback to the nickname.
     */
    override fun getUmiRemarkName(): String {
        return remark ?: ""
    }

    override fun getUmiNickName(): String {
        return nickname ?: ""
    }

    /**
     * Fixed to PEER for every friend, whatever its fields hold.
     */
    override fun getConversationType(): UmiConversationType {
        return UmiConversationType.PEER
    }
}
