package com.ralnebex.lovestar.modules;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.ralnebex.inno.lovestar.client.javabehind.facade.PrivateChatFacade;
import com.ralnebex.inno.lovestar.client.javabehind.model.LbClientSettings;
import com.ralnebex.inno.lovestar.client.javabehind.model.Me;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.localserver.LocalServer;
import com.ralnebex.lovestar.localserver.PartnerDevice;
import com.ralnebex.lovestar.modules.application.AppInitStart;
import com.ralnebex.lovestar.modules.splash.SplashActivity;
import com.ralnebex.lovestar.widget.UserCenterItemWidget;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs the app from its start for the job tests, as the host and the user would: the local server
 * (once per JVM; `lovestar.server` points the client at it), the launcher activity with its
 * permissions granted, then each next page the app starts. Job test classes extend it, so the
 * server is up for the class.
 */
public abstract class AppStartDriver {

    public static LocalServer server;
    /** The pages the app opened, in order, as the host holds them. */
    private static final List<ActivityController<?>> PAGES = new ArrayList<>();

    protected AppStartDriver() {
    }

    /** Starts the local server before the client builds its configs. */
    @BeforeClass
    public static synchronized void serverUp() throws Exception {
        if (server == null) {
            server = new LocalServer(0);
            server.start();
            System.setProperty("lovestar.server", server.address());
        }
    }

    /** Stops it after a class, so no later class's client is pointed at it. */
    @AfterClass
    public static synchronized void serverDown() {
        if (server != null) {
            server.stop();
            server = null;
            System.clearProperty("lovestar.server");
        }
    }

    /** Launches the app from the launcher and returns the page the splash goes on to. */
    public static Activity start() {
        return start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    /** Launches the app by this intent (the launcher's, or a link's the browser hands on). */
    public static Activity start(Intent launch) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA);
        Activity splash = open(Robolectric.buildActivity(SplashActivity.class, launch));
        await(AppInitStart.INSTANCE::getWhetherCompleteInitializationAction);
        idle(2);
        return next(splash);
    }

    /** The activity that `from` (or the app) started, created and resumed. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("no page started from " + from.getClass().getSimpleName(), intent);
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return open(Robolectric.buildActivity(type, intent));
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static <T extends Activity> T open(ActivityController<T> page) {
        PAGES.add(page);
        return page.setup().get();
    }

    /** The user leaves the app (Home) and comes back to `top`: every page stops, the finished ones go. */
    public static void leaveAndReturn(Activity top) {
        ActivityController<?> back = null;
        for (ActivityController<?> page : PAGES) {
            if (page.get().isDestroyed()) continue;
            page.pause().stop();
            if (page.get() == top) back = page;
            else if (page.get().isFinishing()) page.destroy();
        }
        idle(1);
        back.restart().start().resume();
    }

    /** Waits (running the UI thread) until the app started a page from `from`, and opens it. */
    public static <T extends Activity> T awaitNext(Activity from) {
        await(() -> shadowOf(from).peekNextStartedActivity() != null
                || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return next(from);
    }

    /** On the login page: a phone number, its text captcha from the server, and the page after. */
    public static <T extends Activity> T logIn(Activity login, String phone) {
        ((EditText) login.findViewById(R.id.etUserNumber)).setText(phone);
        login.findViewById(R.id.btnGetCaptcha).performClick();
        await(() -> server.captchaSentTo(phone) != null);
        idle(1);
        login.findViewById(R.id.cbPrivacyAgreement).performClick(); // agrees to the terms
        ((EditText) login.findViewById(R.id.edtCaptcha)).setText(server.captchaSentTo(phone));
        return awaitNext(login);
    }

    /** A returning user from the start: registered on a first run, the session kept: the main page. */
    public static Activity mainPage(String phone) {
        logIn(start(), phone);
        return start();
    }

    /** A user registered from the start, whom the partner then binds by invite code: the main page follows. */
    public static Activity bound(String phone, PartnerDevice partner) {
        Activity profile = logIn(start(), phone);
        String code = me().post("v1/cpl/ginvtdcd", "{}").get("cd").getAsString();
        partner.post("v1/cpl/vinvtdcd", "{\"cd\":" + code + "}");
        return awaitNext(profile);
    }

    /**
     * A user who registered (as Alan, with a birthday) and bound with the partner on another
     * device logs in here from the start, and waits until the couple's chat room has come.
     */
    public static void boundCouple(String phone, PartnerDevice partner) {
        String code = partner.post("v1/cpl/ginvtdcd", "{}").get("cd").getAsString();
        PartnerDevice other = PartnerDevice.register(phone, "Alan");
        other.post("v1/usr/edt", "{\"brthdy\":788918400000}");
        other.post("v1/cpl/vinvtdcd", "{\"cd\":" + code + "}");
        logIn(start(), phone);
        // Until the room has come from the server, the app can't tell the couple's membership.
        await(() -> PrivateChatFacade.INSTANCE.getChatRoom(partner.uid) != null
                && PrivateChatFacade.INSTANCE.getChatRoom(partner.uid).getMembershipExpiryTime() != null);
    }

    /** The app's logged-in user, calling the server as if from another of its devices. */
    public static PartnerDevice me() {
        return new PartnerDevice(Me.get().getUserId(), LbClientSettings.get().getToken());
    }

    /** On the main page: the "My" tab's row of that title, tapped, and the page it opens. */
    public static <T extends Activity> T myRow(Activity main, int title) {
        ((ViewPager) main.findViewById(R.id.tabContainerView)).setCurrentItem(1);
        idle(1);
        ViewGroup rows = main.findViewById(R.id.ll_usercenter_proterty);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (((UserCenterItemWidget) rows.getChildAt(i)).getPropertyTitle().equals(main.getString(title))) {
                rows.getChildAt(i).findViewById(R.id.rl_widget_usercenter).performClick();
            }
        }
        return awaitNext(main);
    }

    public static void await(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    public static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
