/*
 * Three placements for a pop-up list dialog: centered, at the bottom, or anchored.
 */
package com.ralnebex.lovestar.widget.listdialog;

public enum PopListDialogPosition {
    CENTER, BOTTOM, ANCHOR
}
