/*
 * Wraps android Log with an on/off switch and a settable tag. Logging is off until enable is
 * called, and every level returns early while it is off.
 */
package com.tornenor.im.sdk

import android.util.Log

object IMLog {
    private var isLogged = false;
    private var TAG: String = "UmiIMSdkManager"

    /**
     * 设置log 打印的 Tag 默认为 UmiIMSdkManager
     */
    fun setTagName(tag:String) {
        this.TAG = tag
    }

    /**
     * Pass false to silence all four levels again.
     */
    fun enable(enable: Boolean=true) {
        this.isLogged = enable;
    }

    fun e(msg: String) {
        if (!isLogged) {
            return;
        }
        Log.e(TAG, msg);
    }

    fun w(msg: String) {
        if (!isLogged) {
            return;
        }
        Log.w(TAG, msg);
    }

    fun i(msg: String) {
        if (!isLogged) {
            return;
        }
        Log.i(TAG, msg);
    }

    fun d(msg: String) {
        if (!isLogged) {
            return;
        }
        Log.d(TAG, msg);
    }
}
