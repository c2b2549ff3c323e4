/*
 * Callback that receives a created group's info or an error; both are nullable.
 */
package com.tornenor.im.sdk.interfaces

import com.tornenor.im.sdk.model.UmiError
import com.tornenor.im.sdk.model.UmiGroupInfo

interface CreateGroupListener {
    /**
     * 创建群
     */
    fun createGroup(groupInfo: UmiGroupInfo?, error: UmiError?)
}
