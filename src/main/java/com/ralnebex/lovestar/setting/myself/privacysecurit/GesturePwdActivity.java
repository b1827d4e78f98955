/*
 * Settings screen for the gesture lock. Each resume checks whether a saved pattern exists and
 * shows the matching group of options. The set row opens CreateGestureActivity. The close and
 * reset rows open EnsureGestureActivity with an INTENT_KEY_GESTURE extra that tells it what to do
 * after confirmation. A toggle stores whether the gesture path is drawn, under the
 * IS_NEED_GESTURE_PATH default.
 */
package com.ralnebex.lovestar.setting.myself.privacysecurit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.lanvevo.android.cache.UserDefaultUtils;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.mainview.ShanLiaoActivityWithBack;
import com.ralnebex.lovestar.setting.myself.privacysecurit.gesturelock.PatternLockUtils;
import com.ralnebex.lovestar.utils.ViewUtils;

/**
 * 手势锁页面
 */
public class GesturePwdActivity extends ShanLiaoActivityWithBack implements View.OnClickListener {

    private ToggleButton tbShowGesturePath;
    private LinearLayout llHadLock;
    private LinearLayout llNotHadLock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_pwd);
        initView();
    }

    private void initView() {
        llHadLock = (LinearLayout) findViewById(R.id.llHadLock);
        llNotHadLock = (LinearLayout) findViewById(R.id.llNotHadLock);
        RelativeLayout rlSetGestureLock = (RelativeLayout) findViewById(R.id.rlSetGestureLock);
        RelativeLayout rlCloseGestureLock = (RelativeLayout) findViewById(R.id.rlCloseGestureLock);
        RelativeLayout rlResetGestureLock = (RelativeLayout) findViewById(R.id.rlResetGestureLock);
        tbShowGesturePath = (ToggleButton) findViewById(R.id.tbShowGesturePath);

        // 加载手势解锁路径设置
        tbShowGesturePath.setChecked(UserDefaultUtils.loadBooleanDefaultTrue("IS_NEED_GESTURE_PATH"));

        // Each row gets a listener only if the layout contains it, so a layout without a row does
        // not throw here.
        if (rlSetGestureLock != null) {
            rlSetGestureLock.setOnClickListener(this);
        }
        if (rlCloseGestureLock != null) {
            rlCloseGestureLock.setOnClickListener(this);
        }
        if (rlResetGestureLock != null) {
            rlResetGestureLock.setOnClickListener(this);
        }

        tbShowGesturePath.setOnClickListener(this);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    @Override
    protected void onResume() {
        // This runs on every resume, so after EnsureGestureActivity clears the lock or
        // CreateGestureActivity saves one, the visible group already matches the new state.
        if (PatternLockUtils.get().savedPatternExists()) {
            ViewUtils.setViewShow(llHadLock);
            ViewUtils.setViewHide(llNotHadLock);
        } else {
            ViewUtils.setViewShow(llNotHadLock);
            ViewUtils.setViewHide(llHadLock);
        }

        super.onResume();
    }

    @Override
    protected String getTitleString() {
        return getString(R.string.password_lock);
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.rlSetGestureLock: // 设置手势锁
                intent.setClass(GesturePwdActivity.this, CreateGestureActivity.class);
                startActivity(intent);
                break;
            case R.id.rlCloseGestureLock: // 关闭手势锁
                intent.setClass(GesturePwdActivity.this, EnsureGestureActivity.class);
                // EnsureGestureActivity compares this value literally. The close value clears the
                // lock after a correct pattern.
                intent.putExtra("INTENT_KEY_GESTURE", "INTENT_KEY_CLOSE_GESTURE");
                startActivity(intent);
                break;
            case R.id.rlResetGestureLock: // 重设手势锁
                intent.setClass(GesturePwdActivity.this, EnsureGestureActivity.class);
                // The reset value makes EnsureGestureActivity open CreateGestureActivity after a
                // correct pattern.
                intent.putExtra("INTENT_KEY_GESTURE", "INTENT_KEY_RESET_GESTURE");
                startActivity(intent);
                break;
            case R.id.tbShowGesturePath: // 设置显示手势轨迹
                setNeedGesturePath();
                break;
            default:
                break;
        }
    }

    /**
     * 设置是否显示手势路径
     */
    private void setNeedGesturePath() {
        // The ToggleButton has already flipped its state before onClick runs, so the saved flag
        // matches what the user now sees.
        if (tbShowGesturePath.isChecked()) {
            UserDefaultUtils.saveBoolean("IS_NEED_GESTURE_PATH", true);
        } else {
            UserDefaultUtils.saveBoolean("IS_NEED_GESTURE_PATH", false);
        }
    }
}
