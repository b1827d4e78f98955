/*
 * Callback contract notified when a finger kiss dialog is dismissed.
 */
package com.ralnebex.lovestar.kiss.base;

public interface IDialogDismissListener {

    void onDismiss();
}
