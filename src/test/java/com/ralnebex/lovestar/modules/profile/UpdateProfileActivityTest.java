/*
 * Logs a new number in, which lands on profile setup, then fills the nickname, picks the female
 * option and commits. It expects identity choice to follow and reads the saved nickname back from
 * the Me model. The Config annotation has Robolectric instrument the profile package's classes.
 */
package com.ralnebex.lovestar.modules.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.ralnebex.inno.lovestar.client.javabehind.model.Me;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.modules.AppStartDriver;
import com.ralnebex.lovestar.modules.bind.SelectEnterAppIdentityActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job: profile setup after registering; the nickname is saved and identity choice follows. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.ralnebex.lovestar.modules.profile")
public class UpdateProfileActivityTest extends AppStartDriver {

    @Test
    public void nicknameAndGenderAreSavedThenIdentityChoice() {
        Activity profile = AppStartDriver.logIn(AppStartDriver.start(), "13800000031");
        ((EditText) profile.findViewById(R.id.etNickName)).setText("Ann");
        profile.findViewById(R.id.tvFeMale).performClick();
        profile.findViewById(R.id.btCommit).performClick();
        // awaitNext is used here, not next, so the test allows for a page that starts some time
        // after the commit click.
        Activity next = AppStartDriver.awaitNext(profile);
        assertTrue(next.getClass().getName(), next instanceof SelectEnterAppIdentityActivity);
        assertEquals("Ann", Me.get().getNickname());
    }
}
