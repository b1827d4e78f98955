package com.ralnebex.lovestar.login.single;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.localserver.PartnerDevice;
import com.ralnebex.lovestar.login.bind.BindLoverTransitionActivity;
import com.ralnebex.lovestar.modules.AppStartDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A single still waiting in the pool (answered on another device) finds the waiting screen again
 * and cancels: out of the pool, a single who comes next is not matched with them, and the pairing
 * screen offers to match again.
 */
@RunWith(RobolectricTestRunner.class)
public class SingleMatchingActivityTest extends AppStartDriver {

    @Test
    public void cancelledSingleLeavesThePool() throws Exception {
        AppStartDriver.mainPage("13950000011");
        PartnerDevice me = AppStartDriver.me();
        me.post("v1/usr/edt", "{\"gndr\":1,\"brthdy\":788918400000}");
        me.post("sngl/si", "{\"sxornttn\":2,\"qa\":[{\"qid\":1,\"answr\":\"B\"},{\"qid\":2,\"answr\":\"A\"},{\"qid\":3,\"answr\":\"B\"}]}");
        Activity choose = Robolectric.buildActivity(BindLoverTransitionActivity.class).setup().get();
        choose.findViewById(R.id.btnSinglePair).performClick();
        Activity pairing = AppStartDriver.next(choose);
        Activity matching = AppStartDriver.awaitNext(pairing);
        assertTrue(matching instanceof SingleMatchingActivity);
        SinglePairingActivityTest.tap(matching, R.id.tv_cancel_matching);
        AppStartDriver.await(matching::isFinishing);

        PartnerDevice her = SinglePairingActivityTest.single("13950000012");
        assertEquals(2, her.post("sngl/stts", "{}").get("stts").getAsInt()); // still waiting
        assertEquals(1, me.post("sngl/stts", "{}").get("stts").getAsInt()); // not pairing
        assertEquals(pairing.getString(R.string.single_re_match),
                ((TextView) pairing.findViewById(R.id.btnBeginTest)).getText().toString());
    }
}
