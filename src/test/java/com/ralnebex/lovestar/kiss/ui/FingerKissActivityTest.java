/*
 * Runs a finger kiss between the app, sitting in a chat room, and a simulated partner device. The
 * partner sends SCRNTCHRQST addressed to the app's user. The test answers the call-in dialog and
 * checks that exactly one activity, FingerKissActivity, is started. That screen is built from the
 * started intent and fed the partner's touch and a down-then-move touch of the user's. The partner
 * must then see SCRNTCHTCH and SCRNTCHING, and pressing back must send a TM record.
 */
package com.ralnebex.lovestar.kiss.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralnebex.inno.lovestar.client.javabehind.model.Me;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.ChatRoomDriver;
import com.ralnebex.lovestar.localserver.PartnerDevice;
import com.ralnebex.lovestar.modules.AppStartDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Job 29: in the chat room, the partner asks for a finger kiss; the user answers, and on the kiss screen the two fingers meet. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FingerKissActivityTest extends AppStartDriver {

    @Test
    public void answeredKissOpensTheKissScreenWhereFingersMeet() throws Exception {
        Activity main = ChatRoomDriver.boundMainPage("13800000291", "13800000292");
        PartnerDevice partner = ChatRoomDriver.partner;
        Activity chat = ChatRoomDriver.openFromNotification(main, "Kiss?");

        // mstuid is the app user's own id, read from Me at this point; uuid and devuuid are fixed
        // labels chosen by the test.
        partner.send("SCRNTCHRQST", JsonParser.parseString("{\"mstuid\":" + Me.get().getUserId() + ",\"uuid\":\"k1\",\"devuuid\":\"partner\"}").getAsJsonObject());
        // In the chat room, the kiss's call-in dialog (feed-the-cat, on the same packets, answers elsewhere).
        AppStartDriver.await(() -> kissDialog(chat) != null);
        kissDialog(chat).findViewById(R.id.ivAnswer).performClick();
        assertEquals(0, partner.expect("SCRNTCHACCPT").get("r").getAsInt());
        // Waits until a start is queued, then idles one more round, so a second start, if the app
        // made one, is also queued before the null check below.
        AppStartDriver.await(() -> shadowOf(chat).peekNextStartedActivity() != null);
        AppStartDriver.idle(1);
        // getNextStartedActivity removes the intent from the queue, so the next call only sees a
        // later start.
        Intent started = shadowOf(chat).getNextStartedActivity();
        assertEquals(FingerKissActivity.class.getName(), started.getComponent().getClassName());
        assertNull(shadowOf(chat).getNextStartedActivity()); // not the feeding screen too
        // The activity is built from the started intent, so it gets the extras that the chat put
        // there.
        Activity kiss = Robolectric.buildActivity(FingerKissActivity.class, started).setup().get();

        // The partner's finger is down; the user's finger goes down too: the server counts the kiss.
        partner.send("SCRNTCHTCH", JsonParser.parseString("{\"x\":0.5,\"y\":0.5,\"seq\":1}").getAsJsonObject());
        // Both events share the down time t; the move comes 50 ms later and 10 px further on each
        // axis, with meta state 0.
        long t = SystemClock.uptimeMillis();
        // Dispatched to the decor view, so the event goes down the whole view tree as a real touch
        // would.
        kiss.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 200, 0));
        kiss.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 110, 210, 0));
        // Only the arrival of these two packets is checked; their contents are not read.
        partner.expect("SCRNTCHTCH");
        partner.expect("SCRNTCHING");

        kiss.onBackPressed();
        JsonObject record = partner.expect("TM");
        assertEquals(18, record.get("msgtp").getAsInt());
        assertEquals(2, record.get("tp").getAsInt()); // kissed
        // Back must both send the record and close the kiss screen.
        assertTrue(kiss.isFinishing());
    }

    /**
     * Scans every dialog Robolectric has recorded as shown and returns the first one still showing
     * whose tvStatus reads the waiting text. Dialogs with no tvStatus, or with other text, are
     * skipped. It returns null when none matches, which the await above polls on.
     */
    private static Dialog kissDialog(Activity on) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView status = d.findViewById(R.id.tvStatus);
            if (d.isShowing() && status != null && on.getString(R.string.kiss_resp_waiting).equals(status.getText().toString())) return d;
        }
        return null;
    }
}
