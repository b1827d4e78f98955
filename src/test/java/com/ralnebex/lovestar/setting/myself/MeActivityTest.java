/*
 * Registers a partner, binds a couple and builds MeActivity directly. It checks the tab across a
 * pause and resume, its membership row, and the pages that three rows and the love coin button
 * start. It then edits the nickname through personal info and reads it back from the server. Last,
 * it opens the lover record, confirms unbinding, and polls the partner's couple index until the
 * bind state is 2.
 */
package com.ralnebex.lovestar.setting.myself;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.PersonalChatActivity;
import com.ralnebex.lovestar.kissdaycalendar.KissDayCalendarActivity;
import com.ralnebex.lovestar.localserver.PartnerDevice;
import com.ralnebex.lovestar.mission.MissionAwardListActivity;
import com.ralnebex.lovestar.modules.AppStartDriver;
import com.ralnebex.lovestar.setting.myself.emotionshop.EmotionShopActivity;
import com.ralnebex.lovestar.setting.myself.unbind.LoverRecordActivity;
import com.ralnebex.lovestar.utils.Definition;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job: the old Me tab of a bound user: membership shown, its rows lead to the kiss calendar, the
 * sticker shop, the feedback chat and the love coins; the nickname is edited in the personal
 * info; the lover record leads to unbinding, which the server carries out.
 */
@RunWith(RobolectricTestRunner.class)
public class MeActivityTest extends AppStartDriver {

    @Test
    public void rowsNicknameAndUnbind() throws Exception {
        PartnerDevice partner = PartnerDevice.register("13900000139", "Bo");
        AppStartDriver.boundCouple("13800000139", partner);
        PartnerDevice me = AppStartDriver.me();
        ActivityController<MeActivity> tabs = Robolectric.buildActivity(MeActivity.class).setup();
        MeActivity tab = tabs.get();
        AppStartDriver.idle(1);
        ViewGroup decor = (ViewGroup) tab.getWindow().getDecorView();
        // Counting decor children before and after pause and resume checks that returning to the
        // tab adds no extra view on top.
        int decorViews = decor.getChildCount();
        tabs.pause().resume(); // the user leaves the tab and comes back
        assertEquals(decorViews, decor.getChildCount());
        ViewGroup rows = tab.findViewById(R.id.llSetMenuRootContainer);
        // Rows are read by position: 3 shows membership, and 4 to 6 open the calendar, the shop
        // and the feedback chat. A change in row order breaks these lines.
        assertEquals(tab.getString(R.string.vip_status_invalid), title(rows.getChildAt(3)));
        assertEquals(KissDayCalendarActivity.class.getName(), opens(tab, rows.getChildAt(4)).getComponent().getClassName());
        assertEquals(EmotionShopActivity.class.getName(), opens(tab, rows.getChildAt(5)).getComponent().getClassName());
        Intent feedback = opens(tab, rows.getChildAt(6));
        assertEquals(PersonalChatActivity.class.getName(), feedback.getComponent().getClassName());
        // The feedback chat must get the official account's id; 0 is the default when the extra is
        // missing, so a missing extra fails here.
        assertEquals(Definition.OFFICIAL_ID, feedback.getLongExtra("INTENT_KEY_USERID", 0));
        tab.findViewById(R.id.layoutEarnLoveCoin).performClick();
        assertEquals(MissionAwardListActivity.class.getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());

        rows.getChildAt(0).performClick();
        Activity info = AppStartDriver.next(tab);
        info.findViewById(R.id.rlNickNameLayout).performClick();
        ChangeNickNameActivity nickname = AppStartDriver.next(info);
        ((EditText) nickname.findViewById(R.id.editNickName)).setText("Alana");
        nickname.getRightButton().performClick();
        // The server is read only once the nickname page is finishing, which the test takes as the
        // sign that the save has been handled.
        AppStartDriver.await(nickname::isFinishing);
        assertEquals("Alana", me.post("usr/i", "{}").get("unk").getAsString());

        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // pages the start left queued
        info.findViewById(R.id.tvSeeDetail).performClick();
        Activity record = AppStartDriver.awaitNext(info);
        assertEquals(LoverRecordActivity.class, record.getClass());
        record.findViewById(R.id.tvUnbindRelation).performClick();
        // The confirm dialog can appear after a delay, so the test waits for a showing dialog
        // before tapping its positive button.
        AppStartDriver.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();
        AppStartDriver.await(() -> partner.post("v1/cpl/indx", "{}").getAsJsonObject("cpl").get("bndstts").getAsInt() == 2);
    }

    private static String title(android.view.View row) {
        return ((TextView) row.findViewById(R.id.tvTitle)).getText().toString();
    }

    /** Taps a settings row; the page it starts. */
    private static Intent opens(Activity page, android.view.View row) {
        // Reads the shadow's queue of started activities, so any earlier unread start would be
        // returned instead; each caller reads one intent per tap.
        row.findViewById(R.id.rlContent).performClick();
        return shadowOf(page).getNextStartedActivity();
    }
}
