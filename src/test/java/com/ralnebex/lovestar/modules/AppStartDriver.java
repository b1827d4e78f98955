package com.ralnebex.lovestar.modules;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralnebex.inno.lovestar.client.javabehind.facade.PrivateChatFacade;
import com.ralnebex.inno.lovestar.client.javabehind.model.LbClientSettings;
import com.ralnebex.inno.lovestar.client.javabehind.model.Me;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.localserver.LocalServer;
import com.ralnebex.lovestar.modules.application.AppInitStart;
import com.ralnebex.lovestar.modules.splash.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Runs the app from its start for the job tests, as the host and the user would: the local server
 * (once per JVM; `lovestar.server` points the client at it), the launcher activity with its
 * permissions granted, then each next page the app starts.
 */
public final class AppStartDriver {

    public static LocalServer server;

    private AppStartDriver() {
    }

    /** Starts the local server before the client builds its configs. */
    public static synchronized void serverUp() throws Exception {
        if (server == null) {
            server = new LocalServer(0);
            server.start();
            System.setProperty("lovestar.server", server.address());
        }
    }

    /** Stops it after a class, so no later class's client is pointed at it. */
    public static synchronized void serverDown() {
        if (server != null) {
            server.stop();
            server = null;
            System.clearProperty("lovestar.server");
        }
    }

    /** Launches the app from the launcher and returns the page the splash goes on to. */
    public static Activity start() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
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
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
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

    /** A user registered on another device under this name (born 1 Jan 1995): as post() names them. */
    public static JsonObject registered(String phone, String nickname) {
        post("v1/usr/sndcd", "{\"mid\":\"" + phone + "\"}", null);
        return post("v1/usr/rgstr", "{\"mid\":\"" + phone + "\",\"unk\":\"" + nickname
                + "\",\"brthdy\":788918400000,\"cd\":\"" + server.captchaSentTo(phone) + "\"}", null);
    }

    /**
     * A user who registered (as Alan) and bound with a partner (Bo) on other devices logs in here
     * from the start. Returns the partner, as post() names them.
     */
    public static JsonObject boundCouple(String phone, String partnerPhone) {
        JsonObject partner = registered(partnerPhone, "Bo");
        String code = post("v1/cpl/ginvtdcd", "{}", partner).get("cd").getAsString();
        post("v1/cpl/vinvtdcd", "{\"cd\":" + code + "}", registered(phone, "Alan"));
        logIn(start(), phone);
        // Until the couple's chat room has come from the server, the app can't tell membership.
        long partnerId = partner.get("uid").getAsLong();
        await(() -> PrivateChatFacade.INSTANCE.getChatRoom(partnerId) != null
                && PrivateChatFacade.INSTANCE.getChatRoom(partnerId).getMembershipExpiryTime() != null);
        return partner;
    }

    /** The logged-in user as another device of theirs would name them to the server: uid and atk. */
    public static JsonObject me() {
        JsonObject me = new JsonObject();
        me.addProperty("uid", Me.get().getUserId());
        me.addProperty("atk", LbClientSettings.get().getToken());
        return me;
    }

    /** One API call to the local server from another device (as `user`, or none): the answer's data. */
    public static JsonObject post(String path, String data, JsonObject user) {
        String form = "data=" + URLEncoder.encode(data, StandardCharsets.UTF_8) + "&ver=1&devuuid=partner&dvtp=1&cid=0"
                + (user == null ? "" : "&uid=" + user.get("uid").getAsLong() + "&atk="
                + URLEncoder.encode(user.get("atk").getAsString(), StandardCharsets.UTF_8));
        try {
            HttpResponse<String> response = HttpClient.newHttpClient().send(
                    HttpRequest.newBuilder(URI.create("http://" + server.address() + "/" + path))
                            .header("Content-Type", "application/x-www-form-urlencoded")
                            .POST(HttpRequest.BodyPublishers.ofString(form)).build(),
                    HttpResponse.BodyHandlers.ofString());
            return JsonParser.parseString(response.body()).getAsJsonObject().getAsJsonObject("data");
        } catch (java.io.IOException | InterruptedException e) {
            throw new AssertionError(e);
        }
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
