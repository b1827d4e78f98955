/*
 * Checks one login through the shared test rig. Once rig.login() returns, the user id and both
 * stored tokens must already hold the rig's values. The server-list request and the socket AUTH
 * packet are polled for instead, since they may come after the login. The AUTH packet must carry
 * the same access token under the key tk.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.processor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ralnebex.inno.client.common.json.JsonObject;
import com.ralnebex.inno.client.common.json.JsonParser;
import com.ralnebex.inno.lovestar.client.javabehind.JbTestRig;
import com.ralnebex.inno.lovestar.client.javabehind.model.LbClientSettings;
import com.ralnebex.inno.lovestar.client.javabehind.model.Me;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class HttpInboundLoginPacketProcessorTest {

    @Test
    public void loginKeepsTheTokensAsksForTheServerListAndAuthenticatesOnTheSocket() throws Exception {
        JbTestRig rig = JbTestRig.get();

        rig.login();

        assertEquals(JbTestRig.ME, Me.get().getUserId());
        assertEquals("access-1", LbClientSettings.get().getToken());
        assertEquals("refresh-1", LbClientSettings.get().getRefreshToken());
        // The recorded paths are the failure message, so a timeout shows which requests were made
        // instead.
        assertTrue(rig.httpPaths.toString(), JbTestRig.await(() -> rig.httpPaths.contains("v1/srv/gsi")));
        JsonObject auth = rig.awaitWritten("AUTH");
        assertNotNull(rig.socketWrites.toString(), auth);
        assertEquals("access-1", JsonParser.INSTANCE.getStringOrEmpty(auth, "tk"));
    }
}
