/*
 * Registers and connects a partner device, binds it to a fresh user and gets that user's main
 * page. The test walks from the second tab through user info to the couple page and taps unbind.
 * It then expects the main page, a CPLBRKUP message to the partner naming this user's uid, and
 * bind state 2 in the partner's couple index.
 */
package com.ralnebex.lovestar.modules.usercenter.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.viewpager.widget.ViewPager;

import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.localserver.PartnerDevice;
import com.ralnebex.lovestar.modules.AppStartDriver;
import com.ralnebex.lovestar.modules.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job: unbind from the couple page; the partner is told, both are single, the main page follows. */
@RunWith(RobolectricTestRunner.class)
public class MyCoupleInfoActivityTest extends AppStartDriver {

    @Test
    public void unbindTellsThePartnerAndLeavesBothSingle() throws Exception {
        PartnerDevice partner = PartnerDevice.register("13900000111", "Bo");
        // The partner is connected before binding so that partner.expect below can receive the
        // message sent on unbind.
        partner.connect();
        Activity main = AppStartDriver.bound("13800000111", partner);
        ((ViewPager) main.findViewById(R.id.tabContainerView)).setCurrentItem(1);
        AppStartDriver.idle(1);
        main.findViewById(R.id.rl_usercenter_top).performClick();
        Activity info = AppStartDriver.awaitNext(main);
        info.findViewById(R.id.bt_couple_info).performClick();
        Activity couple = AppStartDriver.awaitNext(info);

        couple.findViewById(R.id.bt_couple_unbind).performClick();
        // The test taps the dialog's negative button, and the main page that follows shows that
        // this button is the one that carries out the unbind.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogNegative).performClick();
        Activity next = AppStartDriver.awaitNext(couple);
        assertTrue(next.getClass().getName(), next instanceof MainActivity);
        assertEquals(String.valueOf(AppStartDriver.me().uid), partner.expect("CPLBRKUP").get("msuid").getAsString());
        assertEquals(2, partner.post("v1/cpl/indx", "{}").getAsJsonObject("cpl").get("bndstts").getAsInt());
    }
}
