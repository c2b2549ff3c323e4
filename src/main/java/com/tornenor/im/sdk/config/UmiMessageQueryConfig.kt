/*
 * Mutable paging options for message queries: an optional starting message, a page size and a sort
 * direction.
 */
package com.tornenor.im.sdk.config

import com.tornenor.im.sdk.model.UmiMessage

class UmiMessageQueryConfig {
    /**
     * 在消息列表很长时，可以通过此字段设置从某一条开始获取
     */
    var nextMessage: UmiMessage? = null

    /**
     * 一次查询多少条消息，默认20
     */
    var count: Int = 20

    /**
     * 消息的排序，默认true，按照消息的发送时间倒排序
     * @see UmiMessage.timestamp
     */
    var reverse: Boolean = true
}
