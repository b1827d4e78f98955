/*
 * Immutable value for a video clip within an article: a URL, a duration, an optional size and a
 * video content string, all fixed at construction.
 */
package com.ralnebex.inno.lovestar.client.common.datamodel.article;

import com.google.common.base.Optional;

/**
 * 文章中的视频片段的统一定义，包含大小、时长以及链接。
 */
public final class VideoModel {

    private final String url;
    private final int duration;
    private final Integer size;
    private final String videoContent;

    public VideoModel(String url, int duration, Integer size,
                           String videoContent) {
        this.url = url;
        this.duration = duration;
        this.size = size;
        this.videoContent = videoContent;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * Size is the only field allowed to be absent; null becomes Optional.absent() instead of being
     * returned raw.
     */
    public Optional<Integer> getSize() {
        return Optional.fromNullable(size);
    }

    public String getUrl() {
        return url;
    }

    public String getVideoContent() {
        return videoContent;
    }
}
