/*
 * Sets up a matched but unconfirmed pair: the app user answers every question with A and then the
 * partner joins the pool. After the homepage shows its confirm panel, the partner breaks up
 * through the API. The app must move to MainActivity, and a homepage built afterwards must show
 * the unbind tip in a dialog.
 */
package com.ralnebex.lovestar.login.single;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.homepage.HomepageActivity;
import com.ralnebex.lovestar.localserver.PartnerDevice;
import com.ralnebex.lovestar.modules.AppStartDriver;
import com.ralnebex.lovestar.modules.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job: a matched pair's pairing ends. Before either confirmed, she breaks up on her phone: the app
 * user is single again, back on the main page, and the homepage tells him the pairing has ended.
 */
@RunWith(RobolectricTestRunner.class)
public class SinglePairingBreakupTest extends AppStartDriver {

    @Test
    public void partnerBreakingUpLeavesTheUserSingle() throws Exception {
        PartnerDevice me = SinglePairingActivityTest.singleMan("13970000001");
        // singleMan answers nothing, so the questionnaire is sent here; her joining next produces
        // the match.
        me.post("sngl/si", "{\"sxornttn\":2,\"qa\":[{\"qid\":1,\"answr\":\"A\"},{\"qid\":2,\"answr\":\"A\"},{\"qid\":3,\"answr\":\"A\"}]}");
        PartnerDevice her = SinglePairingActivityTest.single("13970000002");
        Activity home = SinglePairingActivityTest.confirmPanel().get();
        // Clears earlier launches, so awaitNext(home) sees only what the breakup starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        her.post("v1/cpl/brkup", "{}");
        // The break-up reaches the app on its own; the test waits for the next started screen.
        Activity main = AppStartDriver.awaitNext(home);
        assertTrue(main.getClass().getName(), main instanceof MainActivity);
        // A fresh homepage is built after the break-up, and its latest dialog must carry the
        // unbind tip.
        Robolectric.buildActivity(HomepageActivity.class).setup();
        AppStartDriver.idle(2);
        assertEquals(main.getString(R.string.normal_unbind_tips),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage)).getText().toString());
    }
}
