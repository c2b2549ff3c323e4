/*
 * Login states coded 1 to 3; fromValue maps unknown codes, such as 0, to NOT_LOGIN.
 */
package com.tornenor.im.sdk.config

enum class UmiLoginType(val value: Int) {
    /** 未登录状态*/
    NOT_LOGIN(1),

    /** 正在登录状态*/
    LOGGING(2),

    /** 已登录状态*/
    LOGIN(3);

    companion object{
        fun fromValue(value: Int) : UmiLoginType{
            return values().find { it.value == value } ?: NOT_LOGIN
        }
    }
}
