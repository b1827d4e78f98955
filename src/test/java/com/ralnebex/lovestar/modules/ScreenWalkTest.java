/*
 * Walks the first-run path by simulated touches only, on a 360 by 740 dp xxhdpi screen with native
 * graphics so views get real pixel sizes: login, profile, identity, bind ways, invite code,
 * invitation dialog, then the main page's "My" tab. touch first calls shown, then sends a down and
 * an up at the view's centre through the root view, so a view lying over the target would take the
 * press. type touches a field before setting its text.
 */
package com.ralnebex.lovestar.modules;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.dialog.InvitationDialog;
import com.ralnebex.lovestar.localserver.PartnerDevice;
import com.ralnebex.lovestar.widget.input.VerifyCodeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The screens from the start on a phone of 360 by 740 dp, walked by touch: each control the user
 * types into or taps has a size, lies on the screen and takes a touch at its centre.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xxhdpi")
public class ScreenWalkTest extends AppStartDriver {

    @Test
    public void startScreensAreUsableByTouch() {
        // The partner is registered and its invite code read before the app starts, so the code
        // exists when it is typed later.
        PartnerDevice partner = PartnerDevice.register("13900000071", "Bo");
        String code = partner.post("v1/cpl/ginvtdcd", "{}").get("cd").getAsString();

        Activity login = start();
        type(login.findViewById(R.id.etUserNumber), "13800000071");
        touch(login.findViewById(R.id.btnGetCaptcha));
        // The captcha is sent asynchronously by the local server, so it is only read once the
        // server has recorded it for this number.
        await(() -> server.captchaSentTo("13800000071") != null);
        touch(login.findViewById(R.id.cbPrivacyAgreement));
        shown(login.findViewById(R.id.mGoNextLayout));
        type(login.findViewById(R.id.edtCaptcha), server.captchaSentTo("13800000071"));

        Activity profile = awaitNext(login);
        type(profile.findViewById(R.id.etNickName), "Alan");
        touch(profile.findViewById(R.id.tvMale));
        touch(profile.findViewById(R.id.tvBirthDay));
        // The birthday picker is dismissed; the walk only checks that the birthday field takes a
        // touch.
        ShadowDialog.getLatestDialog().dismiss();
        touch(profile.findViewById(R.id.btCommit));

        Activity identity = awaitNext(profile);
        // The avatar is set through the server as the user, because no photo picker runs in this
        // test.
        me().post("v1/usr/edt", "{\"avtr\":\"a.png\"}");
        touch(identity.findViewById(R.id.rl_status_love));
        Activity ways = awaitNext(identity);
        shown(ways.findViewById(R.id.btnInviteLover));
        touch(ways.findViewById(R.id.btnReceivedMatchCode));

        Activity input = awaitNext(ways);
        VerifyCodeView codeView = input.findViewById(R.id.inputInviteCodeView);
        type((EditText) codeView.getChildAt(0), code); // pasted into the first box
        touch(input.findViewById(R.id.btnValidateCode));
        // All shown dialogs are searched, not just the latest, so another dialog opened later does
        // not hide the invitation.
        await(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof InvitationDialog));
        Dialog invitation = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof InvitationDialog).findFirst().get();
        touch(invitation.findViewById(R.id.bt_ok));

        Activity main = awaitNext(input);
        // Two seconds on the main looper let the main page load and lay out before its tabs are
        // checked.
        idle(2);
        shown(main.findViewById(R.id.tabContainerView));
        ViewGroup indicator = main.findViewById(R.id.bottomIndicator);
        // The tab views sit two levels inside the indicator, as its first child's first child.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) indicator.getChildAt(0)).getChildAt(0);
        touch(tabs.getChildAt(1)); // "My"
        ViewGroup rows = main.findViewById(R.id.ll_usercenter_proterty);
        for (int i = 0; i < rows.getChildCount(); i++) {
            shown(rows.getChildAt(i).findViewById(R.id.rl_widget_usercenter));
        }
        // The last "My" row is tapped, and the walk only requires that main starts some page from
        // it.
        touch(rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.rl_widget_usercenter));
        awaitNext(main);
    }

    /** The view has a size and lies whole on the screen. */
    static void shown(View v) {
        String name = name(v);
        int[] at = new int[2];
        // At xxhdpi (3 px per dp) the screen is 1080 by 2220 px. A 300 by 150 px view at 900,100
        // fails, since 900 + 300 = 1200 > 1080.
        v.getLocationOnScreen(at);
        DisplayMetrics screen = v.getResources().getDisplayMetrics();
        assertTrue(name + " is not shown", v.isShown());
        assertTrue(name + " is " + v.getWidth() + "x" + v.getHeight() + " px", v.getWidth() > 0 && v.getHeight() > 0);
        assertTrue(name + " is off the screen at " + at[0] + "," + at[1], at[0] >= 0 && at[1] >= 0
                && at[0] + v.getWidth() <= screen.widthPixels && at[1] + v.getHeight() <= screen.heightPixels);
    }

    /** A finger on the view's centre: the view itself, not one lying over it, is pressed, then clicked. */
    static void touch(View v) {
        shown(v);
        View root = v.getRootView();
        int[] at = new int[2];
        // Window coordinates are used because events dispatched to the root view are
        // window-relative. A 400 by 120 px view at 100,200 is touched at 300,260.
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Running the looper past the tap timeout lets a delayed pressed state, as set inside a
        // scrolling parent, take effect before isPressed is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getTapTimeout() + 10));
        boolean pressed = v.isPressed();
        // The up event is sent before the assertion, so the gesture always ends. The click then
        // runs during the following one-second idle.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, y, 0));
        assertTrue(name(v) + " is not reached by a touch", pressed);
        idle(1);
    }

    static String name(View v) {
        // A view without a positive id is named by its class instead of a resource entry name.
        return v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : v.getClass().getSimpleName();
    }

    static void type(EditText field, String text) {
        // Touching first proves the field is reachable on screen before its text is set directly.
        touch(field);
        field.setText(text);
    }
}
