/*
 * Plays an incoming call from the bound partner's device through to its end, checking each packet
 * the partner sees in order: AVCHATACCEPT, AVCHATSTART, AVCHATEND and a TM call record. Progress
 * on the user's side is read from Robolectric shadows. callDialog finds the ringing dialog by its
 * waiting status text, and ball finds the floating GlobalLayout among the window manager's views.
 * Both helpers return null when nothing matches, so the same helper serves to await both
 * appearance and removal.
 */
package com.ralnebex.lovestar.audio.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralnebex.inno.lovestar.client.javabehind.model.Me;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.audio.widget.GlobalLayout;
import com.ralnebex.lovestar.chat.ChatRoomDriver;
import com.ralnebex.lovestar.localserver.PartnerDevice;
import com.ralnebex.lovestar.modules.AppStartDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * Job 30: the partner calls; the user answers and the call starts with its floating ball. With no
 * media engine in the build (it was stripped), the app cannot connect the voice and ends the call.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioResponseControllerTest extends AppStartDriver {

    @Test
    public void answeredCallStartsWithTheBallAndEndsWithoutAMediaEngine() throws Exception {
        Activity main = ChatRoomDriver.boundMainPage("13800000301", "13800000302");
        PartnerDevice partner = ChatRoomDriver.partner;
        ShadowSettings.setCanDrawOverlays(true); // the user let the app draw over others

        // The request is addressed to the user through mstuid, taken from the logged-in id, and
        // names the call c1.
        partner.send("AVCHATREQ", JsonParser.parseString("{\"mstuid\":" + Me.get().getUserId() + ",\"uuid\":\"c1\",\"avtp\":2}").getAsJsonObject());
        AppStartDriver.await(() -> callDialog(main) != null);
        // Bo is the name boundMainPage registers for the partner.
        assertEquals("Bo", ((TextView) callDialog(main).findViewById(R.id.tvUserName)).getText().toString());
        callDialog(main).findViewById(R.id.ivAnswer).performClick();
        assertEquals(0, partner.expect("AVCHATACCEPT").get("r").getAsInt());
        partner.expect("AVCHATSTART");
        AppStartDriver.await(() -> ball() != null);
        assertTrue(ball().isAttachedToWindow());

        // The end comes from the user's side, so msuid holds the user's id rather than the
        // partner's.
        assertEquals(Me.get().getUserId(), partner.expect("AVCHATEND").get("msuid").getAsLong());
        AppStartDriver.await(() -> ball() == null);
        JsonObject record = partner.expect("TM");
        assertEquals(12, record.get("msgtp").getAsInt());
        assertEquals(202, record.get("tp").getAsInt()); // a call that started, now ended
        assertFalse(callDialog(main) != null);
    }

    private static Dialog callDialog(Activity on) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView status = d.findViewById(R.id.tvStatus);
            // Other shown dialogs have no tvStatus, hence the null check; only a showing dialog
            // with the waiting text counts as the call dialog.
            if (d.isShowing() && status != null && on.getString(R.string.audio_resp_waiting).equals(status.getText().toString())) return d;
        }
        return null;
    }

    private static GlobalLayout ball() {
        WindowManager windows = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        // Only views added through the window manager are searched, and the first GlobalLayout
        // among them wins.
        return (GlobalLayout) ((ShadowWindowManagerImpl) shadowOf(windows)).getViews().stream().filter(v -> v instanceof GlobalLayout).findFirst().orElse(null);
    }
}
