package com.ralnebex.lovestar.modules.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralnebex.inno.lovestar.client.javabehind.model.LbClientSettings;
import com.ralnebex.lovestar.modules.AppStartDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job: back in the app, the session's token (2 hours on the server) is renewed 10 s before it expires. */
@RunWith(RobolectricTestRunner.class)
public class AutoRefreshTokenBasedOnExpireTimeHelperTest extends AppStartDriver {

    @Test
    public void tokenIsRenewedBeforeItExpires() throws Exception {
        AppStartDriver.leaveAndReturn(AppStartDriver.mainPage("13800000217"));
        String first = LbClientSettings.get().getToken();
        AppStartDriver.idle(7200 - 30);
        assertEquals(first, LbClientSettings.get().getToken());
        AppStartDriver.idle(25);
        AppStartDriver.await(() -> !first.equals(LbClientSettings.get().getToken()));
        // The server takes the new token.
        assertTrue(AppStartDriver.me().post("v1/usr/prfl", "{}").has("unk"));
    }
}
