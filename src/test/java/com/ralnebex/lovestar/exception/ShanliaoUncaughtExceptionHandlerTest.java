package com.ralnebex.lovestar.exception;

import static org.junit.Assert.assertTrue;

import com.lanvevo.android.cache.LogUploadUtilsTest;
import com.ralnebex.lovestar.modules.AppStartDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 49, crash logs: the crash handler the splash installs stores a crash in the HTTP log, and
 * when the server asks for the day's HTTP log the app uploads it with that crash in it.
 */
@RunWith(RobolectricTestRunner.class)
public class ShanliaoUncaughtExceptionHandlerTest extends AppStartDriver {

    private static final String PHONE = "13960000149";

    @Test
    public void crashGoesUpWithTheHttpLog() throws Exception {
        LogUploadUtilsTest.profiledAndOnline(PHONE, "Cai");

        Thread worker = new Thread(() -> {
            throw new IllegalStateException("crash-1496");
        });
        worker.start();
        worker.join();
        AppStartDriver.server.logNotice(PHONE, 3, System.currentTimeMillis(), "ask-1496", 2);
        AppStartDriver.await(() -> AppStartDriver.server.uploadedLog(PHONE, "ask-1496") != null);
        assertTrue(AppStartDriver.server.uploadedLog(PHONE, "ask-1496").contains("crash-1496"));
    }
}
