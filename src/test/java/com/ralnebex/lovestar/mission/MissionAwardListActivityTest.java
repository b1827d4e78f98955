/*
 * Starts the app as a returning user, opens the mission list and taps the operation button of the
 * done "Sign in" mission. It checks that the coin dialog shows +10, then builds a fresh list page
 * and waits until the same row's button shows the received text. The operation and find helpers
 * locate a row by its main title.
 */
package com.ralnebex.lovestar.mission;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.modules.AppStartDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 43: a logged-in user opens the missions, receives the award of a done mission (its coins
 * shown), and on the next visit the server has it as received.
 */
@RunWith(RobolectricTestRunner.class)
public class MissionAwardListActivityTest extends AppStartDriver {

    /** The operation button of the mission row with that title, once the list shows it. */
    private static TextView operation(MissionAwardListActivity page, String title) {
        // The rows are bound only after the list data arrives, so the main looper is run until a
        // row with this title exists before it is looked up again.
        RecyclerView list = page.findViewById(R.id.missionList);
        AppStartDriver.await(() -> find(list, title) != null);
        return find(list, title);
    }

    /**
     * Scans only the rows attached as children at this moment and returns the first title match.
     * It returns null when the row is not yet bound or is scrolled out of the attached set.
     */
    private static TextView find(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView main = row.findViewById(R.id.tvMainTitle);
            // Rows without a main title view are skipped. contentEquals compares the shown
            // CharSequence directly, so styled text matches too.
            if (main != null && title.contentEquals(main.getText())) return row.findViewById(R.id.tvMissionOperation);
        }
        return null;
    }

    @Test
    public void doneMissionPaysItsAwardOnce() {
        // mainPage registers the number on a first run, then restarts the app with the session
        // kept, so the mission page opens for a logged-in user.
        AppStartDriver.mainPage("13800000143");
        MissionAwardListActivity page = Robolectric.buildActivity(MissionAwardListActivity.class).setup().get();
        TextView signIn = operation(page, "Sign in");
        // Before the tap, the button shows the done text, meaning the award is still waiting.
        assertEquals(page.getString(R.string.mission_done_txt), signIn.getText().toString());
        signIn.performClick();
        // Waits for a dialog that has the coin view, not just any latest dialog, before reading
        // its value.
        AppStartDriver.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tvCoinValue) != null);
        Dialog coins = ShadowDialog.getLatestDialog();
        assertEquals("+10", ((TextView) coins.findViewById(R.id.tvCoinValue)).getText().toString());

        // A new activity instance loads the list again, so the received text must come from the
        // server's state, not from the first page.
        MissionAwardListActivity again = Robolectric.buildActivity(MissionAwardListActivity.class).setup().get();
        String received = again.getString(R.string.mission_award_received);
        AppStartDriver.await(() -> {
            TextView button = find(again.findViewById(R.id.missionList), "Sign in");
            return button != null && received.contentEquals(button.getText());
        });
    }
}
