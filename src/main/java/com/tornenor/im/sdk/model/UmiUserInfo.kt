/*
 * Holds a serializable user profile built from the SDK's UserInfo, with optional remark,
 * public-info and friend sub-records, plus option and status fields. copyFrom builds one from a
 * UserInfo, and copyFromFriend turns the shared profile fields into a new UmiFriendInfo.
 */
package com.tornenor.im.sdk.model

import io.openim.android.sdk.models.UserInfo
import java.io.Serializable

class UmiUserInfo : Serializable {
    var userID: String? = null
    var nickname: String? = null
    var faceURL: String? = null
    var gender: Int? = null
    var phoneNumber: String? = null
    var birth: Long? = null
    var email: String? = null
    var ex: String? = null

    var remark: String? = null
    var publicInfo: UmiPublishUserInfo? = null
    var friendInfo: UmiFriendInfo? = null

    var globalRecvMsgOpt: Int? = null
    var allowAddFriend: Int? = null
    var allowBeep: Int? = null
    var allowVibration: Int? = null

    var forbidden: Int? = null
    var createTime: Long? = null

    /**
     * Builds a new UmiFriendInfo from the profile fields, remark and createTime; publicInfo,
     * friendInfo and the option and status fields are not copied.
     */
    fun copyFromFriend() : UmiFriendInfo {
        val friendInfo =  UmiFriendInfo()
        friendInfo.userID = this.userID
        friendInfo.nickname = this.nickname
        friendInfo.faceURL = this.faceURL
        friendInfo.gender = this.gender
        friendInfo.phoneNumber = this.phoneNumber
        friendInfo.birth = this.birth
        friendInfo.email = this.email
        friendInfo.remark = this.remark
        friendInfo.ex = this.ex
        friendInfo.createTime = this.createTime
        return friendInfo
    }

    companion object {
        /**
         * Each field is set only when the source value is non-null, so a missing value stays null
         * on the new object; publicInfo and the option and status fields are never set here.
         */
        internal fun copyFrom(userInfo: UserInfo): UmiUserInfo {
            val info = UmiUserInfo()
            userInfo.userID?.let { info.userID = it }
            userInfo.nickname?.let { info.nickname = it }
            userInfo.faceURL?.let { info.faceURL = it }
            userInfo.gender?.let { info.gender = it }
            userInfo.phoneNumber?.let { info.phoneNumber = it }
            userInfo.birth?.let { info.birth = it }
            userInfo.email?.let { info.email = it }
            userInfo.remark?.let { info.remark = it }
            userInfo.ex?.let { info.ex = it }
            userInfo.createTime?.let { info.createTime = it }
            // The nested friend record is converted through UmiFriendInfo.copyFrom rather than the
            // SDK object being stored.
            userInfo.friendInfo?.let { info.friendInfo = UmiFriendInfo.copyFrom(it) }
            return info
        }
    }

}
