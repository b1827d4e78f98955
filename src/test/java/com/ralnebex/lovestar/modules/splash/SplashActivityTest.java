package com.ralnebex.lovestar.modules.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.ralnebex.lovestar.modules.application.AppInitStart;
import com.ralnebex.lovestar.modules.application.LoveStarApplication;
import com.ralnebex.lovestar.modules.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The app's start, as the host runs it: the manifest's Application, then the launcher activity,
 * on to the next page (the login page for a user who is not logged in).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.ralnebex.lovestar.modules.splash") // its own sandbox: no user logged in by other tests
public class SplashActivityTest {

    @Test
    public void startOpensTheLoginPageWhenLoggedOut() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof LoveStarApplication);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launch).setup();

        // The start-up work runs on the background queue; the splash waits for its broadcast.
        long deadline = System.currentTimeMillis() + 20_000;
        while (!AppInitStart.INSTANCE.getWhetherCompleteInitializationAction()
                && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(AppInitStart.INSTANCE.getWhetherCompleteInitializationAction());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
    }
}
