/*
 * A one-method callback with no arguments or result, handed to JobQueue.
 */
package com.lanvevo.core;

public interface Job {
    void run();
}
