/*
 * Holds the data for one entry of a popup menu: its display style, text and id, plus an optional
 * icon resource, link, description or default text color. Each constructor fills a different
 * subset of fields for one style, and any field it skips keeps the Java default (null, 0 or
 * false). Only the disable flag can change after construction. Everything else is read through
 * getters. ItemType maps each style to an int, and from() turns an int back into a style.
 */
package com.ralnebex.lovestar.widget;

/**
 * 菜单的显示项
 */

public class PopupItem {
    private String content;
    private String url;
    // 内容的文本的默认颜色
    private int textColor;
    private int id;
    private ItemType type;
    private boolean isDisable = false;
    private int iconResId;
    private String descriptionStr;

    public PopupItem(ItemType type, int iconResId, String content, int id) {
        this.type = type;
        this.iconResId = iconResId;
        this.content = content;
        this.id = id;
    }

    public PopupItem(ItemType type, int id, String url, String content) {
        this.type = type;
        this.content = content;
        this.url = url;
        this.id = id;
    }

    public PopupItem(ItemType type, String content) {
        this.type = type;
        this.content = content;
    }

    public PopupItem(ItemType type, String content, int id) {
        this.type = type;
        this.content = content;
        this.id = id;
    }

    /**
     * When a constructor other than this one is used, textColor stays 0, so callers reading
     * getTextColor must treat 0 as unset.
     */
    public PopupItem(ItemType type, String content, int id, int color) {
        this.type = type;
        this.content = content;
        this.id = id;
        this.textColor = color;

    }

    public PopupItem(ItemType type, String content, String description, int id) {
        this.type = type;
        this.content = content;
        this.descriptionStr = description;
        this.id = id;

    }

    public boolean isDisable() {
        return isDisable;
    }

    /**
     * This is the only mutable field, so a menu can grey an entry out without rebuilding it.
     */
    public void setIsDisable(boolean isDisable) {
        this.isDisable = isDisable;
    }

    public String getContent() {
        return content;
    }

    public int getIconResId()  {
        return iconResId;
    }

    public String getDescriptionStr() {
        return descriptionStr;
    }

    public int getId() {
        return id;
    }

    public ItemType getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    // 类型为只是文字的弹窗, 有一个图标和文字的弹窗, 有两个文字的弹窗
    public enum ItemType {
        NORMAL(0), HAVE_ICON(1), DOUBLE(2), ONLY_SHOW(3), BOT(4);
        private final int value;

        ItemType(int value) {
            this.value = value;
        }

        /**
         * Scans values() in order and returns the first type whose int matches. An unknown value
         * such as 7 falls back to NORMAL rather than null.
         */
        public static ItemType from(int value) {
            for(ItemType itemType : ItemType.values()) {
                if(itemType.getValue() == value) {
                    return itemType;
                }
            }
            return NORMAL;
        }

        public int getValue() {
            return value;
        }
    }

    public int getTextColor() {
        return textColor;
    }
}
