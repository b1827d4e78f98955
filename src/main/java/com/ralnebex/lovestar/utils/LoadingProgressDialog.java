/*
 * Keeps at most one spinner dialog in static state, together with the Context that showed it. show
 * builds the content in code, a progress bar with an optional white message, after hiding any
 * earlier dialog. hide dismisses it and clears both fields, and hide(Activity) does so only for
 * the activity that showed it. Every method that touches the fields holds the class lock.
 */
package com.ralnebex.lovestar.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvevo.android.utils.Utils;
import com.ralnebex.lovestar.R;

/**
 * The one blocking "loading" spinner of the app, with an optional message. Showing it again
 * replaces the spinner shown before.
 */
public final class LoadingProgressDialog {

    private static Dialog dialog;
    private static Context owner;

    private LoadingProgressDialog() {
    }

    public static void show(Context context) {
        show(context, null, true);
    }

    public static void show(Context context, boolean cancelable) {
        show(context, null, cancelable);
    }

    public static synchronized void show(Context context, String message, boolean cancelable) {
        // No dialog is shown for a null context or a finished activity.
        if (context == null || Utils.isActivityFinished(context)) {
            return;
        }
        // The earlier dialog goes first so only one stays on screen.
        hide();
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        int padding = ViewUtils.dip2px(16);
        content.setPadding(padding, padding, padding, padding);
        content.addView(new ProgressBar(context));
        if (!TextUtils.isEmpty(message)) {
            TextView text = new TextView(context);
            text.setText(message);
            text.setTextColor(ViewUtils.colors(R.color.white));
            text.setGravity(Gravity.CENTER);
            content.addView(text);
        }
        Dialog loading = new Dialog(context, R.style.ProgressDialog);
        loading.setContentView(content);
        loading.setCancelable(cancelable);
        // Taps outside never close it; cancelable only decides whether the back key does.
        loading.setCanceledOnTouchOutside(false);
        loading.show();
        dialog = loading;
        // Remembered so hide(Activity) can tell whether the caller is the one that showed it.
        owner = context;
    }

    public static synchronized boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public static synchronized void hide() {
        if (dialog != null) {
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (IllegalArgumentException e) {
                // The window went away with its activity already.
            }
        }
        // Cleared even when dismissing throws, so a dialog whose window is gone is not kept.
        dialog = null;
        owner = null;
    }

    /** Hides the spinner only when that activity showed it. */
    public static synchronized void hide(Activity activity) {
        // Compares by identity; a call from any other activity leaves the spinner shown.
        if (owner == activity) {
            hide();
        }
    }
}
