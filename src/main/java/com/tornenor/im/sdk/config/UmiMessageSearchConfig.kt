/*
 * Mutable message search criteria with page-based paging: nextPage starts at 1, count is 50, order
 * is descending, and both time bounds default to 0.
 */
package com.tornenor.im.sdk.config

import com.tornenor.im.sdk.model.UmiMessageOrder
import com.tornenor.im.sdk.model.UmiMessageType

class UmiMessageSearchConfig {
    var startTime: Long = 0

    var endTime: Long = 0

    var keywords: ArrayList<String> = ArrayList()

    var messageTypes: ArrayList<UmiMessageType> = ArrayList()

    var count: Int = 50

    var nextPage: Int = 1

    var order: UmiMessageOrder = UmiMessageOrder.DESCENDING

    var senderUserIDs: ArrayList<String> = ArrayList()
}
