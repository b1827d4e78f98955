/*
 * Runs a Job either synchronously or asynchronously; the thread used depends on the
 * implementation.
 */
package com.lanvevo.core;

public interface JobQueue {
    void runSync(Job job);
    void runAsync(Job job);
}
