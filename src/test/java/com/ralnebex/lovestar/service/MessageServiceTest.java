package com.ralnebex.lovestar.service;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ralnebex.inno.lovestar.client.common.protocol.spi.Authentication;
import com.ralnebex.lovestar.modules.AppStartDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job: the message service, once the user is in, connects the socket and authenticates on it; one
 * the host starts and stops before the app has initialised stops quietly.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageServiceTest extends AppStartDriver {

    @Test
    public void socketConnectsAndAuthenticatesAfterLogin() {
        Robolectric.buildService(MessageService.class,
                new Intent(RuntimeEnvironment.getApplication(), MessageService.class)).create().destroy();
        AppStartDriver.mainPage("13800000045");
        // The host runs the service the Application asked for.
        Robolectric.buildService(MessageService.class,
                new Intent(RuntimeEnvironment.getApplication(), MessageService.class)).create().startCommand(0, 1);
        AppStartDriver.await(() -> Authentication.get().isAuthenticated());
        assertTrue(Authentication.get().isAuthenticated());
    }
}
