/*
 * Holds three shared thread pools in a process-wide singleton: an I/O pool, a CPU pool sized to
 * the core count and a single-thread pool for ordered work. Only submitIO returns a Future, which
 * is kept in allFutures so cancelAllTask can reach it. All threads are daemons and do not keep the
 * process alive.
 */
package com.tornenor.im.sdk

import java.util.concurrent.Callable
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

object AppExecutor {
    private val CPU_COUNT = Runtime.getRuntime().availableProcessors()

    /**
     * Threads beyond CPU_COUNT*2 start only once 1024 tasks are queued. On 4 cores, 8 threads run
     * and 1024 tasks wait first, then up to 16 threads run, and after that CallerRunsPolicy runs
     * the task on the calling thread.
     */
    private val ioExecutor = ThreadPoolExecutor(
        CPU_COUNT*2,
        CPU_COUNT*4,
        60L,
        TimeUnit.SECONDS,
        LinkedBlockingQueue(1024),
        object : ThreadFactory {
            private val counter = AtomicInteger(1)
            override fun newThread(r: Runnable): Thread {
                val thread = Thread(r, "io-pool-${counter.getAndIncrement()}")
                thread.isDaemon = true
                thread.priority = Thread.MAX_PRIORITY
                return thread
            }
        },
        ThreadPoolExecutor.CallerRunsPolicy()
    )

    /**
     * SynchronousQueue holds no tasks, so once all CPU_COUNT threads are busy the next task runs
     * on the caller's thread.
     */
    private val cpuExecutor = ThreadPoolExecutor(
        CPU_COUNT,
        CPU_COUNT,
        60L,
        TimeUnit.SECONDS,
        SynchronousQueue(),
        object : ThreadFactory {
            private val counter = AtomicInteger(1)
            override fun newThread(r: Runnable): Thread {
                val thread = Thread(r, "cpu-pool-${counter.getAndIncrement()}")
                thread.isDaemon = true
                thread.priority = Thread.MIN_PRIORITY// 最低优先级
                return thread
            }
        },
        ThreadPoolExecutor.CallerRunsPolicy()
    )

    /**
     * Tasks run one at a time in submission order.
     */
    private val singleExecutor = Executors.newSingleThreadExecutor {
        Thread(it, "single-pool").apply { isDaemon = true }
    }

    private val allFutures = CopyOnWriteArrayList<Future<*>>()

    fun executeIO(task: Runnable) {
        ioExecutor.execute(task)
    }

    fun executeCPU(task: Runnable) {
        cpuExecutor.execute(task)
    }

    fun executeSingle(task: Runnable) {
        singleExecutor.execute(task)
    }

    /**
     * Only submitIO futures are tracked, so cancelAllTask cannot reach tasks started with the
     * execute functions. Finished ones are dropped as each new one is tracked.
     */
    fun <T> submitIO(callable: Callable<T>): Future<T> {
        return ioExecutor.submit(callable).also {
            allFutures.removeIf { f -> f.isDone }
            allFutures.add(it)
        }
    }

    fun cancelTask(future: Future<*>?) {
        var f: Future<*>? = future
        if(f?.isDone == true || f?.isCancelled == true) f = null
        f?.cancel(true)
    }

    fun cancelAllTask() {
        allFutures.forEach {
            if (!it.isDone && !it.isCancelled) it.cancel(true)
        }
        allFutures.removeIf { it.isDone || it.isCancelled }
    }

    /**
     * After shutdown, CallerRunsPolicy discards new tasks for the IO and CPU pools, and the single
     * pool rejects them with RejectedExecutionException; tasks already queued still run.
     */
    fun shutdown() {
        ioExecutor.shutdown()
        cpuExecutor.shutdown()
        singleExecutor.shutdown()
    }
}
