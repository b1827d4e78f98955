package com.ralnebex.lovestar.widget;

import android.app.ActivityGroup;

/**
 * An activity hosting other activities as tabs (the old main screen). Its layout holds a TabHost
 * with the id android:id/tabhost.
 */
public class TabActivity extends ActivityGroup {

    private TabHost tabHost;

    public TabHost getTabHost() {
        if (tabHost == null) {
            tabHost = findViewById(android.R.id.tabhost);
            if (tabHost == null) {
                throw new IllegalStateException("The layout of a TabActivity needs a TabHost with id android:id/tabhost");
            }
            tabHost.setup(getLocalActivityManager());
        }
        return tabHost;
    }
}
