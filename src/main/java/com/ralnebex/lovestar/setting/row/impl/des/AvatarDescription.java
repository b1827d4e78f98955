/*
 * Adds an avatar image URL and a member flag to the base row description. AvatarRow reads label as
 * the nickname and description as the partner text.
 */
package com.ralnebex.lovestar.setting.row.impl.des;

import com.ralnebex.lovestar.setting.row.ItemAction;
import com.ralnebex.lovestar.setting.row.base.BaseItemRowDescription;

public class AvatarDescription extends BaseItemRowDescription {

    public String url;
    public boolean isMember;


    public AvatarDescription(int rowId, String url, String label, String description, boolean isMember, ItemAction action) {
        super(rowId, label, description, action);

        this.isMember = isMember;
        this.url = url;
    }
}
