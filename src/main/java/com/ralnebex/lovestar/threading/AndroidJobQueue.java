/*
 * Runs async jobs on a shared cached thread pool and sync jobs on the calling thread. A
 * per-instance WaitGroup counts each job in before it starts and out when it ends, and runSync
 * awaits that group before counting itself in.
 */
package com.ralnebex.lovestar.threading;

import com.lanvevo.core.Job;
import com.lanvevo.core.JobQueue;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

public class AndroidJobQueue implements JobQueue {

    /**
     * The pool is static, so all instances share it. Threads are created on demand and reused when
     * idle.
     */
    private static Executor executor = Executors.newCachedThreadPool(new MyThreadFactory());

    private WaitGroup waitGroup = new WaitGroup();

    @Override
    public void runAsync(final Job job) {
        // The job is counted before it is submitted, so a runSync that follows right after sees it
        // even before a pool thread picks it up.
        waitGroup.increment();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    job.run();
                } finally {
                    // Decrementing in finally keeps the count balanced when a job throws.
                    waitGroup.decrement();
                }
            }
        });
    }

    @Override
    public void runSync(Job job) {
        waitGroup.await();
        waitGroup.increment();
        try {
            job.run();
        } finally {
            waitGroup.decrement();
        }
    }

    private static class MyThreadFactory implements ThreadFactory {

        private static AtomicLong atomicLong = new AtomicLong();

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "AndroidJobQueue-" + atomicLong.getAndIncrement());
        }
    }

}
