/*
 * Sets up the SDK and runs the login life cycle on OpenIMClient: initialisation, login, re-login
 * from stored credentials, and logout. Overlapping login calls are serialised with a
 * CountDownLatch held in syncLock. The first caller creates it, later callers wait on it, and
 * loginInner counts it down and clears it in each of its outcomes. A successful login or a
 * REPEAT_LOGIN error stores the user ID and token in IMLoginManager, reLogin reads them back, and
 * a successful logout blanks them.
 */
package com.tornenor.im.sdk.delegate

import android.app.Application
import android.content.pm.ApplicationInfo
import android.os.Looper

import com.tornenor.im.sdk.AppExecutor
import com.tornenor.im.sdk.IMEvent
import com.tornenor.im.sdk.IMLog
import com.tornenor.im.sdk.config.IMLoginManager
import com.tornenor.im.sdk.config.UmiLoginType
import com.tornenor.im.sdk.interfaces.UmiLogOutCallback
import com.tornenor.im.sdk.interfaces.UmiLoginCallback
import com.tornenor.im.sdk.model.UmiError
import com.tornenor.im.sdk.model.UmiErrorCode

import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.listener.OnBase
import io.openim.android.sdk.models.InitConfig

import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

open class UmiIMLoginDelegate : IMLoginService {
    override fun getLoginStatus(): UmiLoginType {
        val loginStatus = OpenIMClient.getInstance().loginStatus
        return UmiLoginType.fromValue(loginStatus)
    }

    override fun initSDK(application: Application, host: String, ws: String, initConfig: InitConfig?): Boolean {
        // A null externalCacheDir falls back to "", which is still passed as the SDK data path and
        // the log path.
        val path = application.externalCacheDir?.absolutePath ?: ""

        // A caller-supplied InitConfig is used as is, so host and ws then only appear in the log
        // line; otherwise builds with the FLAG_DEBUGGABLE bit also get standard-output logging,
        // log level 6 and log files in the cache path.
        val config = initConfig ?: InitConfig(host, ws, path).apply {
            val isDebug = 0 != application.applicationInfo.flags.and(ApplicationInfo.FLAG_DEBUGGABLE)
            if (isDebug) {
                this.isLogStandardOutput = true
                this.logLevel = 6
                this.logFilePath = path
            }
        }
        val initSuccess = OpenIMClient.getInstance().initSDK(application, config, IMEvent.instance.connListener)
        IMLog.d("initSDK:host=$host, ws:$ws, sdk cacheDir=$path, logFilePath=$path, initSuccess=$initSuccess")
        // IMEvent is initialised even when initSDK returned false; the caller learns the outcome
        // only from the return value.
        IMEvent.instance.init()
        return initSuccess
    }

    override fun unInit() {
        IMLog.d("unInit")
        OpenIMClient.getInstance().unInit()
    }

    @Volatile
    private var syncLock: CountDownLatch? = null

    override fun login(userID: String, imToken: String, umiLoginCallback: UmiLoginCallback?) {
        val runnable = Runnable {
            try {
                // Checked and created under the lock, so of two logins at once only one creates it.
                val inFlight = synchronized(this) { syncLock.also { if (it == null) syncLock = CountDownLatch(1) } }
                if (inFlight != null) {
                    // Wait for a login already in progress to finish
                    IMLog.d("login:IMLockManager,await login success")
                    // The result of await is ignored, so after 10 seconds without a countdown this
                    // login proceeds anyway. Example: login A creates the latch and login B waits.
                    // A's onSuccess counts down and nulls it, B wakes, and loginInner finds LOGIN
                    // and reports success without calling OpenIM.
                    inFlight.await(10, TimeUnit.SECONDS)
                }
                loginInner(userID, imToken, umiLoginCallback)
            } catch (ex: Exception) {
                ex.printStackTrace()
                IMLog.e("loginInner：IMLockManager:ThreadName=${Thread.currentThread().name},tryLock, InterruptedException--${ex.message}")
                // Any exception, such as an interrupt during the wait, still leads to a normal
                // login attempt.
                loginInner(userID, imToken, umiLoginCallback)
            }
        }
        // On the main thread the possibly blocking wait moves to the AppExecutor IO executor; on
        // any other thread it runs on the caller's thread and can block it for up to 10 seconds.
        if (Looper.getMainLooper() == Looper.myLooper())
            AppExecutor.executeIO(runnable)
        else
            runnable.run()

    }

    private fun loginInner(
        userID: String,
        imToken: String,
        onLoginCallback: UmiLoginCallback?
    ) {
        //确认登录状态
        val loginStatus = getLoginStatus()
        // An existing session is reported as success without contacting OpenIM or updating the
        // stored credentials, and the latch is still released for waiters.
        if (loginStatus == UmiLoginType.LOGIN) {
            IMLog.d("already login: userID=$userID")
            onLoginCallback?.onLoggedIn(UmiError(UmiErrorCode.SUCCESS, ""))
            if (syncLock?.count == 1L) {
                syncLock?.countDown()
                syncLock = null

                IMLog.d("login：IMLockManager unlock")
            }
            return
        }
        OpenIMClient.getInstance().login(object : OnBase<String> {
            override fun onError(code: Int, error: String) {
                IMLog.e("login onError: $code==>$error")
                if (syncLock?.count == 1L) {
                    syncLock?.countDown()
                    syncLock = null

                    IMLog.d("login：onError IMLockManager unlock")
                }
                when (code) {
                    // REPEAT_LOGIN counts as success and stores the credentials so reLogin can use
                    // them.
                    UmiErrorCode.REPEAT_LOGIN -> {//已经登录
                        IMLoginManager.loginUserID = userID
                        IMLoginManager.imToken = imToken
                        onLoginCallback?.onLoggedIn(UmiError(UmiErrorCode.SUCCESS, ""))
                    }

                    else -> {
                        onLoginCallback?.onLoggedIn(UmiError(code, error))
                    }
                }
            }

            override fun onSuccess(data: String?) {
                IMLog.d("login：onSuccess data=$data")
                if (syncLock?.count == 1L) {
                    syncLock?.countDown()
                    syncLock = null

                    IMLog.d("login：onSuccess IMLockManager unlock")
                }
                // The stored credentials are what reLogin uses. Only a successful logout clears
                // them. They are stored before the callback, which may already call the SDK.
                IMLoginManager.loginUserID = userID
                IMLoginManager.imToken = imToken
                onLoginCallback?.onLoggedIn(UmiError(UmiErrorCode.SUCCESS, ""))
            }

        }, userID, imToken)
    }

    /**
     * When both stored values are non-blank this repeats login with them; otherwise, for example
     * after a logout, it reports SUCCESS without logging in.
     */
    override fun reLogin(umiLoginCallback: UmiLoginCallback?) {
        IMLog.d("reLogin")
        if (IMLoginManager.loginUserID.isNotBlank() && IMLoginManager.imToken.isNotBlank()) {
            login(IMLoginManager.loginUserID, IMLoginManager.imToken, umiLoginCallback)
        } else {
            umiLoginCallback?.onLoggedIn(UmiError(UmiErrorCode.SUCCESS, ""))
        }
    }

    override fun logout(onLogOutCallback: UmiLogOutCallback?) {
        OpenIMClient.getInstance().logout(object : OnBase<String> {
            override fun onError(code: Int, error: String) {
                IMLog.d("logout onError: $code==>$error")
                onLogOutCallback?.onLoggedOut(UmiError(code, error))
            }

            // Credentials are cleared only here; after a logout error they are kept, so reLogin
            // can still use them.
            override fun onSuccess(data: String?) {
                IMLog.d("logout onSuccess: $data")
                IMLoginManager.loginUserID=""
                IMLoginManager.imToken=""
                onLogOutCallback?.onLoggedOut(UmiError(UmiErrorCode.SUCCESS, ""))
            }

        })
    }
}
