/*
 * Contract for loaders that append bottom-bar items to T and panel pages to K.
 */
package com.ralnebex.lovestar.chat.emoji.emojidata;

/**
 * 加载各个表情对应的数据，底部表情菜单，Viewpager
 * T-底部表情，K-每一页表情
 */
public interface IEmotionData<T, K> {
    void loadEmotionData(T itemBottoms, K itemPageList, boolean isSorted);
}
