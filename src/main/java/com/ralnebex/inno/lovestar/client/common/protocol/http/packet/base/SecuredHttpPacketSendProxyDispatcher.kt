/*
 * Runs queued requests one at a time on a single background thread and holds them back while the
 * client token needs refreshing. enqueue adds a runner and wakes the worker through a one-slot
 * flag queue. The worker then drains the queue in order until a refresh starts or is under way.
 * handleTokenSuccessful wakes the worker again so held requests resume.
 */
package com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base

import com.ralnebex.inno.lovestar.client.common.datamodel.LbAbstractClientSettings
import com.ralnebex.inno.lovestar.client.common.factory.UtilityFactory
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue

object SecuredHttpPacketSendProxyDispatcher {
    private val runningQueue: LinkedBlockingQueue<CancellableRunner> = LinkedBlockingQueue()
    private var executorService: ExecutorService? = null
    /**
     * Capacity one, and offer drops extra signals instead of blocking. For example, three enqueue
     * calls during one drain leave a single true, so exactly one more drain follows.
     */
    internal val runningFlag: LinkedBlockingQueue<Boolean> = LinkedBlockingQueue(1)

    init {
        // Worker loop: runs the pending requests each time the execute flag is set
        getExecutorService()!!.execute(object : Runnable {
            override fun run() {
                // The loop never exits, so the single executor thread stays occupied by this
                // worker for the object's lifetime.
                while (true) {
                    try {
                        val state = runningFlag.take()
                        if (state) {
                            executePendingRequest()
                        }
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    @Synchronized
    private fun getExecutorService(): ExecutorService? {
        if (executorService == null) {
            executorService = Executors.newSingleThreadExecutor()
        }
        return executorService
    }

    fun enqueue(packet: CancellableRunner) {
        runningQueue.add(packet)
        setExecuteFlag()
    }

    fun retryRequest(packet: CancellableRunner) {
        enqueue(packet)
    }

    /**
     * Only drops runners still queued. It does not call their cancel, and a runner already running
     * is not stopped.
     */
    fun cancelAllRequest() {
        val iterator = runningQueue.iterator()
        while (iterator.hasNext()) {
            val cancellableRunner = iterator.next()
            if (cancellableRunner != null) {
                iterator.remove()
            }
        }
    }

    fun handleTokenSuccessful() {
        setExecuteFlag()
    }

    private fun setExecuteFlag() {
        runningFlag.offer(true)
    }

    @Synchronized
    internal fun executePendingRequest() {
        val iterator = runningQueue.iterator()
        while (iterator.hasNext()) {
            // Checked before each runner. If a refresh is needed, it is requested and the drain
            // stops, leaving the rest queued until handleTokenSuccessful sets the flag again.
            if (clientSettings.checkNeedRefreshToken()) {
                clientSettings.sendRefreshTokenRequest()
                break
            }
            if (!clientSettings.isRefreshingToken) {
                val cancellableRunner = iterator.next()
                if (cancellableRunner != null) {
                    cancellableRunner.run()
                    // Removed only after run returns, so the runner stays at the head of the queue
                    // while it runs.
                    iterator.remove()
                }
            } else {
                break
            }
        }
    }

    private val clientSettings: LbAbstractClientSettings
        get() = UtilityFactory.getClientSettings()
}
