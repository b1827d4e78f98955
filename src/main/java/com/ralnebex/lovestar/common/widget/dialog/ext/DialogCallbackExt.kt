/*
 * Overloads that run a list of receiver lambdas against a dialog, one by one in list order, doing
 * nothing for an empty list.
 */
package com.ralnebex.lovestar.common.widget.dialog.ext

import android.app.Dialog

import com.ralnebex.lovestar.common.widget.dialog.MDDialog
import com.ralnebex.lovestar.common.widget.dialog.PermissionDialog
import com.ralnebex.lovestar.common.widget.dialog.TextButtonStyleDialog

/**
 * The lambdas are typed on Dialog, so they can use only Dialog members on the MDDialog they
 * receive.
 */
fun List<(Dialog.() -> Unit)>.invokeAll(dialog: MDDialog) {
    for (method in this) {
        method(dialog)
    }
}

/**
 * Only this overload types its lambdas on the concrete dialog class, giving them PermissionDialog
 * members.
 */
fun List<(PermissionDialog.() -> Unit)>.invokeAll(dialog: PermissionDialog) {
    for (method in this) {
        method(dialog)
    }
}

fun List<(Dialog.() -> Unit)>.invokeAll(dialog: TextButtonStyleDialog) {
    for (method in this) {
        method(dialog)
    }
}
