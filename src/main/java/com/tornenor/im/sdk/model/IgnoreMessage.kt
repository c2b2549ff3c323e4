/*
 * UmiMessage subtype that can be built empty, from an OpenIM Message through assignFrom, or from
 * an existing UmiMessage through copy.
 */
package com.tornenor.im.sdk.model

import io.openim.android.sdk.models.Message

class IgnoreMessage: UmiMessage {

    constructor() : super() {}
    constructor(oimMessage: Message) : super(){
        assignFrom(oimMessage, true)
    }
    constructor(message: UmiMessage) : super(){
        copy(message)
    }

}
