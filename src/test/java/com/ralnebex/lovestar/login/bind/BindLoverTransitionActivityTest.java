/*
 * Drives the bind screens against a registered partner device. Both match codes come from the API:
 * the partner's before the app user logs in, the user's own afterwards. The choose screen first
 * opens the display screen, whose text must equal the user's own code. It then opens the input
 * screen, where the partner's code is entered and the invitation dialog confirmed. Success means
 * MainTabActivity starts and the partner's couple record names the app user.
 */
package com.ralnebex.lovestar.login.bind;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.dialog.InvitationDialog;
import com.ralnebex.lovestar.localserver.PartnerDevice;
import com.ralnebex.lovestar.mainview.MainTabActivity;
import com.ralnebex.lovestar.modules.AppStartDriver;
import com.ralnebex.lovestar.widget.input.VerifyCodeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job: the old bind screens. A single user sees their own match code, then enters the partner's,
 * confirms who it is and is bound; the main tabs follow.
 */
@RunWith(RobolectricTestRunner.class)
public class BindLoverTransitionActivityTest extends AppStartDriver {

    @Test
    public void ownCodeShownThenPartnersCodeBinds() {
        PartnerDevice partner = PartnerDevice.register("13900000138", "Bo");
        // This is the code typed into the input screen later.
        String code = partner.post("v1/cpl/ginvtdcd", "{}").get("cd").getAsString();
        AppStartDriver.mainPage("13800000138");
        // Read through the API so that the shown text has something to be compared against.
        String mine = AppStartDriver.me().post("v1/cpl/ginvtdcd", "{}").get("cd").getAsString();
        Activity choose = Robolectric.buildActivity(BindLoverTransitionActivity.class).setup().get();
        choose.findViewById(R.id.btnInviteLover).performClick();
        Activity display = AppStartDriver.next(choose);
        TextView shown = display.findViewById(R.id.tv_invitation_code);
        // The code appears after a load, so the test waits for non-empty text before comparing.
        AppStartDriver.await(() -> shown.getText().length() > 0);
        // Spaces are stripped before comparing, so a shown "12 34" matches "1234".
        assertEquals(mine, shown.getText().toString().replace(" ", ""));

        // The same choose screen is used again; next(choose) returns the screen this second click
        // starts.
        choose.findViewById(R.id.btnReceivedMatchCode).performClick();
        Activity input = AppStartDriver.next(choose);
        ((VerifyCodeView) input.findViewById(R.id.verifyCodeView)).setPreText(code);
        input.findViewById(R.id.bt_start_happy_life).performClick();
        AppStartDriver.await(() -> ShadowDialog.getLatestDialog() instanceof InvitationDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick(); // it is Bo
        AppStartDriver.await(() -> shadowOf(input).peekNextStartedActivity() != null);
        assertEquals(MainTabActivity.class.getName(), shadowOf(input).getNextStartedActivity().getComponent().getClassName());
        // Checked from the partner's side: their couple record must carry the app user's uid.
        JsonObject couple = partner.post("v1/cpl/indx", "{}").getAsJsonObject("cpl");
        assertEquals(AppStartDriver.me().uid, couple.get("uid").getAsLong());
    }
}
