/*
 * Pairs an emoji's uuid with its pixel size, kept as a cache entry. The uuid is fixed at
 * construction, while setSize replaces the size once a new measurement is known.
 */
package com.ralnebex.lovestar.chat.emoji.model;

import com.ralnebex.inno.lovestar.client.core.model.base.ImageSize;

/**
 * For caching user's custom emojis' size(height & width) info.
 */
public final class CustomEmotionSize {
    private String uuid;
    private ImageSize size;

    public CustomEmotionSize(String uuid, ImageSize size) {
        this.uuid = uuid;
        this.size = size;
    }

    public String getUuid() {
        return uuid;
    }

    public ImageSize getSize() {
        return size;
    }

    public void setSize(ImageSize imageSize) {
        this.size = imageSize;
    }
}
