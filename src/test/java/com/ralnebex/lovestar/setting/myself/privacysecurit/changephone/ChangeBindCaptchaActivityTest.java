package com.ralnebex.lovestar.setting.myself.privacysecurit.changephone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.ralnebex.inno.lovestar.client.javabehind.model.Me;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.localserver.PartnerDevice;
import com.ralnebex.lovestar.modules.AppStartDriver;
import com.ralnebex.lovestar.setting.myself.privacysecurit.PrivacySecurityActivity;
import com.ralnebex.lovestar.utils.LoadingProgressDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;

/**
 * Job 41: from privacy and security, the bound phone is changed: the new number, then the code
 * the server sent to it; the server binds the new number and the phone page shows it, opened anew
 * or brought back.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangeBindCaptchaActivityTest extends AppStartDriver {

    @Test
    public void codeSentToTheNewNumberBindsIt() {
        AppStartDriver.mainPage("13800000411");
        Activity privacy = Robolectric.buildActivity(PrivacySecurityActivity.class).setup().get();
        privacy.findViewById(R.id.rlBindPhone).performClick();
        Activity bound = AppStartDriver.next(privacy);
        AppStartDriver.await(() -> shown(bound).equals("13800000411"));
        assertFalse(LoadingProgressDialog.isShowing());
        bound.findViewById(R.id.btChangeBindPhone).performClick();
        ChangeBindPhoneActivity change = AppStartDriver.next(bound);
        ((EditText) change.findViewById(R.id.etPhone)).setText("13800000412");
        change.getRightButton().performClick();
        Activity captcha = AppStartDriver.awaitNext(change);
        ((EditText) captcha.findViewById(R.id.etVerification)).setText(AppStartDriver.server.captchaSentTo("13800000412"));

        Activity changed = AppStartDriver.awaitNext(captcha);
        AppStartDriver.await(() -> shown(changed).equals("13800000412"));
        // On a phone that start (clear top, single top) comes to the phone page below as a new intent.
        ShadowInstrumentation.getInstrumentation().callActivityOnNewIntent(bound, changed.getIntent());
        AppStartDriver.await(() -> shown(bound).equals("13800000412"));
        // On the server the new number logs in to this user; the old one is free.
        PartnerDevice anonymous = new PartnerDevice(0, null);
        anonymous.post("v1/usr/sndcd", "{\"mid\":\"13800000412\"}");
        assertEquals(Me.get().getUserId(), anonymous.post("v1/usr/lgn", "{\"mid\":\"13800000412\",\"cd\":\""
                + AppStartDriver.server.captchaSentTo("13800000412") + "\"}").get("uid").getAsLong());
        PartnerDevice.register("13800000411", "Al");
    }

    private static String shown(Activity bound) {
        return ((TextView) bound.findViewById(R.id.tvBindPhone)).getText().toString();
    }
}
