/*
 * Receives Firebase Cloud Messaging callbacks and only logs them: each refreshed registration
 * token and the sender of each incoming message.
 */
package com.symeren.nation.saasapp.service

import android.util.Log
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class FCMService : FirebaseMessagingService() {
    companion object {
        private const val TAG: String = "FCMService"
    }

    /**
     * Called when the token changes; the token goes only to the debug log.
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        Log.d(TAG, "fcm==token:$token")
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Log.d(TAG, "From: --" + remoteMessage.from)
    }
}
