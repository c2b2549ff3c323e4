/*
 * Base for selectable list entries: the constructor flags hold selection and display state, and
 * subclasses supply the ID, names and avatar.
 */
package com.tornenor.im.sdk.model

import com.tornenor.im.sdk.config.UmiConversationType

/**
 * 搜索实体
 */
abstract class CommonSelectBean(
    open var isSelected: Boolean = false,//是否选中
    var isShowLetter: Boolean = true, //是否显示字母
    var isSelectable: Boolean = true, //是否可以被选中
    var isDisable: Boolean = false, //是否被禁用
    var isShowName: Boolean = false, //是否展示昵称
    var isShowTop: Boolean = false, //是否展示置顶标示
    var searchText: String = "", //搜索的关键字
    var isShowSelectedBg: Boolean = true //是否显示选中背景
) {
    /**
     * Returns an empty string by default; subclasses override it to supply their own text.
     */
    open fun getTopWordStr(): String {
        return ""
    }

    abstract fun getId(): String

    abstract fun getName(): String

    abstract fun getAvatar(): String

    abstract fun getUmiNickName(): String

    abstract fun getUmiRemarkName(): String

    /**
     * Returns null by default; only subclasses that override it report a conversation type.
     */
    open fun getConversationType(): UmiConversationType? {
        return null
    }

    /**
     * Returns false by default; subclasses override it to opt in.
     */
    open fun isNeedFilter(): Boolean {
        return false
    }
}
