/*
 * Keyword search options; as a data class, equality and copy cover only keywordList and offset, so
 * a copy resets the three nullable fields to null.
 */
package com.tornenor.im.sdk.config

data class UmiConversationSearchConfig2(
    /**
     * 搜索关键词
     */
    val keywordList: List<String>,
    /**
     * 分页位置（即第几页）
     */
    val offset: Int = 0
) {
    /**
     * 会话类型
     */
    var sessionType: Int? = null

    /**
     * 搜索时间位置（毫秒）
     */
    var searchTimePosition: Long? = null

    /**
     * 搜索起止时间间隔（毫秒）
     */
    var searchTimePeriod: Long? = null
}
