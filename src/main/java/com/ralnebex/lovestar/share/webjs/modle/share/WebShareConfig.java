/*
 * Bundles the share content, the panel theme and the platform list into one object, each stored in
 * the constructor and returned unchanged.
 */
package com.ralnebex.lovestar.share.webjs.modle.share;

import com.ralnebex.lovestar.share.webjs.modle.share.content.ShareContent;
import com.ralnebex.lovestar.share.webjs.modle.share.platform.SharePlatformStruct;
import com.ralnebex.lovestar.share.webjs.modle.share.theme.ShareViewTheme;

import java.util.ArrayList;
import java.util.List;

/**
 * 类名：WebShareConfig
 *
 */

public class WebShareConfig {
    private ShareContent shareContent;
    private ShareViewTheme shareViewTheme;
    /**
     * The empty list set here is always replaced by the constructor argument. As a result,
     * getPlatformList returns the caller's own list object, or null if null was passed.
     */
    private List<SharePlatformStruct> platformList = new ArrayList<>();

    public WebShareConfig(ShareContent shareContent, ShareViewTheme shareViewTheme, List<SharePlatformStruct> platformList) {
        this.shareContent = shareContent;
        this.shareViewTheme = shareViewTheme;
        this.platformList = platformList;
    }

    public ShareContent getShareContent() {
        return shareContent;
    }

    public ShareViewTheme getShareViewTheme() {
        return shareViewTheme;
    }

    public List<SharePlatformStruct> getPlatformList() {
        return platformList;
    }
}
