/*
 * A new user registers from the app start, commits the profile with only the male choice, picks
 * "in love" on the identity page, and the next started page must be SelectBindWayActivity.
 */
package com.ralnebex.lovestar.modules.bind;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.modules.AppStartDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job: choose identity after registering; "in love" leads on to the ways of binding. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.ralnebex.lovestar.modules.bind")
public class SelectEnterAppIdentityActivityTest extends AppStartDriver {

    @Test
    public void coupleGoesOnToBindWays() {
        // For a number not yet registered, the page after login is the profile page.
        Activity profile = AppStartDriver.logIn(AppStartDriver.start(), "13800000041");
        profile.findViewById(R.id.tvMale).performClick();
        profile.findViewById(R.id.btCommit).performClick();
        Activity identity = AppStartDriver.awaitNext(profile);
        identity.findViewById(R.id.rl_status_love).performClick();
        Activity next = AppStartDriver.awaitNext(identity);
        // The next page's class name is the failure message, so a wrong page is named.
        assertTrue(next.getClass().getName(), next instanceof SelectBindWayActivity);
    }
}
