/*
 * Singleton that holds an activity reference set from outside and opens URLs in WebLoadActivity.
 */
package com.ralnebex.lovestar.utils;

import android.app.Activity;

import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.lovestar.setting.myself.help.WebLoadActivity;

public class ApplicationUtil {

    /**
     * Null until setCurrentActivity is called; AppStoreUtils checks for null before using it.
     */
    private Activity sCurrentActivity;

    public void setCurrentActivity(Activity sCurrentActivity) {
        this.sCurrentActivity = sCurrentActivity;
    }

    public Activity getCurrentActivity() {
        return sCurrentActivity;
    }

    private ApplicationUtil() {
    }

    public static ApplicationUtil getInstance() {
        return ApplicationUtilHolder.INSTANCE;
    }

    private static class ApplicationUtilHolder {
        private static final ApplicationUtil INSTANCE = new ApplicationUtil();
    }

    public void gotoWebView(Activity context, String url) {
        // Null or empty URLs are ignored; any other URL opens with an empty title and the MORE
        // top-right button.
        if (Strings.isNullOrEmpty(url)) {
            return;
        }
        WebLoadActivity.launch(context, "", url, true, WebLoadActivity.TopRightBtnType.MORE);
    }

}
