/*
 * Keeps a boolean "go to home page tab" flag in local key-value storage, keyed by user id and
 * network environment. setNeedGoToHomePageTab raises it. isNeedJumpToHomePage reads it only while
 * a bound user exists, and setUnnecessaryGoToHomePageTab clears it under that condition.
 */
package com.ralnebex.lovestar.mainview.helper;

import com.lanvevo.android.cache.UserDefaultUtils;
import com.ralnebex.inno.lovestar.client.javabehind.defer.LbConfig;
import com.ralnebex.inno.lovestar.client.javabehind.facade.MeFacade;
import com.ralnebex.inno.lovestar.client.javabehind.model.Me;

public class JumpTabHelper {

    private static final String PREFIX_KEY = "GO_HOMEPAGE_PREFIX_KEY";

    public static boolean isNeedJumpToHomePage() {
        return MeFacade.INSTANCE.getBoundUser() != null && isNeedGoToHomePageTab(Me.get().getUserId());
    }

    public static void setUnnecessaryGoToHomePageTab() {
        // The write happens only when the flag is currently true. A never-saved key already reads
        // as false.
        if (MeFacade.INSTANCE.getBoundUser() != null && isNeedGoToHomePageTab(Me.get().getUserId())) {
            UserDefaultUtils.saveBoolean(getGoToHomePageTabKey(Me.get().getUserId()), false);
        }
    }

    public static void setNeedGoToHomePageTab() {
        UserDefaultUtils.saveBoolean(getGoToHomePageTabKey(Me.get().getUserId()), true);
    }

    private static boolean isNeedGoToHomePageTab(long myId) {
        return UserDefaultUtils.loadBooleanDefaultFalse(getGoToHomePageTabKey(myId));
    }

    /**
     * For user id 42 the key is GO_HOMEPAGE_PREFIX_KEY, then the environment's toString(), then
     * "_42". Each user and each environment therefore reads its own flag.
     */
    private static String getGoToHomePageTabKey(long myId) {
        return PREFIX_KEY + LbConfig.INSTANCE.getNetworkEnvironment().toString() + "_" + myId;
    }

}
