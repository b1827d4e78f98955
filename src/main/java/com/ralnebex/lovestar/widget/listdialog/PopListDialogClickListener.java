/*
 * Callback that receives a clicked row's position, its item and a dialog tag.
 */
package com.ralnebex.lovestar.widget.listdialog;

public interface PopListDialogClickListener {
    void onPopListItemClick(int position, PopListDialogItem item, int dialogTag);
}
