/*
 * Base for a task that repeats one step, re-posting itself on the UI thread after a fixed delay
 * until it reports no more work.
 */
package com.ralnebex.inno.lovestar.client.javabehind.agent.packet.resender.task

import com.ralnebex.inno.lovestar.client.core.thread.UIThread

abstract class AbstractLoopDelayTask(private val interval: Int) : Runnable {
    override fun run() {
        runOnce()
        if (needContinue()) {
            UIThread.delayExecute(this, interval.toLong())
        }
    }

    protected abstract fun runOnce()
    abstract fun needContinue(): Boolean
}
