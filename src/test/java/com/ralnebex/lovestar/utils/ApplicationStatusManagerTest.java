/*
 * Checks that moving to the background soon after a media request was accepted is delayed, and
 * that it still takes place within nine seconds.
 */
package com.ralnebex.lovestar.utils;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ralnebex.lovestar.modules.AppStartDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The background switch right after an accepted media request waits, then happens. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationStatusManagerTest extends AppStartDriver {

    @Test
    public void backgroundRightAfterAnAcceptedRequestIsDeferred() {
        AppStartDriver.start();
        ApplicationStatusManager status = ApplicationStatusManager.getIns();
        status.onEnteredForeground();
        // Stamping the acceptance now puts the background switch inside the delay window.
        SwitchStatusSendController.get().setLastAcceptMediaRequestTimestamp(System.currentTimeMillis());
        status.onEnteredBackground();
        assertTrue(status.isForeground());
        // Advances the main looper's clock by nine seconds so the delayed switch runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertTrue(status.isBackground());
    }
}
