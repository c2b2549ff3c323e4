/*
 * Starts vendor push registration when the app process is created, choosing the push service from
 * the lowercased device brand. onCreate hands the Application to LocalData and then calls
 * initPush, which does nothing unless the "isFirstStart" preference holds true. The OPPO and vivo
 * paths publish their registration IDs on the LiveEventBus channel "deviceToken", posting from the
 * main looper. Xiaomi, Huawei, Honor and Meizu register without posting a token here. Brands with
 * no branch go through a network, Google Play Services and region check that ends in initFCM.
 */
package com.symeren.nation.saasapp

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.location.Geocoder
import android.location.LocationManager
import android.net.ConnectivityManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.telephony.TelephonyManager
import android.util.Log
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.heytap.msp.push.HeytapPushManager
import com.heytap.msp.push.callback.ICallBackResultService
import com.hihonor.push.sdk.HonorPushClient
import com.huawei.hms.push.HmsMessaging
import com.jeremyliao.liveeventbus.LiveEventBus
import com.meizu.cloud.pushsdk.PushManager
import com.vivo.push.PushClient
import com.vivo.push.PushConfig
import com.vivo.push.listener.IPushQueryActionListener
import com.vivo.push.util.VivoPushException
import com.xiaomi.channel.commonutils.logger.LoggerInterface
import com.xiaomi.mipush.sdk.MiPushClient
import java.util.Locale
import java.util.TimeZone

class ApassApplication : Application(){
    /**
     * Keys and IDs here are passed straight to the vendor SDK registration calls in initPush and
     * initXiaomiPush.
     */
    companion object {
        val XIAOMI_APP_ID = "YOUR_XIAOMI_APP_ID"
        val XIAOMI_APP_KEY = "YOUR_XIAOMI_APP_KEY"

        // Meizu push
        val MEIZU_APP_ID = "YOUR_MEIZU_APP_ID"
        val MEIZU_APP_KEY = "YOUR_MEIZU_APP_KEY"

        val OPPO_APP_KEY = "YOUR_OPPO_APP_KEY"
        val OPPO_APP_SECRET = "YOUR_OPPO_APP_SECRET"

        /**
         * Log tag used by the Xiaomi SDK logger installed in initXiaomiPush.
         */
        val TAG = "com.symeren.nation.saasapp"
    }

    override fun onCreate() {
        super.onCreate()
        
        // LocalData receives this Application before any push setup runs.
        val localData = LocalData.getInstance()
        localData.setApassApplication(this)
        
        // Initialize push based on brand and region
        initPush()
    }
    /**
     * Returns false as soon as there is no connected active network, so a device with Play
     * Services installed but offline counts as unavailable. Only with a connection does it ask
     * GoogleApiAvailability, and any status other than SUCCESS also yields false.
     */
    private fun isGooglePlayServicesAvailable(context: Context): Boolean {
        // First check if we have network connectivity
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val netInfo = cm.activeNetworkInfo
        if (netInfo == null || !netInfo.isConnected) {
            Log.e("FCM", "No network connection")
            return false
        }
        
        // Then check Google Play Services availability
        val googleApiAvailability = GoogleApiAvailability.getInstance()
        val status = googleApiAvailability.isGooglePlayServicesAvailable(context)
        return status == ConnectionResult.SUCCESS
    }

    private fun initFCM() {

    }
    /**
     * Public, and each call rereads the preference and reruns the matching brand's registration.
     */
    public fun initPush() {
        Log.e("zhengchangfen", "222app")
        // The flag is read from the "isFirstStart" preferences file and defaults to false, so
        // nothing registers until setPushEnabled has stored true.
        if (!isPushEnabled()) return
        // A null brand matches no brand branch and falls through to the else branch.
        val brand = Build.BRAND?.lowercase()
        // Log device info for debugging
        Log.v("jiazaizhong_push", "rongyao:device====${Build.BRAND}")
        // 判断是否是国内区域
        val isMainlandChina = isInMainlandChina(this)
        // Branches are tested top to bottom and the first match wins. "xiaomi" and "redmi" share
        // the Xiaomi path, and a brand string with no branch, such as "samsung", lands in else.
        when {
            brand == "xiaomi" || brand == "redmi" -> initXiaomiPush()
            brand == "huawei" -> {
                Log.v("jiazaizhong_push", "初始化华为")
                // The Huawei path only enables auto-init on HmsMessaging and posts no token here.
                HmsMessaging.getInstance(this).setAutoInitEnabled(true)
            }
            brand == "vivo" -> initVivoPush()
            brand == "honor" ->
                {
                    Log.v("jiazaizhong", "rongyao:device====荣耀初始化")
                    initRongyao()
                } //rong yao
            // Meizu registers with its ID and key and posts no token here.
            brand == "meizu" -> PushManager.register(this, MEIZU_APP_ID, MEIZU_APP_KEY)
            brand == "oppo" -> {
                Log.e("zhengchangfen", "初始化")
                // The SDK is initialised before register, and the callback object below receives
                // the registration result asynchronously.
                HeytapPushManager.init(this, true)
                HeytapPushManager.register(
                    this,
                    OPPO_APP_KEY,
                    OPPO_APP_SECRET,
                    object : ICallBackResultService {
                        override fun onRegister(responseCode: Int, registerID: String?) {
                            Log.e("zhengchangfen", "registerID："+registerID+"responseCode"+responseCode)
                            // Only a zero response code with a non-null ID counts as success;
                            // anything else is logged and nothing is posted.
                            if (responseCode == 0 && registerID != null) {
                                Log.e("OppoPush", "Oppo regId= $registerID")
                                // Posting through a main-looper Handler makes LiveEventBus
                                // subscribers receive the token on the main thread, whatever
                                // thread the SDK calls back on.
                                android.os.Handler(android.os.Looper.getMainLooper()).post {
                                    LiveEventBus.get<String>("deviceToken").post(registerID)
                                }
                            } else {
                                Log.v("OppoPush", "Oppo regId= " + "获取失败")
                            }
                        }


                        override fun onGetPushStatus(responseCode: Int, status: Int) {}


                        override fun onError(errorCode: Int, errorMessage: String?) {
                          Log.e("zhengchangfen", "registerID："+errorCode+"。。。。"+errorMessage)
                        }

                        override fun onGetNotificationStatus(responseCode: Int, status: Int) {
                       }

                        override fun onUnRegister(responseCode: Int) {

                            Log.e("zhengchangfen", "onUnRegister："+responseCode+"。。。。")
                        }

                        override fun onSetPushTime(responseCode: Int, pushTime: String) {
                        }
                    })
                // This is a second delivery route: 5000 ms after registering, the ID cached by
                // HeytapPushManager is posted if non-null. A successful registration can therefore
                // reach "deviceToken" twice, once from onRegister and once here.
                Handler(Looper.getMainLooper()).postDelayed({

                    if (HeytapPushManager.getRegisterID() != null) {
                        LiveEventBus.get<String>("deviceToken").post(HeytapPushManager.getRegisterID())
                    }
                    Log.v("OppoPush", "Oppo regId= $" + HeytapPushManager.getRegisterID())
                }, 5000)
            }
            brand == "huawei" -> return
            else -> {
                // For other Android devices, try FCM first
                if (isGooglePlayServicesAvailable(this)) {
                    Log.d("PushManager", "Google Play available, using FCM")
                    initFCM()
                } else if (!isMainlandChina) {
                    // If global (non-China) and Google Services not available, try FCM anyway
                    Log.d("PushManager", "Outside China, using FCM")
                    initFCM()
                } else {
                    // In China mainland with Google Services not available, fallback to FCM as well
                    Log.w("PushManager", "Fallback to FCM")
                    initFCM()
                }
            }
        }
    }
    /**
     * Writes true into the same file and key that isPushEnabled reads, which opens the gate in
     * initPush.
     */
    private fun setPushEnabled() {
        val sharedPreferences = getSharedPreferences("isFirstStart", MODE_PRIVATE)
        val editor = sharedPreferences.edit()

        editor.putBoolean("isFirstStart", true)
        editor.apply()
    }
    private fun isPushEnabled(): Boolean {
        val sharedPreferences = getSharedPreferences("isFirstStart", MODE_PRIVATE)
        return sharedPreferences.getBoolean("isFirstStart", false)
    }
    /**
     * The fallbacks run only when an exception is thrown. If the telephony lookup succeeds its
     * answer is final: "CN" or "cn" gives true, and a null SIM country gives false.
     */
    private fun isInMainlandChina(context: Context): Boolean {
        try {
            // Method 1: Check SIM card country code
            val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            val simCountryIso = telephonyManager.simCountryIso
            if (simCountryIso != null) {
                return simCountryIso.equals("cn", ignoreCase = true)
            }
            return false
        } catch (e: Exception) {
            // Method 2: Check the country of the last known network location
            var inMainlandChina = false
            try {
                // Reached only from the catch. A null last known network location leaves the
                // result false without consulting the time zone.
                val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
                val location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
                if (location != null) {
                    val geocoder = Geocoder(context, Locale.getDefault())
                    // Asks for at most one address and compares its country code
                    // case-insensitively, so a missing address or code gives false.
                    val addresses = geocoder.getFromLocation(location.latitude, location.longitude, 1)
                    val countryCode = addresses?.firstOrNull()?.countryCode
                    inMainlandChina = countryCode?.equals("CN", ignoreCase = true) == true
                }
            } catch (e1: Exception) {
                // If the location check fails, check timezone as last option
                val timeZone = TimeZone.getDefault()
                val timeZoneId = timeZone.id
                inMainlandChina = timeZoneId == "Asia/Shanghai" || timeZoneId == "Asia/Chongqing"
            }
            return inMainlandChina
        }
    }
    fun initXiaomiPush() {
        // Registration happens only in the main process, but the logger below is installed in
        // every process that calls this method.
        if (shouldInit()) {
            Log.v("jiazaizhong_push", "小米出示话22")
            MiPushClient.registerPush(this, XIAOMI_APP_ID, XIAOMI_APP_KEY)
        }

        // Routes Xiaomi SDK output to logcat under TAG, with or without a Throwable; setTag
        // ignores the tag the SDK supplies.
        val newLogger: LoggerInterface = object : LoggerInterface {

            override fun setTag(tag: String) {
                // ignore
            }


            override fun log(content: String, t: Throwable) {
                Log.d(TAG, content, t)
            }


            override fun log(content: String) {
                Log.d(TAG, content)
            }
        }
        com.xiaomi.mipush.sdk.Logger.setLogger(this, newLogger)

    }
    /**
     * True only when the running-process list holds an entry with this pid whose name equals
     * applicationInfo.processName. Any process of the app running under a different name returns
     * false.
     */
    private fun shouldInit(): Boolean {
        val am = getSystemService(ACTIVITY_SERVICE) as ActivityManager
        val processInfos = am.runningAppProcesses
        val mainProcessName = applicationInfo.processName
        val myPid = android.os.Process.myPid()
        for (info in processInfos) {
            if (info.pid == myPid && mainProcessName == info.processName) {
                return true
            }
        }
        return false
    }
    fun initVivoPush() {
        // A VivoPushException from initialize is printed and swallowed, and turnOnPush is still
        // attempted below.
        try {
            val pushConfig = PushConfig.Builder()
                .agreePrivacyStatement(true)
                .build()
            PushClient.getInstance(applicationContext).initialize(pushConfig)
        } catch (e: VivoPushException) {
            e.printStackTrace()
        }
        // Only result code 0 leads to fetching the regId; other codes are dropped silently, as is
        // a getRegId failure.
        PushClient.getInstance(applicationContext).turnOnPush { code ->
            if (code == 0) {
                // 请求成功
                PushClient.getInstance(applicationContext)
                    .getRegId(object : IPushQueryActionListener {
                        override fun onSuccess(s: String) {
                            Log.e("zhengchangfen", "ss》》》》》"+s)
                            Log.d("VivoPush", "Vivo regId= $s")
                            // Uses the same main-thread hop as the OPPO path, so "deviceToken"
                            // listeners see the vivo ID on the main thread.
                            android.os.Handler(android.os.Looper.getMainLooper()).post {
                                LiveEventBus.get<String>("deviceToken").post(s)
                                Log.e("zhengchangfen", "发送"+s)
                            }
                        }

                        override fun onFail(integer: Int) {
                        }
                    })
            }
        }
    }
    fun initRongyao() {
        // Honor's init is called only when checkSupportHonorPush reports support; otherwise the
        // method just logs the result.
        val checkSupport = HonorPushClient.getInstance().checkSupportHonorPush(getApplicationContext());
        Log.v("jiazaizhong", "rongyao:device====荣耀是否可用" + checkSupport)
        if (checkSupport) {
            HonorPushClient.getInstance().init(getApplicationContext(), true);
        }
    }

}
