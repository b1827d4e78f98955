package com.ralnebex.lovestar.modules.bind.inputcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralnebex.inno.lovestar.client.javabehind.model.Me;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.dialog.InvitationDialog;
import com.ralnebex.lovestar.localserver.PartnerDevice;
import com.ralnebex.lovestar.modules.AppStartDriver;
import com.ralnebex.lovestar.modules.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Job 5 from the partner's share link: the app opened by it offers her invitation after register and profile. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.ralnebex.lovestar.modules.bind")
public class InputInviteCodeShareLinkTest extends AppStartDriver {

    @Test
    public void partnersShareLinkOpensTheAppThenBinds() {
        // The partner shares the invite link; opened on this phone, the browser hands its hash on to the app.
        PartnerDevice partner = PartnerDevice.register("13900000052", "Cy");
        String link = partner.post("v1/cpl/ginvtdcd", "{}").get("shrurl").getAsString();
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("lovestar://invite?hash=" + link.substring(link.lastIndexOf('/') + 1)));
        Activity profile = AppStartDriver.logIn(AppStartDriver.start(view), "13800000052");
        ((EditText) profile.findViewById(R.id.etNickName)).setText("Alan");
        profile.findViewById(R.id.tvMale).performClick();
        profile.findViewById(R.id.btCommit).performClick();
        Activity input = AppStartDriver.awaitNext(profile);
        AppStartDriver.me().post("v1/usr/edt", "{\"avtr\":\"a.png\"}");
        // The app asks for the inviter by the link's hash and offers the invitation from her.
        AppStartDriver.await(() -> ShadowDialog.getLatestDialog() instanceof InvitationDialog);
        assertEquals("Cy", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_name)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
        Activity next = AppStartDriver.awaitNext(input);
        assertTrue(next.getClass().getName(), next instanceof MainActivity);
        JsonObject couple = partner.post("v1/cpl/indx", "{}").getAsJsonObject("cpl");
        assertEquals(Me.get().getUserId(), couple.get("uid").getAsLong());
    }
}
