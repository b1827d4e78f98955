/*
 * Holds the share host paths for the dev, test and release setups. share returns false whether or
 * not the activity has finished.
 */
package com.ralnebex.lovestar.utils;

import android.app.Activity;

import com.lanvevo.android.utils.Utils;

public class WebViewHelper {
    private static final String TEST_HTTP = "test.www.share-host.example/event-share";
    private static final String DEV_HTTP = "dev.www.share-host.example/event-share";
    private static final String RELEASE_HTTP = "www.share-host.example/event-share";
    private static final String RELEASE_HTTP_L = "www.share-host-alt.example/event-share";
    private static final String SHARE_INVITATION_IMG = "share-img";
    private static final String REPLENISH_CARD = "replenishcard/list";

    public static boolean share(Activity activity, String url, String title) {
        if (Utils.isActivityFinished(activity)) {
            return false;
        }
        return false;
    }

    /**
     * A plain substring test, so a host path matches anywhere in the URL, including its query
     * string.
     */
    private static boolean isContainLoveShare(String url) {
        return url.contains(DEV_HTTP) || url.contains(TEST_HTTP) || url.contains(RELEASE_HTTP) || url.contains(RELEASE_HTTP_L);
    }


}
