/*
 * Implements IMConnectService by forwarding each call. Connection listeners go to IMEvent's shared
 * instance, and lifecycle registration goes straight to the OpenIMClient singleton. It keeps no
 * state of its own.
 */
package com.tornenor.im.sdk.delegate

import com.tornenor.im.sdk.IMEvent
import com.tornenor.im.sdk.interfaces.OnConnectStateListener
import io.openim.android.sdk.OpenIMClient

class UmiIMConnectDelegate : IMConnectService {
    override fun addConnectStateCallback(onConnectStateListener: OnConnectStateListener) {
        IMEvent.instance.addConnListener(onConnectStateListener)
    }

    override fun removeConnectStateCallback(onConnectStateListener: OnConnectStateListener) {
        IMEvent.instance.removeConnListener(onConnectStateListener)
    }

    override fun registerActivityLifecycleCallbacks() {
        OpenIMClient.getInstance().registerActivityLifecycleCallbacks()
    }
}
