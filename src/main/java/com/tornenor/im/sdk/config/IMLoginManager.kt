/*
 * Singleton holding the current user ID and token, both initially empty.
 */
package com.tornenor.im.sdk.config

internal object IMLoginManager {
    var loginUserID:String = ""

    var imToken: String = ""
}
