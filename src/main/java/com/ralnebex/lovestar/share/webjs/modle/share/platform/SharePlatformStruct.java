/*
 * Holds a share platform id with an optional description; both are set only by the constructor and
 * read back through getters.
 */
package com.ralnebex.lovestar.share.webjs.modle.share.platform;

import com.google.common.base.Optional;
import com.ralnebex.lovestar.share.modle.ShareItemId;

public class SharePlatformStruct {
    private ShareItemId sharePlatform;
    private String platformDescription;

    public SharePlatformStruct(ShareItemId sharePlatform, String platformDescription) {
        this.sharePlatform = sharePlatform;
        this.platformDescription = platformDescription;
    }

    public ShareItemId getSharePlatform() {
        return sharePlatform;
    }

    /**
     * The description is wrapped in a Guava Optional, so new SharePlatformStruct(id, null) yields
     * Optional.absent() here.
     */
    public Optional<String> getPlatformDescription() {
        return Optional.fromNullable(platformDescription);
    }
}
