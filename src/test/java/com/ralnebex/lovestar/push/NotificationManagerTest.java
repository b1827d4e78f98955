/*
 * Logs in, starts the message service by hand and triggers a finger-kiss reminder. It waits for
 * the system notification manager to hold a notification, then checks that it sits on an existing
 * channel and is the only one posted. Next it builds a recommended-article notification through
 * the app's NotificationManager, fires its content intent and expects MainTabActivity to start.
 */
package com.ralnebex.lovestar.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;

import com.ralnebex.lovestar.kiss.def.FingerKissViewDefImpl;
import com.ralnebex.lovestar.mainview.MainTabActivity;
import com.ralnebex.lovestar.modules.AppStartDriver;
import com.ralnebex.lovestar.push.assmbler.impl.RecommendArticlePushContentAssembler;
import com.ralnebex.lovestar.service.MessageService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job: an incoming finger-kiss reminder, picked up by the message service, posts a local
 * notification on a channel the app created (SDK 35 shows none without one); a recommended
 * article's notification, tapped, opens a page of the app.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationManagerTest extends AppStartDriver {

    @Test
    public void incomingReminderPostsOnAChannel() throws Exception {
        AppStartDriver.mainPage("13800000146");
        // Robolectric does not run services on its own, so the service is created and given one
        // start command.
        Robolectric.buildService(MessageService.class,
                new Intent(RuntimeEnvironment.getApplication(), MessageService.class)).create().startCommand(0, 1);
        AppStartDriver.idle(1);
        new FingerKissViewDefImpl().remindFingerKiss();
        android.app.NotificationManager system = (android.app.NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        AppStartDriver.await(() -> !shadowOf(system).getAllNotifications().isEmpty());
        Notification posted = shadowOf(system).getAllNotifications().get(0);
        // getNotificationChannel returns null for an id with no channel, so this fails if the app
        // posted without creating the channel first.
        assertNotNull(system.getNotificationChannel(posted.getChannelId()));
        assertEquals(1, shadowOf(system).getAllNotifications().size());

        // Clears pages queued by the start, so the next started activity read below is the one the
        // content intent opens.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        NotificationManager.get().build(new RecommendArticlePushContentAssembler(7L, 8L, 0, "")).contentIntent.send();
        AppStartDriver.idle(1);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), opened.getComponent().getClassName());
    }
}
