/*
 * Opens settings from the main page and takes its second row. It makes sure that row is not the
 * delete-account row, taps it and confirms the dialog, then waits for the login page.
 */
package com.ralnebex.lovestar.modules.usercenter.setting;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.modules.AppStartDriver;
import com.ralnebex.lovestar.modules.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job: log out from the "My" tab's settings; the server ends the session and the login page follows. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest extends AppStartDriver {

    @Test
    public void logoutGoesBackToLogin() {
        Activity main = AppStartDriver.mainPage("13800000121");
        Activity setting = AppStartDriver.myRow(main, R.string.setting);
        View logout = ((ViewGroup) setting.findViewById(R.id.ll_setting)).getChildAt(1);
        // Guards the row index: if the second row were the delete-account row, the tap below would
        // delete the account instead of logging out.
        assertNotEquals(setting.getString(R.string.clear_account), // the delete-account row's label
                ((TextView) logout.findViewById(R.id.tv_widget_usercenter_settingname)).getText().toString());
        logout.findViewById(R.id.rl_widget_usercenter).performClick();
        // The dialog's positive button is the one that confirms logout.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogPositive).performClick();
        Activity next = AppStartDriver.awaitNext(setting);
        assertTrue(next.getClass().getName(), next instanceof LoginActivity);
    }
}
