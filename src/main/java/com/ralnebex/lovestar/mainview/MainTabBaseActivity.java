/*
 * Base class for the main tab screens. It hides the navigation bar's left button after creation,
 * disables slide-back, turns the back key into Env.exitApp, and leaves right-button clicks and
 * checkScreenOn empty.
 */
package com.ralnebex.lovestar.mainview;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.lanvevo.android.cache.Env;
import com.ralnebex.lovestar.widget.NavigationBarButton;

public abstract class MainTabBaseActivity extends ShanLiaoActivityWithCreate {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate, so the superclass has set up the navigation bar first.
        // The null check covers screens that have no left button.
        initMainTabBaseNavigationBar();
    }

    @Override
    protected void setThemeStyle() {
        super.setThemeStyle();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    private void initMainTabBaseNavigationBar() {
        if (getLeftButton() != null) {
            NavigationBarButton button = getLeftButton();
            button.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(button, View.GONE);
        }
    }

    @Override
    protected void onRightButtonClick() {
    }

    @Override
    public boolean supportSlideBack() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Returning true stops the default back handling. On Android, getParent is null unless
            // this activity is embedded in another.
            Env.exitApp(getParent());
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void checkScreenOn() {

    }

}
