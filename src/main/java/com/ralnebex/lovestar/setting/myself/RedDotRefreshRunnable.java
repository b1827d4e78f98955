/*
 * Applies the two red dot flags that SettingActivity computed off the UI thread to its
 * notification and about rows, once posted through UiHandlers.
 */
package com.ralnebex.lovestar.setting.myself;

import android.app.Activity;

import com.lanvevo.android.utils.UiRunnable;

class RedDotRefreshRunnable extends UiRunnable {
    final SettingActivity settingActivity;

    RedDotRefreshRunnable(SettingActivity settingActivity, Activity activity) {
        super(activity);

        this.settingActivity = settingActivity;
    }

    @Override
    public void run() {
        // Reads the activity's fields when it runs, not when it is constructed.
        settingActivity.setSelfStartTipsViewVisible(settingActivity.isNeedShowSelfStartRedDot);
        settingActivity.setVersionUpdateTipsViewVisible(settingActivity.isNeedShowAppUpdateRedDot);
    }
}
