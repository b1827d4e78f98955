package com.ralnebex.lovestar.modules.bind.inputcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.ralnebex.inno.lovestar.client.javabehind.model.Me;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.dialog.InvitationDialog;
import com.ralnebex.lovestar.localserver.PartnerDevice;
import com.ralnebex.lovestar.modules.AppStartDriver;
import com.ralnebex.lovestar.modules.main.MainActivity;
import com.ralnebex.lovestar.widget.input.VerifyCodeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job: bind a partner by invite code from the start; bound, the main page follows. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.ralnebex.lovestar.modules.bind")
public class InputInviteCodeActivityTest extends AppStartDriver {

    @Test
    public void partnersCodeBindsThenMainPage() {
        // The partner registers on another device and reads its invite code.
        PartnerDevice partner = PartnerDevice.register("13900000051", "Bo");
        String code = partner.post("v1/cpl/ginvtdcd", "{}").get("cd").getAsString();

        Activity profile = AppStartDriver.logIn(AppStartDriver.start(), "13800000051");
        ((EditText) profile.findViewById(R.id.etNickName)).setText("Alan");
        profile.findViewById(R.id.tvMale).performClick();
        profile.findViewById(R.id.btCommit).performClick();
        Activity identity = AppStartDriver.awaitNext(profile);
        // Binding asks for a photo too: it was set as if from another device (no picker here).
        AppStartDriver.me().post("v1/usr/edt", "{\"avtr\":\"a.png\"}");
        identity.findViewById(R.id.rl_status_love).performClick();
        Activity ways = AppStartDriver.awaitNext(identity);
        ways.findViewById(R.id.btnReceivedMatchCode).performClick();
        Activity input = AppStartDriver.awaitNext(ways);
        // A code nobody has first: the server's reason is shown.
        ((VerifyCodeView) input.findViewById(R.id.inputInviteCodeView)).setPreText("099999");
        input.findViewById(R.id.btnValidateCode).performClick();
        AppStartDriver.await(() -> "No such invite code".equals(ShadowToast.getTextOfLatestToast()));
        ((VerifyCodeView) input.findViewById(R.id.inputInviteCodeView)).setPreText(code);
        input.findViewById(R.id.btnValidateCode).performClick();
        AppStartDriver.await(() -> ShadowDialog.getLatestDialog() instanceof InvitationDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick(); // it is Bo
        Activity next = AppStartDriver.awaitNext(input);
        assertTrue(next.getClass().getName(), next instanceof MainActivity);
        // The server has them bound: the partner's couple is this user.
        JsonObject couple = partner.post("v1/cpl/indx", "{}").getAsJsonObject("cpl");
        assertEquals(Me.get().getUserId(), couple.get("uid").getAsLong());
    }
}
