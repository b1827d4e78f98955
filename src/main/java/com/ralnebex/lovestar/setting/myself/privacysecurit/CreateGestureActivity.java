/*
 * Creates the gesture lock in two drawings. The first pattern of four or more dots is kept. The
 * second must then match it cell for cell before it is saved through PatternLockUtils and the
 * screen closes. A short drawing shows an error and is cleared after one second, while the step
 * stays the same. A mismatch shows an error and sends the user back to the first drawing.
 */
package com.ralnebex.lovestar.setting.myself.privacysecurit;

import android.os.Bundle;
import android.widget.TextView;

import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.mainview.ShanLiaoActivityWithBack;
import com.ralnebex.lovestar.setting.myself.privacysecurit.gesturelock.PatternLockUtils;
import com.ralnebex.lovestar.setting.myself.privacysecurit.gesturelock.PatternLockView;
import com.ralnebex.lovestar.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Sets the gesture lock: a pattern of at least four dots is drawn, then drawn again the same way,
 * and saved.
 */
public class CreateGestureActivity extends ShanLiaoActivityWithBack {

    private PatternLockView patternLockView;
    private TextView headTextView;
    /**
     * Null while the first drawing is awaited; holds that drawing until the confirmation.
     */
    private List<PatternLockView.Cell> firstPattern;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_unlock);
        patternLockView = (PatternLockView) findViewById(R.id.patternLockView);
        headTextView = (TextView) findViewById(R.id.tvGestureHead);
        headTextView.setText(R.string.gesture_draw_new);
        patternLockView.setOnPatternListener(new PatternLockView.OnPatternListener() {
            @Override
            public void onPatternStart() {
            }

            @Override
            public void onPatternCleared() {
            }

            @Override
            public void onPatternCellAdded(List<PatternLockView.Cell> pattern) {
            }

            @Override
            public void onPatternDetected(List<PatternLockView.Cell> pattern) {
                onPattern(pattern);
            }
        });
    }

    private void onPattern(List<PatternLockView.Cell> pattern) {
        // The step is left as it was, so a short second drawing keeps the first one.
        if (pattern.size() < 4) {
            patternLockView.setDisplayMode(PatternLockView.DisplayMode.Wrong);
            headTextView.setText(R.string.gesture_too_short);
            patternLockView.postDelayed(patternLockView::clearPattern, 1000);
            return;
        }
        if (firstPattern == null) {
            // Kept as its own list, so later changes to the list passed in cannot change it.
            firstPattern = new ArrayList<>(pattern);
            headTextView.setText(R.string.gesture_draw_again);
            patternLockView.clearPattern();
        } else if (sameCells(firstPattern, pattern)) {
            PatternLockUtils.get().saveLockPattern(pattern);
            ToastUtil.show(this, getString(R.string.gesture_created));
            finish();
        } else {
            // Dropping the first drawing forces both drawings again; the wrong display is cleared
            // after one second.
            firstPattern = null;
            patternLockView.setDisplayMode(PatternLockView.DisplayMode.Wrong);
            headTextView.setText(R.string.gesture_not_match);
            patternLockView.postDelayed(patternLockView::clearPattern, 1000);
        }
    }

    /**
     * Order matters: 0,1,2,5 against 0,1,2,4 fails at the last cell, and the same cells in another
     * order fail too.
     */
    private static boolean sameCells(List<PatternLockView.Cell> a, List<PatternLockView.Cell> b) {
        if (a.size() != b.size()) {
            return false;
        }
        for (int i = 0; i < a.size(); i++) {
            if (a.get(i).getIndex() != b.get(i).getIndex()) {
                return false;
            }
        }
        return true;
    }
}
