/*
 * A hook that can replace a composed UmiMessage; MessageCreator keeps the original when it returns
 * null.
 */
package com.tornenor.im.sdk.factory

import com.tornenor.im.sdk.model.UmiMessage

interface ICustomMessageFactory {
    fun convertMessage(message: UmiMessage?): UmiMessage?
}
