package com.tornenor.im.sdk.config

/**
 * 清空消息时的配置参数
 */
data class UmiDeleteMessageConfig(

    /** 是否删除远程的消息*/
    var isAlsoDeleteServerMessage: Boolean = true,
)
