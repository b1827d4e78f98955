/*
 * Holds app-wide video settings in a lazily created instance: the selected VideoQuality, which
 * starts at 360p, and a key chosen from the network environment reported by LbConfig.
 */
package com.ralnebex.lovestar.utils;

import com.ralnebex.inno.lovestar.client.core.model.network.NetworkEnvironment;
import com.ralnebex.inno.lovestar.client.javabehind.defer.LbConfig;

public class VideoConfig {

    public static VideoConfig instance;
    private final String RELEASEKEY = "YOUR_RELEASE_KEY";

    private final String DEVKEY = "YOUR_DEV_KEY";

    private final String TESTKEY = "YOUR_TEST_KEY";

    public static VideoConfig getInstance() {
        if (instance == null) {
            instance = new VideoConfig();
        }
        return instance;
    }

    /**
     * This is the quality until setVideoQuality changes it; nothing here persists the choice, so a
     * new instance starts at 360p again.
     */
    private VideoQuality videoQuality = VideoQuality.video360p;

    public void setVideoQuality(VideoQuality videoQuality) {
        this.videoQuality = videoQuality;
    }

    public VideoQuality getVideoQuality() {
        return videoQuality;
    }

    /**
     * 按网络环境选择key：RELEASE 用 release key，DEVELOPMENT 用 dev key，其余用测试 key
     */
    public String getKeyByBuildType() {
        // The environment is read on every call, so a change in LbConfig applies without
        // rebuilding the instance.
        if (LbConfig.INSTANCE.getNetworkEnvironment() == NetworkEnvironment.RELEASE) {
            return RELEASEKEY;
        } else if (LbConfig.INSTANCE.getNetworkEnvironment() == NetworkEnvironment.DEVELOPMENT) {
            return DEVKEY;
        } else {
            return TESTKEY;
        }
    }



    public enum VideoQuality {
        video720p, video480p, video360p;
    }
}
