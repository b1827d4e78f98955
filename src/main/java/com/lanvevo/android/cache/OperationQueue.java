/*
 * Runs tasks on one fixed thread pool that is shared by the whole process and sized to the
 * processor count plus one. The pool is created lazily by whichever runs first, the constructor or
 * getExecutorService. After that, each OperationQueue instance hands work to the same static pool.
 */
package com.lanvevo.android.cache;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

public final class OperationQueue {
    private static final int CPU_COUNT = Runtime.getRuntime()
        .availableProcessors();
    /**
     * For example, on a device with 4 processors the pool holds 5 threads.
     */
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    private static ExecutorService service;

    public OperationQueue() {
        createExecutorService();
    }

    private static void createExecutorService() {
        // The pool is built only once; later calls keep the existing one.
        if (service == null) {
            service = Executors.newFixedThreadPool(
                CORE_POOL_SIZE, new MyThreadFactory());
        }
    }

    public static ExecutorService getExecutorService() {
        createExecutorService();
        return service;
    }

    public void addOperation(Runnable runnable) {
        service.execute(runnable);
    }

    public <T> Future<T> submitOperation(Callable<T> callable) {
        return service.submit(callable);
    }

    private static class MyThreadFactory implements ThreadFactory {

        /**
         * This counter is static, so thread name numbers keep increasing across every factory,
         * giving OperationQueue-0, OperationQueue-1, and so on.
         */
        private static AtomicLong atomicLong = new AtomicLong();

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(
                r, "OperationQueue-" + atomicLong.getAndIncrement());
        }
    }
}
