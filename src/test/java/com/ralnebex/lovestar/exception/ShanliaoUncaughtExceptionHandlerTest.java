package com.ralnebex.lovestar.exception;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.ralnebex.inno.lovestar.client.common.protocol.spi.Authentication;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.modules.AppStartDriver;
import com.ralnebex.lovestar.service.MessageService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 49, crash logs: the crash handler the splash installs stores a crash in the HTTP log, and
 * when the server asks for the day's HTTP log the app uploads it with that crash in it.
 */
@RunWith(RobolectricTestRunner.class)
public class ShanliaoUncaughtExceptionHandlerTest extends AppStartDriver {

    private static final String PHONE = "13960000149";

    @Test
    public void crashGoesUpWithTheHttpLog() throws Exception {
        // A new user who has set up a profile (a log is uploaded only for one with a nickname).
        Activity profile = AppStartDriver.logIn(AppStartDriver.start(), PHONE);
        ((EditText) profile.findViewById(R.id.etNickName)).setText("Cai");
        profile.findViewById(R.id.tvFeMale).performClick();
        profile.findViewById(R.id.btCommit).performClick();
        AppStartDriver.awaitNext(profile);
        Robolectric.buildService(MessageService.class,
                new Intent(RuntimeEnvironment.getApplication(), MessageService.class)).create().startCommand(0, 1);
        AppStartDriver.await(() -> Authentication.get().isAuthenticated());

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
