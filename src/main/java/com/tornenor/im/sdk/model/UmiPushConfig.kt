/*
 * Mirrors the SDK's offline push settings so a message can carry them: assignFrom reads an
 * OfflinePushInfo and toOfflinePushInfo builds a new one, with content mapped to the SDK's desc
 * and payload to its ex.
 */
package com.tornenor.im.sdk.model

import io.openim.android.sdk.models.OfflinePushInfo
import java.io.Serializable

class UmiPushConfig : PropertyAssigner<OfflinePushInfo>, Serializable {

    var title: String? = null

    var content: String? = null

    var payload: String? = null

    var iOSPushSound: String? = null

    var enableBadge: Boolean = false

    /**
     * A null source leaves every field as it was.
     */
    override fun assignFrom(sources: OfflinePushInfo?) {
        sources ?: return
        title = sources.getTitle()
        content = sources.getDesc()
        payload = sources.getEx()
        iOSPushSound = sources.getiOSPushSound()
        enableBadge = sources.isiOSBadgeCount()
    }

    fun toOfflinePushInfo(): OfflinePushInfo = OfflinePushInfo().apply {
        setTitle(this@UmiPushConfig.title)
        setDesc(this@UmiPushConfig.content)
        setEx(this@UmiPushConfig.payload)
        setiOSPushSound(this@UmiPushConfig.iOSPushSound)
        setiOSBadgeCount(this@UmiPushConfig.enableBadge)
    }
}
