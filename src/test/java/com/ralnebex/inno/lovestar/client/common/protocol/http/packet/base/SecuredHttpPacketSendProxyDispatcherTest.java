/*
 * Checks that SecuredHttpPacketSendProxyDispatcher holds back a queued request while
 * LbClientSettings reports a token refresh, and sends it after handleTokenSuccessful. The client
 * is wired through the shared JbTestRig under Robolectric. The pass over pending requests runs on
 * its own thread, so a pass that blocks shows up as a thread still alive after the join, not as a
 * hung test.
 */
package com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ralnebex.inno.lovestar.client.javabehind.JbTestRig;
import com.ralnebex.inno.lovestar.client.javabehind.model.LbClientSettings;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class SecuredHttpPacketSendProxyDispatcherTest {

    /** A pass over a request queued while the token is refreshed ends, and the request goes out after the refresh. */
    @Test
    public void aRequestQueuedDuringATokenRefreshWaitsAndGoesOutAfterIt() throws Exception {
        JbTestRig.get();
        AtomicInteger sent = new AtomicInteger();
        // The flag is set before the runner is queued, so the pass below meets the request while
        // the refresh is under way.
        LbClientSettings.get().setRefreshingToken(true);
        try {
            SecuredHttpPacketSendProxyDispatcher.INSTANCE.enqueue(new CancellableRunner() {
                @Override
                public void run() {
                    sent.incrementAndGet();
                }

                @Override
                public void cancel() {
                }
            });
            Thread pass = new Thread(() -> SecuredHttpPacketSendProxyDispatcher.INSTANCE.executePendingRequest$lovestar());
            pass.start();
            // join waits at most five seconds; the assertion then requires that the pass has ended
            // and that nothing was sent.
            pass.join(5000);
            assertFalse("the pass still runs while the token is refreshed", pass.isAlive());
            assertEquals(0, sent.get());
        } finally {
            // The finally block clears the flag even when an assertion fails, so the shared
            // settings are not left in the refreshing state.
            LbClientSettings.get().setRefreshingToken(false);
        }
        SecuredHttpPacketSendProxyDispatcher.INSTANCE.handleTokenSuccessful();
        // await polls for up to five seconds, which allows the held request to be sent off this
        // thread after the refresh succeeds.
        assertTrue(JbTestRig.await(() -> sent.get() == 1));
    }
}
