package com.ralnebex.lovestar.mainview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityThread;
import android.app.Application;
import android.app.ApplicationPackageManager;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.PersonalChatActivity;
import com.ralnebex.lovestar.homepage.HomepageActivity;
import com.ralnebex.lovestar.kiss.def.FingerKissViewDefImpl;
import com.ralnebex.lovestar.modules.AppStartDriver;
import com.ralnebex.lovestar.service.MessageService;
import com.ralnebex.lovestar.setting.myself.MeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * Job: a tapped notification opens the old main tabs on the home page; the Me tab shows the Me
 * page; a later push to the running tabs opens the chat it names. The tab pages run in the tab activity's LocalActivityManager, which launches them through
 * the ActivityThread itself: the two host parts below give it what a device has.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainTabActivityTest.NoSdkSandbox.class)
public class MainTabActivityTest extends AppStartDriver {

    /** A device without an SDK sandbox package (Robolectric's package manager can't say). */
    @Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
    public static class NoSdkSandbox extends ShadowApplicationPackageManager {
        @Implementation
        protected String getSdkSandboxPackageName() {
            return null;
        }
    }

    /** A device's ActivityThread has a system context, and a phone an IMEI; Robolectric has neither. */
    public static Application hostTabs() {
        Application app = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setField(ActivityThread.currentActivityThread(), "mSystemContext", app.getBaseContext());
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000036");
        return app;
    }

    @Test
    public void notificationOpensTheTabsOnHomeAndMeTabShowsMe() throws Exception {
        AppStartDriver.mainPage("13800000136");
        Application app = hostTabs();
        Robolectric.buildService(MessageService.class, new Intent(app, MessageService.class)).create().startCommand(0, 1);
        AppStartDriver.idle(1);
        new FingerKissViewDefImpl().remindFingerKiss();
        android.app.NotificationManager system =
                (android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        AppStartDriver.await(() -> !shadowOf(system).getAllNotifications().isEmpty());
        Notification posted = shadowOf(system).getAllNotifications().get(0);
        shadowOf(app).clearNextStartedActivities();
        posted.contentIntent.send();
        AppStartDriver.idle(1);

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<MainTabActivity> page = Robolectric.buildActivity(MainTabActivity.class, opened).setup();
        MainTabActivity tabs = page.get();
        AppStartDriver.idle(1);
        assertEquals(0, tabs.getTabHost().getCurrentTab());
        assertTrue(tabs.getLocalActivityManager().getCurrentActivity() instanceof HomepageActivity);
        tabs.findViewById(R.id.main_tab_setting).performClick();
        AppStartDriver.idle(1);
        assertEquals(4, tabs.getTabHost().getCurrentTab());
        assertTrue(tabs.getLocalActivityManager().getCurrentActivity() instanceof MeActivity);

        Bundle push = new Bundle();
        push.putString("ACTION_REDIRECT_TYPE", "1"); // the personal chat
        push.putString("INTENT_KEY_USERID", "7");
        shadowOf(app).clearNextStartedActivities();
        page.pause().newIntent(new Intent(app, MainTabActivity.class).putExtra("OPPO_PUSH_BUNDLE_KEY", push)).resume();
        AppStartDriver.idle(1);
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals(PersonalChatActivity.class.getName(), chat.getComponent().getClassName());
    }
}
