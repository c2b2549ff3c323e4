/*
 * Declares the SDK lifecycle. initSDK takes the application, a host, a ws address and an optional
 * InitConfig and returns a Boolean. The other calls are login, reLogin, logout, unInit and a
 * login-status query.
 */
package com.tornenor.im.sdk.delegate

import android.app.Application
import com.tornenor.im.sdk.config.UmiLoginType
import com.tornenor.im.sdk.interfaces.UmiLogOutCallback
import com.tornenor.im.sdk.interfaces.UmiLoginCallback
import io.openim.android.sdk.models.InitConfig

interface IMLoginService {
    fun initSDK(
        application: Application,
        host: String,
        ws: String,
        initConfig: InitConfig?,
    ): Boolean

    fun login(userID: String, imToken: String, umiLoginCallback: UmiLoginCallback?)
    /**
     * reLogin takes no user ID or token, only the callback.
     */
    fun reLogin(umiLoginCallback: UmiLoginCallback?)
    fun logout(onLogOutCallback: UmiLogOutCallback?)
    fun unInit()
    fun getLoginStatus(): UmiLoginType
}
