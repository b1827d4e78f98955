/*
 * Callback through which rows report the ItemAction for a tap, together with the tapped view.
 */
package com.ralnebex.lovestar.setting.row.callback;

import android.view.View;

import com.ralnebex.lovestar.setting.row.ItemAction;

public interface ItemClickListener {

    void itemOnClick(ItemAction action, View view);
}
