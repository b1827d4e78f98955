package com.ralnebex.lovestar.messagepush;

import static org.junit.Assert.assertEquals;

import com.ralnebex.lovestar.messagepush.hwpush.HwPushReceiver;
import com.ralnebex.lovestar.modules.AppStartDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.Collections;

/**
 * Job 47: on a Huawei device (EMUI) the app registers for the vendor's push at its start; the token
 * the vendor's service later hands to the app's receiver goes to the server for the logged-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class LoveStarPushManagerTest extends AppStartDriver {

    private static final String PHONE = "13800000147";

    @Test
    public void huaweiTokenReachesTheServer() {
        ShadowSystemProperties.override("ro.build.version.emui", "EmotionUI_10.0.0");
        AppStartDriver.mainPage(PHONE);
        // The stand-in HMS issues no token when asked; its service later hands one to the app.
        Robolectric.buildService(HwPushReceiver.class).create().get().onNewToken("hw-147");
        AppStartDriver.await(() -> !AppStartDriver.server.pushTokens(PHONE).isEmpty());
        assertEquals(Collections.singletonList("3:hw-147"), AppStartDriver.server.pushTokens(PHONE));
    }
}
