package com.ralnebex.lovestar.utils

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Worker threads for short blocking calls (vendor push registration) that must stay off the UI
 * thread.
 */
object ThreadCreator {
    private val executor: ExecutorService = Executors.newCachedThreadPool()

    fun execute(task: Runnable) {
        executor.execute(task)
    }
}
