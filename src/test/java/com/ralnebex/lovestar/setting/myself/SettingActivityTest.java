/*
 * Runs one long scenario against the settings page, in an order that matters. Each step reuses the
 * same settings activity, and the last step logs the user out. Values on the server are read by
 * posting a fresh login through the user's PartnerDevice and reading fields from its reply. Menu
 * rows are found by their title text through row(). Results from child pages go back by hand with
 * receiveResult, because Robolectric does not deliver them itself.
 */
package com.ralnebex.lovestar.setting.myself;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.gson.JsonObject;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.localserver.PartnerDevice;
import com.ralnebex.lovestar.modules.AppStartDriver;
import com.ralnebex.lovestar.modules.login.LoginActivity;
import com.ralnebex.lovestar.setting.myself.msgsetting.SetQuietPeriodActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job: the old settings. Notification sound off and a quiet period reach the server and the page
 * shows the period; About checks the version (none newer) and its hidden icon opens the network
 * environment on the current one; logging out ends the session on the server and opens login.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest extends AppStartDriver {

    @Test
    public void soundQuietPeriodAboutEnvironmentAndLogOut() throws Exception {
        AppStartDriver.mainPage("13800000140");
        PartnerDevice me = AppStartDriver.me();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        row(settings, R.string.notification_setting_title).performClick();
        Activity notify = AppStartDriver.next(settings);
        ((CompoundButton) notify.findViewById(R.id.sbSound)).setChecked(false);
        // Saving is a server round trip, so the test polls the login reply until its "es" field
        // reads "0".
        AppStartDriver.await(() -> setting(me, "es").equals("0"));
        // An idle round lets the notification page finish handling the save before the next tap.
        AppStartDriver.idle(1);
        notify.findViewById(R.id.rlNoDisturbing).performClick();
        SetQuietPeriodActivity quiet = AppStartDriver.next(notify);
        ((CompoundButton) quiet.findViewById(R.id.sbNoDisturbing)).setChecked(true);
        // Lets the switch's handler run before the pickers are set.
        AppStartDriver.idle(1);
        TimePicker start = quiet.findViewById(R.id.tpNoDisturbingPeriodStart);
        start.setHour(23);
        start.setMinute(0);
        TimePicker end = quiet.findViewById(R.id.tpNoDisturbingPeriodEnd);
        end.setHour(6);
        end.setMinute(30);
        quiet.getRightButton().performClick();
        // The quiet page finishes once the save is done, so isFinishing marks the point at which
        // the server holds the period.
        AppStartDriver.await(quiet::isFinishing);
        // The server keeps hours and minutes unpadded ("23:0"), while the notification page pads
        // them ("23:00") below.
        assertEquals("23:0", setting(me, "dnds"));
        assertEquals("6:30", setting(me, "dnde"));
        ShadowActivity returned = shadowOf(quiet);
        // getNextStartedActivityForResult returns the request the notification page made, so the
        // result matches that request.
        shadowOf(notify).receiveResult(shadowOf(notify).getNextStartedActivityForResult().intent,
                returned.getResultCode(), returned.getResultIntent());
        AppStartDriver.idle(2);
        assertEquals("23:00 -- 06:30", ((TextView) notify.findViewById(R.id.tvTime)).getText().toString());

        row(settings, R.string.myself_setting_about_app).performClick();
        Activity about = AppStartDriver.next(settings);
        about.findViewById(R.id.rlUpdate).performClick();
        // The version check is asynchronous, so the test waits until the latest dialog has a
        // message view before reading it.
        AppStartDriver.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage) != null);
        Dialog noNewer = ShadowDialog.getLatestDialog();
        assertEquals(about.getString(R.string.alert_version_nonewversion),
                ((TextView) noNewer.findViewById(R.id.tvMessage)).getText().toString());
        // Closes the dialog so that it does not cover the taps that follow.
        noNewer.findViewById(R.id.btnPositive).performClick();
        about.findViewById(R.id.ivIcon).performClick();
        Activity environment = AppStartDriver.next(about);
        assertTrue(((CompoundButton) environment.findViewById(R.id.rbInternet)).isChecked());

        ViewGroup rows = settings.findViewById(R.id.llSetMenuRootContainer);
        // Log out is taken to be the last row, so adding a row after it would change which row
        // this taps.
        rows.getChildAt(rows.getChildCount() - 1).performClick(); // log out
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();
        Activity login = AppStartDriver.awaitNext(settings);
        assertTrue(login.getClass().getName(), login instanceof LoginActivity);
        // post fails with an AssertionError once the server no longer accepts this user's session.
        assertThrows(AssertionError.class, () -> me.post("v1/usr/prfl", "{}")); // the session is gone
    }

    /** The clickable part of the settings row with this title. */
    private static android.view.View row(Activity page, int title) {
        // Rows are matched on their title text against the string resource, so a row without a
        // title view is skipped.
        ViewGroup rows = page.findViewById(R.id.llSetMenuRootContainer);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView text = rows.getChildAt(i).findViewById(R.id.tvTitle);
            if (text != null && text.getText().toString().equals(page.getString(title))) {
                // rlContent is returned because it is the part of the row that takes the click.
                return rows.getChildAt(i).findViewById(R.id.rlContent);
            }
        }
        // An AssertionError that names the missing title fails the test with a readable message.
        throw new AssertionError("no row " + page.getString(title));
    }

    /** A setting as the server holds it: what a login from another device is given. */
    private static String setting(PartnerDevice me, String key) {
        // A login from another device gets the user's stored settings back in its reply.
        JsonObject user = me.post("v1/usr/lgn", "{}");
        // A missing key gives an empty string, so the await checks above compare false instead of
        // throwing.
        return user.has(key) ? user.get(key).getAsString() : "";
    }
}
