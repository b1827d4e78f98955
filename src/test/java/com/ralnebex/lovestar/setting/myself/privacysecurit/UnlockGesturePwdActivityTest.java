package com.ralnebex.lovestar.setting.myself.privacysecurit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.ralnebex.inno.lovestar.client.javabehind.model.Me;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.ChatRoomDriver;
import com.ralnebex.lovestar.modules.AppStartDriver;
import com.ralnebex.lovestar.utils.ApplicationStatusManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Job 35: a call that comes while the app is locked by its gesture is held, and rings once the user unlocks. */
@RunWith(RobolectricTestRunner.class)
public class UnlockGesturePwdActivityTest extends AppStartDriver {

    @Test
    public void callHeldBehindTheLockRingsAfterUnlock() throws Exception {
        ChatRoomDriver.boundMainPage("13800000351", "13800000352");
        // The user sets a gesture lock and stays on the gesture settings.
        ActivityController<PrivacySecurityActivity> privacy = Robolectric.buildActivity(PrivacySecurityActivity.class).setup();
        privacy.get().findViewById(R.id.rlGestureLock).performClick();
        ActivityController<GesturePwdActivity> screen = open(privacy.get(), GesturePwdActivity.class);
        screen.get().findViewById(R.id.rlSetGestureLock).performClick();
        ActivityController<CreateGestureActivity> create = open(screen.get(), CreateGestureActivity.class);
        CreateGestureActivityTest.draw(create.get(), 0, 1, 2, 5);
        CreateGestureActivityTest.draw(create.get(), 0, 1, 2, 5);
        create.pause().stop().destroy();

        // Away from the app, the partner calls; back in it, the lock asks first and the call waits.
        ApplicationStatusManager.getIns().onEnteredBackground();
        screen.pause().stop();
        ChatRoomDriver.partner.send("AVCHATREQ", JsonParser.parseString("{\"mstuid\":" + Me.get().getUserId()
                + ",\"uuid\":\"c1\",\"avtp\":2}").getAsJsonObject());
        ChatRoomDriver.partner.expect("AVCHATREQ");
        AppStartDriver.idle(1);
        screen.restart().start().resume();
        ActivityController<UnlockGesturePwdActivity> unlock = open(screen.get(), UnlockGesturePwdActivity.class);
        AppStartDriver.idle(1);
        assertNull(callDialog(screen.get()));

        CreateGestureActivityTest.draw(unlock.get(), 0, 1, 2, 5);
        assertTrue(unlock.get().isFinishing());
        unlock.pause().stop().destroy(); // the host closes the finished lock screen
        AppStartDriver.await(() -> callDialog(screen.get()) != null);
        assertEquals("Bo", ((TextView) callDialog(screen.get()).findViewById(R.id.tvUserName)).getText().toString());
    }

    /**
     * The page of this type that `from` (or the app) started, created and resumed, with its
     * lifecycle to drive. Others started before it are passed over (the old main tabs the app
     * brings forward for a request cannot run under Robolectric).
     */
    private static <T extends Activity> ActivityController<T> open(Activity from, Class<T> type) {
        Intent intent;
        do {
            intent = shadowOf(from).getNextStartedActivity();
            if (intent == null) intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (!intent.getComponent().getClassName().equals(type.getName()));
        return Robolectric.buildActivity(type, intent).setup();
    }

    private static Dialog callDialog(Activity on) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView status = d.findViewById(R.id.tvStatus);
            if (d.isShowing() && status != null && on.getString(R.string.audio_resp_waiting).equals(status.getText().toString())) return d;
        }
        return null;
    }
}
