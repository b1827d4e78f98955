/*
 * Plain holder that pairs the bottom-bar items with the emoji pages.
 */
package com.ralnebex.lovestar.chat.emoji.model;

import java.util.List;

public class EmotionDataBean {
    public List<ItemBottom> bottomList;
    public List<ItemPage> pageList;
}
