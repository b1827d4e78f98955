/*
 * Checks that cancelling a DefaultOperation after it has finished leaves alone whatever task its
 * pool thread runs next. A one-thread pool runs the operation to its end and then a second task
 * that blocks on a latch; the operation is cancelled while that task waits, and the test passes
 * only if the wait ends normally.
 */
package com.lanvevo.android.cache;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class DefaultOperationTest {

    /** SendBoxManager cancels a task's last operation, finished or not, before its next step. */
    @Test
    public void cancellingAFinishedOperationLeavesTheNextTaskOnItsThreadAlone() throws Exception {
        // A single thread makes the second task run on the very thread the operation finished on.
        ExecutorService pool = Executors.newSingleThreadExecutor();
        try {
            DefaultOperation finished = new DefaultOperation(null) {
                @Override
                public Object doInBackground(DefaultOperation ope) {
                    return null;
                }
            };
            pool.submit(finished).get(10, TimeUnit.SECONDS);

            CountDownLatch started = new CountDownLatch(1);
            CountDownLatch release = new CountDownLatch(1);
            Future<Boolean> next = pool.submit(() -> {
                started.countDown();
                return release.await(10, TimeUnit.SECONDS);
            });
            assertTrue(started.await(10, TimeUnit.SECONDS));
            finished.cancel();
            release.countDown();

            // await returns true once release opens; an interrupt caused by the cancel would make
            // it throw instead, and get would then fail with an ExecutionException.
            assertTrue(next.get(10, TimeUnit.SECONDS));
        } finally {
            pool.shutdownNow();
        }
    }
}
