package com.ralnebex.lovestar.widget.listdialog;

/**
 * The kinds of rows of the pop-up list menus. Each value is also the row's list view type, so the
 * values run from 0 to values().length - 1.
 */
public enum PopListItemType {
    NORMAL(0),
    HAVE_ICON(1),
    HAVE_CHECK_ICON(2),
    TOP_TIPS(3),
    DOUBLE(4),
    TITLE(5);

    private final int value;

    PopListItemType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The type with that value; NORMAL for an unknown one. */
    public static PopListItemType from(int value) {
        for (PopListItemType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return NORMAL;
    }
}
