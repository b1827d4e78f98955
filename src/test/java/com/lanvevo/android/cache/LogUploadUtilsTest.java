package com.lanvevo.android.cache;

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
 * Job 49: the server's notices switch on a logged-in device's socket logging and then ask for the
 * day's socket log, which the app uploads (chunked upload, then the log report) to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class LogUploadUtilsTest extends AppStartDriver {

    private static final String PHONE = "13800000149";

    /** A new user who has set up a profile (a log is uploaded only for one with a nickname), online. */
    public static void profiledAndOnline(String phone, String nickname) {
        Activity profile = AppStartDriver.logIn(AppStartDriver.start(), phone);
        ((EditText) profile.findViewById(R.id.etNickName)).setText(nickname);
        profile.findViewById(R.id.tvFeMale).performClick();
        profile.findViewById(R.id.btCommit).performClick();
        AppStartDriver.awaitNext(profile);
        Robolectric.buildService(MessageService.class,
                new Intent(RuntimeEnvironment.getApplication(), MessageService.class)).create().startCommand(0, 1);
        AppStartDriver.await(() -> Authentication.get().isAuthenticated());
    }

    @Test
    public void socketLogUploadsOnTheServersNotice() {
        profiledAndOnline(PHONE, "Lou");
        AppStartDriver.server.logNotice(PHONE, 1, 0, "", 0);
        AppStartDriver.idle(1);
        AppStartDriver.server.logNotice(PHONE, 3, System.currentTimeMillis(), "ask-149", 1);
        AppStartDriver.await(() -> AppStartDriver.server.uploadedLog(PHONE, "ask-149") != null);
        assertTrue(AppStartDriver.server.uploadedLog(PHONE, "ask-149").contains("ask-149"));
    }
}
