/*
 * Reuses the unlock screen from UnlockGesturePwdActivity to confirm the current gesture before a
 * lock change. It installs its own pattern listener. After a correct pattern, the
 * INTENT_KEY_GESTURE extra decides the action: clear the saved lock, or open
 * CreateGestureActivity. The screen then finishes. A wrong pattern of four or more cells
 * increments the inherited failure counter, and reaching 5 schedules attemptLockout.
 */
package com.ralnebex.lovestar.setting.myself.privacysecurit;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;

import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.shake.VibrationController;
import com.ralnebex.lovestar.setting.myself.privacysecurit.gesturelock.PatternLockUtils;
import com.ralnebex.lovestar.setting.myself.privacysecurit.gesturelock.PatternLockView;
import com.ralnebex.lovestar.utils.CommonFunc;

import java.util.List;

/**
 * 验证手势确认页面
 */
public class EnsureGestureActivity extends UnlockGesturePwdActivity {
    private String intentKeyGesture;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the inherited view's listener with this screen's confirm-and-act listener. It
        // runs after super.onCreate, which must have set mLockPatternView.
        mLockPatternView.setOnPatternListener(patternListener);
        initExtra();
    }

    @Override
    protected void setStatusBarTranslucent() {
        // 让应用主题内容占用系统状态栏的空间,
        // 应用主题内容不为系统状态栏预留空间
        CommonFunc.setStatusBarFullScreen(this);
    }

    private void initExtra() {
        intentKeyGesture = getIntent().getStringExtra("INTENT_KEY_GESTURE");
    }

    protected PatternLockView.OnPatternListener patternListener = new PatternLockView.OnPatternListener() {

        @Override
        public void onPatternStart() {
            // Cancels any pending clear so that a new drawing is not wiped while the user is still
            // drawing.
            mLockPatternView.removeCallbacks(mClearPatternRunnable);
            patternInProgress();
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
            if (pattern == null) {
                return;
            }
            if (PatternLockUtils.get().checkPattern(pattern)) {
                mLockPatternView.setDisplayMode(PatternLockView.DisplayMode.Correct);
                VibrationController.getInstance().vibrateOnce(EnsureGestureActivity.this);
                // Any other extra value, including none, just finishes after a correct pattern
                // without changing the lock.
                if ("INTENT_KEY_CLOSE_GESTURE".equals(intentKeyGesture)) {
                    PatternLockUtils.get().clearLock();
                } else if ("INTENT_KEY_RESET_GESTURE".equals(intentKeyGesture)) {
                    Intent intent = new Intent();
                    intent.setClass(EnsureGestureActivity.this, CreateGestureActivity.class);
                    startActivity(intent);
                }
                EnsureGestureActivity.this.finish();
            } else {
                // Wrong
                mLockPatternView.setDisplayMode(PatternLockView.DisplayMode.Wrong);
                // Only patterns of four or more cells count as failures. For example, on the first
                // counted failure the counter goes 0→1, so retry is 4. On the fifth, retry is 0
                // and the try_wrong_times toast is added. A negative retry skips the header
                // update.
                if (pattern.size() >= 4) { // 输入不少于4个点的错误处理
                    mFailedPatternAttemptsSinceLastTimeout++;
                    int retry = 5 - mFailedPatternAttemptsSinceLastTimeout;
                    if (retry >= 0) {
                        if (retry == 0) {
                            showToast(getString(R.string.try_wrong_times));
                        }
                        mHeadTextView.setText(String.format(getString(R.string.you_can_only_try), retry + ""));
                        mHeadTextView.setTextColor(Color.WHITE);
                        mHeadTextView.startAnimation(mShakeAnim);
                    }
                } else { // 输入少于4个点的错误处理
                    showToast("输入长度不够，请重试");
                }

                // At five or more failures, attemptLockout runs after 500 ms. Otherwise the wrong
                // pattern is cleared after 2 s.
                if (mFailedPatternAttemptsSinceLastTimeout >= 5) {
                    mHandler.postDelayed(attemptLockout, 500);
                } else {
                    mLockPatternView.postDelayed(mClearPatternRunnable, 2000);
                }
            }
        }

        private void patternInProgress() {

        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is routed to onBackPressed and consumed, so super.onKeyDown never sees it.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                onBackPressed();
                return true;

            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
