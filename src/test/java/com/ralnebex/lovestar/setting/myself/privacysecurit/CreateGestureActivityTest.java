/*
 * Sets a gesture lock through privacy and security by drawing the same pattern twice, then checks
 * the unlock screen that appears on return from the background. draw() turns dot numbers into
 * touch events on the lock view and is shared with UnlockGesturePwdActivityTest.
 */
package com.ralnebex.lovestar.setting.myself.privacysecurit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.modules.AppStartDriver;
import com.ralnebex.lovestar.setting.myself.privacysecurit.gesturelock.PatternLockView;
import com.ralnebex.lovestar.utils.ApplicationStatusManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Job: a logged-in user sets a gesture lock (drawn twice); when the app comes back from the
 * background the unlock screen asks for it, refuses a wrong pattern and lets the right one in.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateGestureActivityTest extends AppStartDriver {

    /** Drags a finger over the dots, numbered 0 (top left) to 8 (bottom right). */
    static void draw(Activity screen, int... dots) {
        PatternLockView view = screen.findViewById(R.id.patternLockView);
        // A cell is a third of the shorter side, so the three by three grid stays square and
        // centred in the view.
        float cell = Math.min(view.getWidth(), view.getHeight()) / 3f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < dots.length; i++) {
            // Example: in a 480 by 600 view the cell is 160; dot 5 is column 2, row 1, giving x =
            // 0 + 160 × 2.5 = 400 and y = 60 + 160 × 1.5 = 300.
            float x = (view.getWidth() - cell * 3) / 2f + cell * (dots[i] % 3 + 0.5f);
            float y = (view.getHeight() - cell * 3) / 2f + cell * (dots[i] / 3 + 0.5f);
            // The first dot presses down and each later dot is a move, so a pattern is one
            // continuous drag.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            // Every event carries the same time t and no meta state, because only the positions
            // matter to the view.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
            if (i == dots.length - 1) {
                // The finger lifts at the last dot, which ends the pattern; a single dot gives a
                // down followed by an up.
                view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        // Idle rounds let the lock view's posted callbacks run before the caller checks the
        // result.
        AppStartDriver.idle(3);
    }

    @Test
    public void createdPatternUnlocksTheAppAndAWrongOneDoesNot() {
        AppStartDriver.mainPage("13800000141");
        ActivityController<PrivacySecurityActivity> privacy =
                Robolectric.buildActivity(PrivacySecurityActivity.class).setup();
        privacy.get().findViewById(R.id.rlGestureLock).performClick();
        Activity gesturePwd = AppStartDriver.next(privacy.get());
        gesturePwd.findViewById(R.id.rlSetGestureLock).performClick();
        Activity create = AppStartDriver.next(gesturePwd);
        // The pattern runs along the top row and then down to the middle right.
        draw(create, 0, 1, 2, 5);
        assertEquals(create.getString(R.string.gesture_draw_again),
                ((TextView) create.findViewById(R.id.tvGestureHead)).getText().toString());
        draw(create, 0, 1, 2, 5);
        assertTrue(create.isFinishing());

        // Marking the app as backgrounded and cycling the privacy page's lifecycle makes the
        // return to the foreground start the unlock screen.
        ApplicationStatusManager.getIns().onEnteredBackground();
        privacy.pause().stop().restart().start().resume();
        Activity unlock = AppStartDriver.next(privacy.get());
        assertTrue(unlock.getClass().getName(), unlock instanceof UnlockGesturePwdActivity);
        // The wrong pattern, the left column then the bottom middle, leaves the unlock screen
        // open.
        draw(unlock, 0, 3, 6, 7);
        assertFalse(unlock.isFinishing());
        draw(unlock, 0, 1, 2, 5);
        assertTrue(unlock.isFinishing());
    }
}
