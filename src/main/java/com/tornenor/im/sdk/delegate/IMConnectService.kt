/*
 * Declares the connection operations: adding and removing connection-state listeners, and
 * registering activity lifecycle callbacks.
 */
package com.tornenor.im.sdk.delegate

import com.tornenor.im.sdk.interfaces.OnConnectStateListener

interface IMConnectService {
    fun addConnectStateCallback(onConnectStateListener: OnConnectStateListener)
    fun removeConnectStateCallback(onConnectStateListener: OnConnectStateListener)
    fun registerActivityLifecycleCallbacks()
}
