/*
 * Holds the data for one list dialog row: its type, which picks the layout, and the values that
 * layout shows. Each constructor fills only the fields one row type needs, and the rest keep Java
 * defaults of 0, false or null. The adapter reads these through the getters every time it binds a
 * row.
 */
package com.ralnebex.lovestar.widget.listdialog;

public class PopListDialogItem {
    private PopListItemType itemType;
    private int iconRes;
    private String content;
    /**
     * Zero, the default, means no size was given, and the adapter then leaves the row's text size
     * and boldness as they are.
     */
    private int textSize;
    public boolean isBold;
    /**
     * Never read by the adapter; constructors that omit it leave it at 0.
     */
    private int itemId;
    private boolean isChecked;
    private String description;

    public PopListDialogItem(PopListItemType itemType, String content) {
        this.itemType = itemType;
        this.content = content;
    }

    public PopListDialogItem(PopListItemType itemType, String content, int itemId) {
        this.itemType = itemType;
        this.content = content;
        this.itemId = itemId;
    }

    /**
     * Used for TITLE rows, the only type whose binding reads textSize and isBold.
     */
    public PopListDialogItem(PopListItemType itemType, String content, int textSize, boolean isBold) {
        this.itemType = itemType;
        this.content = content;
        this.textSize = textSize;
        this.isBold = isBold;
    }

    /**
     * Used for HAVE_ICON rows; the adapter passes iconRes to ImageView.setImageResource.
     */
    public PopListDialogItem(PopListItemType itemType, int iconRes, String content, int itemId) {
        this.itemType = itemType;
        this.iconRes = iconRes;
        this.content = content;
        this.itemId = itemId;
    }

    public PopListDialogItem(PopListItemType itemType, String content, boolean isChecked, int itemId) {
        this.itemType = itemType;
        this.content = content;
        this.isChecked = isChecked;
        this.itemId = itemId;
    }

    public PopListDialogItem(PopListItemType itemType, String content, String description, int itemId) {
        this.itemType = itemType;
        this.content = content;
        this.description = description;
        this.itemId = itemId;
    }

    public PopListItemType getItemType() {
        return itemType;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getContent() {
        return content;
    }

    public int getTextSize() {
        return textSize;
    }

    public boolean isBold() {
        return isBold;
    }

    public int getItemId() {
        return itemId;
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * The adapter reads this only when binding a row, so a change shows after the list is
     * refreshed.
     */
    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public String getDescription() {
        return description;
    }
}
