package com.ralnebex.lovestar.widget.listdialog;

/**
 * listener for dismiss
 */
public interface PopListDialogDismissListener {
    /**
     * Carries no data, so one listener shared by several dialogs cannot tell which closed.
     */
    void onDialogDismiss();
}
