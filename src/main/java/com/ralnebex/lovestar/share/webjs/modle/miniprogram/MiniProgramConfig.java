/*
 * Keeps the three mini program strings passed to the constructor. There are no setters, and the
 * values are stored without any null or empty check.
 */
package com.ralnebex.lovestar.share.webjs.modle.miniprogram;

/**
 * 类名：MiniProgramConfig
 *
 */

public class MiniProgramConfig {
    /**
     * 微信小程序appid
     */
    private String appId;
    /**
     * 微信小程序
     */
    private String miniProgramId;
    /**
     * 微信小程序path
     */
    private String miniProgramPath;

    public MiniProgramConfig(String appId, String miniProgramId, String miniProgramPath) {
        this.appId = appId;
        this.miniProgramId = miniProgramId;
        this.miniProgramPath = miniProgramPath;
    }

    public String getAppId() {
        return appId;
    }

    public String getMiniProgramId() {
        return miniProgramId;
    }

    public String getMiniProgramPath() {
        return miniProgramPath;
    }
}
