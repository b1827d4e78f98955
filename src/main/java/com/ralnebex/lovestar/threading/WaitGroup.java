/*
 * Counts jobs under the object's own lock; await blocks callers until decrements bring the count
 * back to zero.
 */
package com.ralnebex.lovestar.threading;

/**
 * Counts running jobs; await() blocks until the count is back to zero.
 */
class WaitGroup {

    private int count;

    synchronized void increment() {
        count++;
    }

    synchronized void decrement() {
        // Extra decrements leave the count at zero instead of negative, and still wake waiters.
        if (count > 0) {
            count--;
        }
        if (count == 0) {
            notifyAll();
        }
    }

    synchronized void await() {
        // An interrupt does not end the wait; it is remembered and restored once the count reaches
        // zero.
        boolean interrupted = false;
        while (count > 0) {
            try {
                wait();
            } catch (InterruptedException e) {
                interrupted = true;
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
    }
}
