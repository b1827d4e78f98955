package com.ralnebex.lovestar.modules.login;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ralnebex.lovestar.modules.AppStartDriver;
import com.ralnebex.lovestar.modules.profile.UpdateProfileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job: register by phone and captcha from the start; a new number goes on to profile setup. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppStartDriver {

    @Test
    public void newNumberRegistersAndGoesToProfileSetup() {
        Activity login = AppStartDriver.start();
        assertTrue(login instanceof LoginActivity);
        Activity next = AppStartDriver.logIn(login, "13800000021");
        assertTrue(next.getClass().getName(), next instanceof UpdateProfileActivity);
    }
}
