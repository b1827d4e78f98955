/*
 * Sets up a finished finger kiss entirely between two simulated devices, with no app involved. The
 * app then opens as one of them and the test reads the kiss calendar. The first device binds to
 * the second with the second's invite code. Both connect and trade request, accept and touch
 * packets until the first device gets SCRNTCHING. The test then waits for the streak to read "1"
 * and for exactly one day in the grid to show the feed icon.
 */
package com.ralnebex.lovestar.kissdaycalendar;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.localserver.PartnerDevice;
import com.ralnebex.lovestar.modules.AppStartDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job: a couple who finger-kissed today see the day marked on the kiss calendar ("My" tab) and a 1-day streak. */
@RunWith(RobolectricTestRunner.class)
public class KissDayCalendarActivityTest extends AppStartDriver {

    @Test
    public void todaysKissIsMarkedAndCounted() throws Exception {
        // Both registered and bound on other devices, where they kiss: asked, accepted, both touching.
        PartnerDevice mine = PartnerDevice.register("13800000215", "Al");
        PartnerDevice theirs = PartnerDevice.register("13900000215", "Bo");
        // The invite code from ginvtdcd is pasted raw into the vinvtdcd JSON, so the binding is
        // made on the server alone.
        mine.post("v1/cpl/vinvtdcd", "{\"cd\":" + theirs.post("v1/cpl/ginvtdcd", "{}").get("cd") + "}");
        mine.connect();
        theirs.connect();
        JsonObject touch = JsonParser.parseString("{\"x\":1,\"y\":1,\"seq\":1}").getAsJsonObject();
        mine.send("SCRNTCHRQST", new JsonObject());
        mine.expect("SCRNTCHRQST");
        theirs.send("SCRNTCHACCPT", new JsonObject());
        theirs.send("SCRNTCHTCH", touch);
        // The first device sees SCRNTCHSTRT only after the second has both accepted and sent a
        // touch.
        mine.expect("SCRNTCHSTRT");
        mine.send("SCRNTCHTCH", touch);
        mine.expect("SCRNTCHING");

        // The main page opens under the first device's number, so the app is the user who kissed.
        Activity calendar = AppStartDriver.myRow(AppStartDriver.mainPage("13800000215"), R.string.kiss_calender);
        AppStartDriver.await(() -> ((TextView) calendar.findViewById(R.id.tv_continue_kiss_day)).getText().toString().equals("1"));
        // The third child of MyCalendarView is taken as the day grid; the cast fails if that child
        // is something else.
        GridView days = (GridView) ((MyCalendarView) calendar.findViewById(R.id.kiss_calendar)).getChildAt(2);
        AppStartDriver.await(() -> {
            int marked = 0;
            for (int i = 0; i < days.getAdapter().getCount(); i++) {
                // With a null convertView each day cell is inflated fresh, so it can be counted
                // without being attached to the grid.
                View day = days.getAdapter().getView(i, null, days);
                if (day.findViewById(R.id.imageFeedIcon).getVisibility() == View.VISIBLE) marked++;
            }
            // Exactly one day must be marked, so a second marked day also fails; the await retries
            // until the count is right or time runs out.
            return marked == 1;
        });
    }
}
