package com.ralnebex.lovestar.dialog;

import android.content.Context;

import com.ralnebex.lovestar.utils.LoadingProgressDialog;

/**
 * The blocking wait spinner of the older screens; it is the app's one loading dialog
 * (LoadingProgressDialog), not cancelable by the user.
 */
public final class SpotsDialog {

    private SpotsDialog() {
    }

    public static void Show(Context context) {
        LoadingProgressDialog.show(context, false);
    }

    public static void Hide() {
        LoadingProgressDialog.hide();
    }
}
