/*
 * Builds help and policy page URLs by joining a host prefix for the current environment with fixed
 * path suffixes. getCurrentNetworkPrefix picks the prefix from LbConfig's network environment.
 * Each getter adds its suffix to that prefix, and getInviteUrl returns the prefix alone. Prefixes
 * carry no scheme and end in a slash, while suffixes start without one.
 */
package com.ralnebex.lovestar.setting.myself.utils;

import com.ralnebex.inno.lovestar.client.javabehind.defer.LbConfig;

/**
 * 各需求的url 随着环境而改变
 */

public class UserAboutUrlUtils {

    //====================关于 url=====================

    private static final String TEST_URL = "test.app.example/";
    private static final String DEV_URL = "dev.app.example/";
    private static final String RELEASE_URL = "www.app.example/";

    //===========================各功能的后缀链接================================

    private static final String HELP_URL_SUFFIX = "help/entry.html";//帮助中心后缀
    private static final String PRIVACY_URL_SUFFIX = "help/privacy.html";//隐私条款链接
    private static final String USER_URL_SUFFIX = "help/register.html";//用户协议后缀
    /**
     * Ends in a bare '?', so the returned URL ends with an empty query string.
     */
    private static final String SELF_START_GUIDE_URL_SUFFIX = "help/entry.html?";//入口页面返回到帮助中心的自启动引导页面
    private static final String CAT_STRATEGY = "help/catguides";//省猫体攻略链接

    /**
     * 用户帮助url
     *
     * @return
     */
    public static String getUserHelpUrl() {
        // Example: in the TEST environment this returns "test.app.example/help/entry.html".
        return getCurrentNetworkPrefix() + HELP_URL_SUFFIX;
    }

    /**
     * 隐私条款url
     *
     * @return
     */
    public static String getPrivacyUrl() {
        return getCurrentNetworkPrefix() + PRIVACY_URL_SUFFIX;
    }

    /**
     * 用户使用协议url
     *
     * @return
     */
    public static String getUserProtocolUrl() {
        return getCurrentNetworkPrefix() + USER_URL_SUFFIX;
    }

    /**
     * 手机内置自启动管理引导url
     *
     * @return
     */
    public static String getUserSelfStartGuideUrl() {
        return getCurrentNetworkPrefix() + SELF_START_GUIDE_URL_SUFFIX;
    }

    /**
     * 省猫攻略url
     *
     * @return
     */
    public static String getCatStrategy() {
        return getCurrentNetworkPrefix() + CAT_STRATEGY;
    }

    /**
     * 拿到各个功能的根链接
     *
     * @return
     */
    public static String getInviteUrl() {
        // Returns only the root prefix; callers add any path themselves.
        return getCurrentNetworkPrefix();
    }

    public static String getCurrentNetworkPrefix() {
        // Every switch branch assigns url, so this start value is replaced. Any environment other
        // than DEVELOPMENT or TEST ends up with the release host.
        String url = RELEASE_URL;
        switch (LbConfig.INSTANCE.getNetworkEnvironment()) {
            case DEVELOPMENT:
                url = DEV_URL;
                break;
            case TEST:
                url = TEST_URL;
                break;
            default:
                url = RELEASE_URL;
                break;
        }
        return url;
    }
}
