/*
 * Opens settings from the main page, taps the first row to reach the security page, taps that
 * page's first row and confirms the dialog, then expects the login page. Registering the same
 * number again as a partner device serves as the check that the server no longer holds the
 * account.
 */
package com.ralnebex.lovestar.modules.usercenter.setting;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.localserver.PartnerDevice;
import com.ralnebex.lovestar.modules.AppStartDriver;
import com.ralnebex.lovestar.modules.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job: delete the account from settings' security page; the login page follows and the number is free again. */
@RunWith(RobolectricTestRunner.class)
public class SecurityActivityTest extends AppStartDriver {

    @Test
    public void deletedAccountLeavesTheNumberFree() {
        Activity setting = AppStartDriver.myRow(AppStartDriver.mainPage("13800000122"), R.string.setting);
        ((ViewGroup) setting.findViewById(R.id.ll_setting)).getChildAt(0)
                .findViewById(R.id.rl_widget_usercenter).performClick();
        // next, not awaitNext, reads the page that the settings row started straight away.
        Activity security = AppStartDriver.next(setting);
        ((ViewGroup) security.findViewById(R.id.ll_security_layout)).getChildAt(0)
                .findViewById(R.id.rl_widget_usercenter).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogPositive).performClick();
        Activity next = AppStartDriver.awaitNext(security);
        assertTrue(next.getClass().getName(), next instanceof LoginActivity);
        PartnerDevice.register("13800000122", "Al"); // the server knows the number no more
    }
}
