/*
 * Coordinates IM work with two separate tools: a latch used as an open or closed gate, and a
 * semaphore that limits concurrent holders to 10. lock closes the gate, and waitAndExecute blocks
 * until syncUnlock opens it, then runs the action on the calling thread. The gate starts open, so
 * actions run at once until lock is first called.
 */
package com.tornenor.im.sdk

import java.util.concurrent.CountDownLatch
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit

object IMLockManager {

    /**
     * Volatile so waiting threads read the latch most recently installed by lock.
     */
    @Volatile
    private var syncLock = CountDownLatch(0);

    private val concurrencySemaphore = Semaphore(10)

    @Synchronized
    fun lock(){
        IMLog.e("syncLock is locked")
        // A latch still closed is kept, so the threads waiting on it are released by the next
        // syncUnlock.
        if (syncLock.count == 0L) syncLock = CountDownLatch(1)
    }

    fun waitAndExecute(action: () -> Unit) {
        IMLog.e("syncLock is wait1")
        syncLock.await()
        IMLog.e("syncLock is wait2")
        action.invoke()
    }

    /**
     * Counting down a latch already at zero has no effect, so extra unlocks change nothing.
     */
    fun syncUnlock(){
        IMLog.e("syncLock is unlock")
        try {
            syncLock.countDown()
        } catch (e: Exception) {
            // ignore
        }
    }

    fun acquire() {
        try {
            concurrencySemaphore.acquire()
            IMLog.d("IMLockManager::semaphore:acquire, availablePermits=${concurrencySemaphore.availablePermits()}")
        } catch (e: InterruptedException) {
            IMLog.e("IMLockManager:acquire, InterruptedException--${e.message}")
            Thread.currentThread().interrupt()
        }
    }

    fun tryAcquire(timeout: Long = 10L, unit: TimeUnit = TimeUnit.MILLISECONDS): Boolean {
        return try {
            val acquired = concurrencySemaphore.tryAcquire(timeout, unit)
            IMLog.d("IMLockManager::semaphore:tryAcquire,acquired=${acquired}, availablePermits=${concurrencySemaphore.availablePermits()}")
            acquired
        } catch (e: InterruptedException) {
            IMLog.e("IMLockManager::semaphore:tryAcquire, InterruptedException--${e.message}")
            false
        }
    }

    /**
     * Release adds a permit even when none was taken, so unpaired calls raise the count above 10.
     */
    fun releaseSemaphore() {
        concurrencySemaphore.release()
        IMLog.d("IMLockManager::semaphore:release, availablePermits=${concurrencySemaphore.availablePermits()}")
    }
}
