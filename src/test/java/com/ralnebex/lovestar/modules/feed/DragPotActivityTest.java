package com.ralnebex.lovestar.modules.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.localserver.PartnerDevice;
import com.ralnebex.lovestar.modules.AppStartDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Job: feed the cat together. With food on both sides, the user turns down the partner's
 * invitation, takes the next one (only the feeding screen opens) and leaves it, takes one more
 * that the partner leaves first (the user closes its notice and stays), then asks from
 * the cat page and the partner's phone accepts; on the live screen
 * each sees the other's pot, and held together for the feeding time, the cat is fed.
 */
@RunWith(RobolectricTestRunner.class)
public class DragPotActivityTest extends AppStartDriver {

    @Test
    public void partnerAcceptsAndTheyFeedTheCat() throws Exception {
        PartnerDevice partner = PartnerDevice.register("13900000091", "Bo");
        partner.connect();
        Activity main = AppStartDriver.bound("13800000091", partner);
        // Both collect today's food, each on their own phone; the cat page shows it.
        AppStartDriver.me().post("v1/cpl/rcfd", "{}");
        partner.post("v1/cpl/rcfd", "{}");
        AppStartDriver.await(() -> main.getString(R.string.cat_food_count, 1).equals(((TextView) main
                .findViewById(R.id.menu_my_food).findViewById(R.id.tv_title)).getText().toString()));

        // The partner asks first, and the user says no.
        partner.send("SCRNTCHRQST", JsonParser.parseString("{\"mstuid\":\"" + AppStartDriver.me().uid + "\"}").getAsJsonObject());
        AppStartDriver.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.ivAnswer) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.ivHangUp).performClick();
        partner.expect("SCRNTCHRJCT");

        // The partner asks again and the user takes it: the feeding screen opens, and nothing else
        // (no finger-kiss call dialog at either invitation, no kiss screen); the user leaves it.
        Dialog turnedDown = ShadowDialog.getLatestDialog();
        AppStartDriver.await(() -> !turnedDown.isShowing());
        partner.send("SCRNTCHRQST", JsonParser.parseString("{\"mstuid\":\"" + AppStartDriver.me().uid + "\"}").getAsJsonObject());
        AppStartDriver.await(() -> ShadowDialog.getLatestDialog() != turnedDown
                && ShadowDialog.getLatestDialog().findViewById(R.id.ivAnswer) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.ivAnswer).performClick();
        AppStartDriver.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        AppStartDriver.idle(1);
        Intent taken = shadowOf(main).getNextStartedActivity();
        assertEquals(DragPotActivity.class.getName(), taken.getComponent().getClassName());
        assertNull(shadowOf(main).getNextStartedActivity());
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertNull(shown.findViewById(R.id.drvView)); // the kiss's call dialogs (alertdialog_call)
        }
        ActivityController<DragPotActivity> left = Robolectric.buildActivity(DragPotActivity.class, taken).setup();
        left.get().onBackPressed();
        partner.expect("SCRNTCHEND");
        left.pause().stop().destroy();

        // The partner asks once more and, on the feeding screen, leaves first; the user closes the
        // lover-left dialog by back and stays on the screen until leaving it.
        Dialog answered = ShadowDialog.getLatestDialog();
        partner.send("SCRNTCHRQST", JsonParser.parseString("{\"mstuid\":\"" + AppStartDriver.me().uid + "\"}").getAsJsonObject());
        AppStartDriver.await(() -> ShadowDialog.getLatestDialog() != answered
                && ShadowDialog.getLatestDialog().findViewById(R.id.ivAnswer) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.ivAnswer).performClick();
        AppStartDriver.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        ActivityController<DragPotActivity> stayed = Robolectric.buildActivity(DragPotActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        partner.send("SCRNTCHEND", new JsonObject());
        partner.expect("SCRNTCHEND");
        AppStartDriver.await(() -> ShadowDialog.getLatestDialog() instanceof CoupleExitFeedDialog);
        ShadowDialog.getLatestDialog().onBackPressed();
        Thread.sleep(3000); // the dialog's count down
        AppStartDriver.idle(1);
        assertFalse(stayed.get().isFinishing());
        stayed.get().onBackPressed();
        stayed.pause().stop().destroy();

        // Then the user asks, and the partner takes it.
        main.findViewById(R.id.menu_feed_cat).performClick();
        partner.expect("SCRNTCHRQST");
        partner.send("SCRNTCHACCPT", new JsonObject());
        Activity pot = AppStartDriver.awaitNext(main);
        assertTrue(pot.getClass().getName(), pot instanceof DragPotActivity);

        // Both hold their pots: mine moves on the partner's screen, and the feeding starts.
        View mine = pot.findViewById(R.id.pot_mine);
        long now = SystemClock.uptimeMillis();
        mine.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        mine.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 60, -200, 0));
        JsonObject moved = partner.expect("SCRNTCHTCH");
        assertTrue(moved.get("y").getAsFloat() < 1);
        ViewGroup.MarginLayoutParams lover = (ViewGroup.MarginLayoutParams) pot.findViewById(R.id.pot_lover).getLayoutParams();
        int loverTop = lover.topMargin;
        JsonObject touch = JsonParser.parseString("{\"x\":\"0.5\",\"y\":\"0.4\",\"seq\":\"1\"}").getAsJsonObject();
        partner.send("SCRNTCHTCH", touch);
        AppStartDriver.await(() -> pot.getString(R.string.feed_cat_feeding)
                .equals(((TextView) pot.findViewById(R.id.tv_status)).getText().toString()));
        assertNotEquals(loverTop, lover.topMargin); // the partner's pot follows its finger

        Thread.sleep(5000); // the feeding time the server gave
        partner.send("SCRNTCHTCH", touch);
        AppStartDriver.await(() -> pot.getString(R.string.feed_cat_success).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(pot.isFinishing());
        JsonObject cat = partner.post("v1/cpl/indx", "{}").getAsJsonObject("cpl");
        assertEquals(1, cat.get("ctstts").getAsInt()); // fed
        assertEquals(0, cat.get("myctfds").getAsInt());
    }
}
