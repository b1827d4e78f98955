package com.ralnebex.lovestar.setting.row.base;

import com.ralnebex.lovestar.setting.row.ItemAction;

/**
 * Data for one settings row; action is the value BaseItemRow reports on click.
 */
public class BaseItemRowDescription {
    public int rowId;

    /**
     * 左边文字
     */
    public String label;

    public String description;

    public ItemAction action;

    /**
     *
     * @param rowId             指行的类型，用来区分不同的行
     * @param label             显示的文字
     * @param description       描述
     * @param action            点击事件
     */
    public BaseItemRowDescription(int rowId, String label, String description, ItemAction action) {
        this.rowId = rowId;
        this.label = label;
        this.description = description;
        this.action = action;
    }
}
