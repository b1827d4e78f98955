/*
 * Pushes the AUTH reply that follows login and checks how the client reacts, through the
 * Authentication state, the HTTP paths it requests, and the socket frames it writes. A reply with
 * r 0 authenticates the session and is followed by a cht/gcl request and an HM frame. A refused
 * reply leaves the session unauthenticated, and neither of those appears.
 */
package com.ralnebex.inno.lovestar.client.javabehind.event.listener;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ralnebex.inno.lovestar.client.common.protocol.spi.Authentication;
import com.ralnebex.inno.lovestar.client.javabehind.JbTestRig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class JbMessageListenerTest {

    /** The first connect: my chat rooms and users (cht/gcl) first, then the changed data (HM). */
    @Test
    public void authReplyAuthenticatesTheSessionAndStartsTheSync() throws Exception {
        JbTestRig rig = JbTestRig.get();
        // cht/gcl answers with empty room and user lists; every other path answers OK with an
        // empty data node.
        rig.reply = (path, data) -> path.equals("cht/gcl")
                ? JbTestRig.ok("{\"cs\":1,\"rl\":{\"l\":[],\"cs\":1},\"ul\":{\"l\":[],\"cs\":1}}")
                : JbTestRig.ok("{}");
        rig.login();
        rig.socketWrites.clear();

        rig.authenticate(7L);

        assertTrue(Authentication.get().isAuthenticated());
        // The cht/gcl request and the HM write happen off the test thread, so both are awaited
        // rather than checked at once.
        assertTrue(rig.httpPaths.toString(), JbTestRig.await(() -> rig.httpPaths.contains("cht/gcl")));
        assertNotNull(rig.socketWrites.toString(), rig.awaitWritten("HM"));
    }

    @Test
    public void refusedAuthLeavesTheSessionUnauthenticatedAndSyncsNothing() throws Exception {
        JbTestRig rig = JbTestRig.get();
        rig.login();
        rig.httpPaths.clear();

        // r "3" is not 0, so this reply is a refusal and carries an empty sequence.
        rig.push("{\"auth\":{\"r\":\"3\",\"msqsid\":\"\",\"ct\":\"0\"}}");

        assertFalse(Authentication.get().isAuthenticated());
        // Something that never happens cannot be awaited, so the test sleeps 300 ms to give a sync
        // the chance to start before it checks that none did.
        Thread.sleep(300);
        assertFalse(rig.httpPaths.contains("cht/gcl"));
        assertNull(rig.lastWritten("HM"));
    }
}
