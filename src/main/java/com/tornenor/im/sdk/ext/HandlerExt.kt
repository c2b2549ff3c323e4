/*
 * Gives the SDK one lazily built main-thread Handler, plus a helper that skips a needless post
 * when the caller is already on the target thread.
 */
package com.tornenor.im.sdk.ext

import android.os.Handler
import android.os.Looper

/**
 * Handler on the main looper. Delegates hand their results to it, so callers get them on the main
 * thread.
 */
val mMainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

/**
 * Runs block at once when already on this handler's thread, otherwise posts it there.
 */
fun Handler.checkAndRun(block: () -> Unit) {
    // On the handler's thread the block runs before checkAndRun returns; elsewhere it waits behind
    // the messages already queued.
    if (Looper.myLooper() == looper) block() else post { block() }
}

/**
 * The same as handler.checkAndRun(block); named apart on the JVM, where both take a Handler first.
 */
@JvmName("checkAndRunOn")
fun checkAndRun(handler: Handler, block: () -> Unit) = handler.checkAndRun(block)
