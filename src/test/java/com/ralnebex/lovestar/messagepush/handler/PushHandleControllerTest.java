/*
 * Builds the main tabs with a push SDK message under key_message, as the SDK hands it over on a
 * tap. The message content is set reflectively to a chat push whose referid is 4711. The test
 * skips launches until it finds the personal chat and checks that the id arrived there as a long
 * extra.
 */
package com.ralnebex.lovestar.messagepush.handler;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.ralnebex.lovestar.chat.PersonalChatActivity;
import com.ralnebex.lovestar.mainview.MainTabActivity;
import com.ralnebex.lovestar.mainview.MainTabActivityTest;
import com.ralnebex.lovestar.modules.AppStartDriver;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * Job 47: a tapped MiPush notification of a chat message opens the old main tabs with the message
 * under "key_message" (as the vendor's SDK hands it over); the tabs route it to that chat.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainTabActivityTest.NoSdkSandbox.class)
public class PushHandleControllerTest extends AppStartDriver {

    @Test
    public void miPushChatClickOpensThatChat() {
        AppStartDriver.mainPage("13800000471");
        // hostTabs gives the ActivityThread a system context and the phone an IMEI, which the tab
        // pages need in order to start.
        Application app = MainTabActivityTest.hostTabs();
        MiPushMessage message = new MiPushMessage();
        // Set by reflection; the message's content field holds the raw JSON that the tabs parse.
        ReflectionHelpers.setField(message, "content", "{\"p\":\"TM\",\"referid\":\"4711\"}");
        // Clears earlier launches so only this setup's launches are inspected.
        shadowOf(app).clearNextStartedActivities();
        Robolectric.buildActivity(MainTabActivity.class,
                new Intent(app, MainTabActivity.class).putExtra("key_message", message)).setup();

        Intent opened = shadowOf(app).getNextStartedActivity();
        // Launches other than the chat are skipped in order until the chat turns up.
        while (!PersonalChatActivity.class.getName().equals(opened.getComponent().getClassName())) {
            opened = shadowOf(app).getNextStartedActivity();
        }
        // The string referid "4711" must reach the chat as the long 4711.
        assertEquals(4711L, opened.getLongExtra("INTENT_KEY_USERID", 0));
    }
}
