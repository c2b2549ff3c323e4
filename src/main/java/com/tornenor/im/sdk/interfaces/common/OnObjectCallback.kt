/*
 * Generic callback that delivers a result of type T together with its error info.
 */
package com.tornenor.im.sdk.interfaces.common

import com.tornenor.im.sdk.model.UmiError

/**
 * 通用回调，返回对象
 */
interface OnObjectCallback<T> {

    fun onResult(data: T, errorInfo: UmiError)

}
