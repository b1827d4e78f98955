/*
 * Holds the bridge method name that a web page uses to open a mini program, plus the three
 * parameter keys read for it.
 */
package com.ralnebex.lovestar.share.webjs.def;

/**
 * 类名：WebCallMiniProgramConfigObject
 * 介绍：微信小程序分享Object配置,H5给Native的
 *
 */

public class WebCallMiniProgramConfigObject {
    /**
     * H5调用微信小程序的方法
     */
    public static final String H5_Method_Call_MiniProgram = "webCallNativeWeChatMiniProgram";

    public static final String APP_ID = "appid";
    public static final String PROGRAM_ID = "miniprogramId";
    public static final String PROGRAM_PATH = "miniprogramPath";
}
