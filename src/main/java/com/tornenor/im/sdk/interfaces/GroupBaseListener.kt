/*
 * Callback for group operations that carries only a nullable error.
 */
package com.tornenor.im.sdk.interfaces

import com.tornenor.im.sdk.model.UmiError

interface GroupBaseListener {
    fun callBack(error: UmiError?)
}
