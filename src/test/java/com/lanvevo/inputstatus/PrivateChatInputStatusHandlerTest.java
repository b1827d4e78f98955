/*
 * Tests the handler's typing timeout on a fake clock: the registered executor files delayed
 * runnables in due with their due time, and advance moves now forward and runs those that have
 * come due. The test shows that a fresh TEXT status restarts the timeout.
 */
package com.lanvevo.inputstatus;

import static org.junit.Assert.assertEquals;

import com.ralnebex.inno.lovestar.client.baseapi.common.model.InputType;
import com.ralnebex.inno.lovestar.client.core.thread.Executor;
import com.ralnebex.inno.lovestar.client.core.thread.UIThread;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The partner's typing status lasts while its start events keep coming, and ends after the last. */
public class PrivateChatInputStatusHandlerTest {

    private final Map<Runnable, Long> due = new LinkedHashMap<>();
    private long now;

    @Before
    public void setUp() {
        UIThread.registerExecutor(new Executor() {
            @Override
            public void cancelExecute(Runnable runnable) {
                due.remove(runnable);
            }

            @Override
            public void delayExecute(Runnable runnable, long delay) {
                due.put(runnable, now + delay);
            }

            @Override
            public void execute(Runnable runnable) {
                runnable.run();
            }
        });
    }

    @After
    public void tearDown() {
        UIThread.registerExecutor(null);
    }

    @Test
    public void typingAgainRestartsTheTimeout() {
        PrivateChatInputStatusHandler handler = new PrivateChatInputStatusHandler(7, "");
        handler.setInputType(InputType.TEXT);
        // Trace: TEXT at 0; at 4000 the second TEXT must replace the first timeout, since at 8000
        // the status is still TEXT; at 9000 it is UNKNOWN, so the timeout is over 4000 and at most
        // 5000 ms.
        advance(4000);
        handler.setInputType(InputType.TEXT);
        advance(4000);
        assertEquals(InputType.TEXT, handler.getInputType());
        advance(1000);
        assertEquals(InputType.UNKNOWN, handler.getInputType());
    }

    private void advance(long millis) {
        now += millis;
        // Copies the keys because a runnable run here may cancel or schedule others in due.
        for (Runnable runnable : new ArrayList<>(due.keySet())) {
            Long at = due.get(runnable);
            if (at != null && at <= now) {
                due.remove(runnable);
                runnable.run();
            }
        }
    }
}
