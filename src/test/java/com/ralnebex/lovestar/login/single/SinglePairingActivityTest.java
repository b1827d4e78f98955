/*
 * Drives stranger pairing from both ends. singleMan logs in a man and starts the message service;
 * single registers a woman on another device and answers the questionnaire through the API, which
 * puts her in the pool. The test walks the app user through gender choice, the questionnaire and
 * the location permission until the matching screen waits. Her joining moves it to the success
 * screen and then to the main tabs. confirmPanel waits for the homepage's confirm panel, both
 * sides confirm, and the partner's couple record must name the app user. tap, single, singleMan
 * and confirmPanel are also used by the other single tests.
 */
package com.ralnebex.lovestar.login.single;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import com.google.gson.JsonArray;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.homepage.HomepageActivity;
import com.ralnebex.lovestar.localserver.PartnerDevice;
import com.ralnebex.lovestar.login.bind.BindLoverTransitionActivity;
import com.ralnebex.lovestar.mainview.MainTabActivity;
import com.ralnebex.lovestar.modules.AppStartDriver;
import com.ralnebex.lovestar.service.MessageService;
import com.ralnebex.lovestar.utils.PermissionRegister;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Job: stranger pairing. A single answers the questionnaire, allows the location and waits in the
 * pool; another single joins and the two are matched; both confirm and they stay bound.
 */
@RunWith(RobolectricTestRunner.class)
public class SinglePairingActivityTest extends AppStartDriver {

    /** A tap after the screen's half-second guard against double taps. */
    static void tap(Activity screen, int id) throws InterruptedException {
        // 600 ms is 100 ms past the 500 ms guard, so the click is not dropped as a double tap.
        Thread.sleep(600);
        AppStartDriver.idle(1);
        screen.findViewById(id).performClick();
        AppStartDriver.idle(1);
    }

    /** Another single, a woman looking for a man, answers every question with A. */
    static PartnerDevice single(String phone) {
        // Each call needs a phone not yet registered in the same run, since register signs up a
        // new user.
        PartnerDevice her = PartnerDevice.register(phone, "Eve");
        her.post("v1/usr/edt", "{\"gndr\":2}");
        JsonArray answers = new JsonArray();
        // The questions come from the server, so every qid it lists gets answer A, whatever the
        // count.
        her.post("sngl/gi", "{}").getAsJsonArray("qstnl").forEach(q -> answers.add(com.google.gson.JsonParser.parseString(
                "{\"qid\":" + q.getAsJsonObject().get("qid") + ",\"answr\":\"A\"}")));
        her.post("sngl/si", "{\"sxornttn\":1,\"qa\":" + answers + "}");
        return her;
    }

    /** A man born 1995, single, logged in from the start, the app's service running. */
    static PartnerDevice singleMan(String phone) {
        // Logs the app user in before the service is built, so the service starts with a logged-in
        // user.
        AppStartDriver.mainPage(phone);
        PartnerDevice me = AppStartDriver.me();
        // The profile is edited through the API before any screen reads it.
        me.post("v1/usr/edt", "{\"gndr\":1,\"brthdy\":788918400000}");
        // The host runs the service the Application asked for.
        Robolectric.buildService(MessageService.class,
                new Intent(RuntimeEnvironment.getApplication(), MessageService.class)).create().startCommand(0, 1);
        return me;
    }

    /** The old homepage, once it shows a matched pair's confirm panel. */
    static ActivityController<HomepageActivity> confirmPanel() {
        // setup runs create, start and resume; the panel becomes visible only after the homepage
        // has loaded the pair's state.
        ActivityController<HomepageActivity> home = Robolectric.buildActivity(HomepageActivity.class).setup();
        AppStartDriver.await(() -> home.get().findViewById(R.id.layout_single).getVisibility() == View.VISIBLE);
        return home;
    }

    @Test
    public void answeredSinglesAreMatchedAndBoundWhenBothConfirm() throws Exception {
        PartnerDevice me = singleMan("13950000001");
        Activity choose = Robolectric.buildActivity(BindLoverTransitionActivity.class).setup().get();
        choose.findViewById(R.id.btnSinglePair).performClick();
        Activity pairing = AppStartDriver.next(choose);
        AppStartDriver.await(() -> pairing.findViewById(R.id.btnBeginTest).getVisibility() == View.VISIBLE);
        // tap is used instead of a bare click so the half-second guard does not drop the gender
        // choice or the start button.
        tap(pairing, R.id.ivHaveGenderGirl);
        tap(pairing, R.id.btnBeginTest);
        Activity test = AppStartDriver.next(pairing);
        // Three taps on the top card, each past the guard, take the questionnaire to its end.
        for (int i = 0; i < 3; i++) tap(test, R.id.cardTop);
        tap(test, R.id.tvStartParing);
        Activity location = AppStartDriver.next(test);
        AppStartDriver.idle(2);
        // The location screen must have asked for the permission with the register's request code.
        assertEquals(PermissionRegister.REQUEST_CODE_ASK_LOCATION, shadowOf(location).getLastRequestedPermission().requestCode);
        // Takes the system dialog off the started-activity queue, so awaitNext(location) below
        // returns the matching screen.
        shadowOf(location).getNextStartedActivity(); // the system's dialog: the user allows
        // The last known location and the permission are set before the result is delivered, so
        // they are already in place when the screen handles it.
        Location here = new Location(LocationManager.GPS_PROVIDER); // where the phone was last
        here.setLatitude(31.23);
        here.setLongitude(121.47);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The permission result is delivered by hand, as the system would after the user allows.
        location.onRequestPermissionsResult(PermissionRegister.REQUEST_CODE_ASK_LOCATION, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Activity matching = AppStartDriver.awaitNext(location);
        assertTrue(matching instanceof SingleMatchingActivity);

        // Her entry into the pool is what moves the waiting screen on.
        PartnerDevice her = single("13950000002");
        Activity matched = AppStartDriver.awaitNext(matching);
        assertTrue(matched instanceof SingleMatchSuccessfulActivity);
        AppStartDriver.await(() -> shadowOf(matched).peekNextStartedActivity() != null);
        assertEquals(MainTabActivity.class.getName(), shadowOf(matched).getNextStartedActivity().getComponent().getClassName());

        ActivityController<HomepageActivity> home = confirmPanel();
        View confirmView = home.get().findViewById(R.id.layout_single);
        // The app user confirms first; the disabled unbind button shows the wait for her.
        home.get().findViewById(R.id.bt_bind).performClick();
        AppStartDriver.await(() -> !home.get().findViewById(R.id.bt_unbind).isEnabled()); // waits for her
        // Her confirmation goes through the API, as on her phone.
        her.post("sngl/cnfrm", "{}");
        AppStartDriver.idle(2);
        // The panel is checked only after a pause and resume of the homepage.
        home.pause().resume();
        AppStartDriver.await(() -> confirmView.getVisibility() == View.GONE);
        // The binding is checked from her side, through her couple record.
        assertEquals(me.uid, her.post("v1/cpl/indx", "{}").getAsJsonObject("cpl").get("uid").getAsLong());
    }
}
