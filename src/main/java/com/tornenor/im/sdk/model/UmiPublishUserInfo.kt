/*
 * Models another user's public profile, filled from the SDK's PublicUserInfo and exposed through
 * the CommonSelectBean getters, which turn null fields into empty strings.
 */
package com.tornenor.im.sdk.model

import io.openim.android.sdk.models.PublicUserInfo
import org.json.JSONObject
import java.io.Serializable

class UmiPublishUserInfo : CommonSelectBean() , PropertyAssigner<PublicUserInfo>, Serializable {

    var userID: String? = null

    var userName: String? = null

    var userAvatarUrl: String? = null

    // Read from the "deleted" flag in the extended data JSON
    val isUserAccountDelete : Boolean
        get() {
            var deleted = false
            // Only a JSON object whose deleted key is true gives true, such as {"deleted":true}; a
            // missing key or malformed text throws here and yields false.
            try {
                if (!extendData.isNullOrBlank()) {
                    deleted = JSONObject(extendData!!).getBoolean("deleted")
                }
            } catch (_: Exception) {

            }
            return deleted
        }


    override fun getId(): String = userID ?: ""

    override fun getAvatar(): String = userAvatarUrl ?: ""

    override fun getName(): String = userName ?: ""


    /**
     * Public profiles carry no remark, so this is always empty.
     */
    override fun getUmiRemarkName(): String = ""

    override fun getUmiNickName(): String = userName ?: ""

    var extendData : String? = null

    /**
     * A null source leaves every field unchanged.
     */
    override fun assignFrom(sources: PublicUserInfo?) {
        sources?.let {
            this.userID = it.getUserID()
            this.userName = it.getNickname()
            this.userAvatarUrl = it.getFaceURL()
            this.extendData = it.getEx()
        }
    }
}
