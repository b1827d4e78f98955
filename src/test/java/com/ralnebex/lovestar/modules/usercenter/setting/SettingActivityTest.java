package com.ralnebex.lovestar.modules.usercenter.setting;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.modules.AppStartDriver;
import com.ralnebex.lovestar.modules.login.LoginActivity;
import com.ralnebex.lovestar.widget.UserCenterItemWidget;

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
        ((ViewPager) main.findViewById(R.id.tabContainerView)).setCurrentItem(1);
        AppStartDriver.idle(1);
        ViewGroup rows = main.findViewById(R.id.ll_usercenter_proterty);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (((UserCenterItemWidget) row).getPropertyTitle().equals(main.getString(R.string.setting))) {
                row.findViewById(R.id.rl_widget_usercenter).performClick();
            }
        }
        Activity setting = AppStartDriver.awaitNext(main);
        ((ViewGroup) setting.findViewById(R.id.ll_setting)).getChildAt(1)
                .findViewById(R.id.rl_widget_usercenter).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogPositive).performClick();
        Activity next = AppStartDriver.awaitNext(setting);
        assertTrue(next.getClass().getName(), next instanceof LoginActivity);
    }
}
