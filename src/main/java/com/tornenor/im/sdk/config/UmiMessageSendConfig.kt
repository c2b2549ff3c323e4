/*
 * Send options holding a push configuration.
 */
package com.tornenor.im.sdk.config

import com.tornenor.im.sdk.model.UmiPushConfig

class UmiMessageSendConfig {
    /** 未设置时返回默认的推送配置 */
    var pushConfig: UmiPushConfig? = UmiPushConfig()
        get() {
            // If null was assigned, each read builds a new default.
            return field ?: UmiPushConfig()
        }
}
