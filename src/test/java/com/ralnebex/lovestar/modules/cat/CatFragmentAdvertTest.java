package com.ralnebex.lovestar.modules.cat;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.localserver.PartnerDevice;
import com.ralnebex.lovestar.modules.AppStartDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Job: cat food by a reward ad from the cat page. The ad stand-in has no ad: the first failure of
 * the day asks to try later, the second is reported and the server grants the food without it.
 */
@RunWith(RobolectricTestRunner.class)
public class CatFragmentAdvertTest extends AppStartDriver {

    @Test
    public void noAdTwiceThenTheFoodIsGrantedWithoutIt() {
        PartnerDevice partner = PartnerDevice.register("13900000081", "Bo");
        Activity main = AppStartDriver.bound("13800000081", partner);
        AppStartDriver.idle(1);
        View food = main.findViewById(R.id.img_feed);
        assertEquals(View.VISIBLE, food.getVisibility());

        food.performClick();
        AppStartDriver.await(() -> "当前请求人数过多，稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, partner.post("v1/cpl/gctfd", "{}").get("cfd").getAsInt());

        food.performClick();
        AppStartDriver.await(() -> partner.post("v1/cpl/gctfd", "{}").get("cfd").getAsInt() == 1);
    }
}
