/*
 * Shows the gesture lock over the app and checks each drawn pattern against the saved one through
 * PatternLockUtils. A match marks the activity unlocked, opens any screen a notification asked
 * for, and finishes; onDestroy then lets held requests show. Each wrong pattern of at least four
 * dots lowers the shown count of tries left. At five, the lock is cleared and the user is logged
 * out after half a second. Otherwise the wrong drawing is wiped after two seconds.
 */
package com.ralnebex.lovestar.setting.myself.privacysecurit;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.mainview.ShanLiaoActivity;
import com.ralnebex.lovestar.setting.myself.privacysecurit.gesturelock.PatternLockUtils;
import com.ralnebex.lovestar.setting.myself.privacysecurit.gesturelock.PatternLockView;
import com.ralnebex.lovestar.utils.Logout;
import com.ralnebex.lovestar.utils.ToastUtil;
import com.ralnebex.lovestar.unlock.pendingreq.PendingReqHelper;

import java.util.List;

/**
 * The gesture lock over the app: the saved pattern opens the app again (and the screen a tapped
 * notification was for). Five wrong patterns of at least four dots remove the lock and sign the
 * user out. Back sends the app to the background instead of passing the lock.
 */
public class UnlockGesturePwdActivity extends ShanLiaoActivity {

    private static final int MAX_ATTEMPTS = 5;

    protected PatternLockView mLockPatternView;
    protected TextView mHeadTextView;
    protected Animation mShakeAnim;
    protected final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Starts at 0 with each instance of this screen; only wrong patterns of four or more dots
     * raise it.
     */
    protected int mFailedPatternAttemptsSinceLastTimeout;
    /**
     * Set only after a correct pattern and read in onDestroy, after finish.
     */
    private boolean unlocked;

    protected final Runnable mClearPatternRunnable = () -> {
        // Null-checked because the runnable is posted with a delay.
        if (mLockPatternView != null) {
            mLockPatternView.clearPattern();
        }
    };

    /** Too many wrong patterns: the lock goes and the user signs in again. */
    protected final Runnable attemptLockout = () -> {
        showToast(getString(R.string.gesture_locked_out));
        PatternLockUtils.get().clearLock();
        Logout.logout();
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_unlock);
        mLockPatternView = (PatternLockView) findViewById(R.id.patternLockView);
        mHeadTextView = (TextView) findViewById(R.id.tvGestureHead);
        mShakeAnim = AnimationUtils.loadAnimation(this, R.anim.gesture_shake);
        mLockPatternView.setOnPatternListener(unlockListener);
    }

    protected void showToast(String text) {
        ToastUtil.show(this, text);
    }

    private final PatternLockView.OnPatternListener unlockListener = new PatternLockView.OnPatternListener() {
        @Override
        public void onPatternStart() {
            // A new drawing cancels the pending two-second clear of the last wrong one, so the new
            // drawing is not wiped midway.
            mLockPatternView.removeCallbacks(mClearPatternRunnable);
        }

        @Override
        public void onPatternCleared() {
            mLockPatternView.removeCallbacks(mClearPatternRunnable);
        }

        @Override
        public void onPatternCellAdded(List<PatternLockView.Cell> pattern) {
        }

        @Override
        public void onPatternDetected(List<PatternLockView.Cell> pattern) {
            if (PatternLockUtils.get().checkPattern(pattern)) {
                mLockPatternView.setDisplayMode(PatternLockView.DisplayMode.Correct);
                // Set before finish so onDestroy sees it; the pending screen starts first, so it
                // is waiting when the lock closes.
                unlocked = true;
                openPendingScreen();
                finish();
                return;
            }
            mLockPatternView.setDisplayMode(PatternLockView.DisplayMode.Wrong);
            if (pattern.size() >= 4) {
                mFailedPatternAttemptsSinceLastTimeout++;
                // Tries left after this one: the third wrong pattern shows 2 and the fifth shows
                // 0; a negative count leaves the text as it was.
                int retry = MAX_ATTEMPTS - mFailedPatternAttemptsSinceLastTimeout;
                if (retry >= 0) {
                    mHeadTextView.setText(String.format(getString(R.string.you_can_only_try), retry + ""));
                    mHeadTextView.setTextColor(Color.WHITE);
                    mHeadTextView.startAnimation(mShakeAnim);
                }
            } else {
                showToast(getString(R.string.gesture_too_short));
            }
            // Lockout waits 500 ms so the wrong display and last message show; the pattern is not
            // cleared then.
            if (mFailedPatternAttemptsSinceLastTimeout >= MAX_ATTEMPTS) {
                mHandler.postDelayed(attemptLockout, 500);
            } else {
                mLockPatternView.postDelayed(mClearPatternRunnable, 2000);
            }
        }
    };

    /** A notification tapped while the lock showed names the screen to open after it. */
    private void openPendingScreen() {
        Object pending = getIntent().getSerializableExtra("PENDING_INTENT_CLASS");
        // Only a Class extra is used; no extra, or one of another type, just closes the lock.
        if (pending instanceof Class) {
            // A copy of this intent, so the target screen gets the same extras.
            Intent intent = new Intent(getIntent());
            intent.setClass(this, (Class<?>) pending);
            // setFlags replaces every flag the copied intent carried, leaving only CLEAR_TOP.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The whole task goes back and the lock stays, so Back cannot pass it.
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Drops a pending lockout so it cannot run after the screen has closed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        if (unlocked) {
            // A call, kiss or shake held while the app was locked comes on the screen below.
            PendingReqHelper.get().checkShow();
        }
    }
}
