/*
 * Shows app-wide alert dialogs through one lazily created shared object: show builds a message
 * dialog with ok and cancel buttons, ShowTokenInvalid builds a non-cancelable dialog with only a
 * confirm button. Both paths first dismiss whatever dialog the instance still holds in alert, so
 * at most one dialog per instance is open. A button click passes the caller's userInfo to the
 * callback and then calls dismiss, which clears alert, the callback and the shared instance, so
 * the next get creates a fresh object. The back key on the ok-cancel dialog takes the same dismiss
 * path without any callback.
 */
package com.ralnebex.lovestar.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ralnebex.inno.lovestar.client.core.log.Logger;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.chatinput.emoji.LiaoEmoji;
import com.ralnebex.lovestar.skin.SkinManager;
import com.ralnebex.lovestar.utils.DrawableUtils;
import com.ralnebex.lovestar.utils.ViewUtils;

public class DefaultAlertDialog {

    /**
     * Set by show and cleared after one button callback or by dismiss; the token dialog does not
     * use it.
     */
    private DefaultAlertDialogueCallback weakCallback;


    /**
     * Since dismiss sets sharedInstance to null, a caller that keeps the returned object across a
     * dismiss holds an instance that get no longer returns.
     */
    public static synchronized DefaultAlertDialog get() {
        if (sharedInstance == null) {
            sharedInstance = new DefaultAlertDialog();
        }
        return sharedInstance;
    }

    /**
     * show default dialogue
     *
     * @param callback
     * @param withMessage
     * @param okTitle
     * @param cancelTitle
     */
    public void show(DefaultAlertDialogueCallback callback, Context context, String withMessage, String okTitle, String cancelTitle, Object userInfo) {
        // Stored before the dialog is built, so replacing a still-open dialog drops the previous
        // callback without calling it.
        weakCallback = callback;
        generateDialogue(context, withMessage, okTitle, cancelTitle, userInfo);
    }

    private void generateDialogue(Context context, String withMessage, String okTitle, String cancelTitle, final Object userInfo) {
        // The old alert is dismissed before its reference is dropped.
        if (alert != null) {
            try {
                alert.dismiss();
            } catch (Exception e) {
                Logger.log(e);
            }
            alert = null;
        }

        if (withMessage == null) {
            withMessage = "";
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Theme_Transparent);
        // Not cancelable, so only the two buttons or the key listener below close it.
        builder.setCancelable(false);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = ViewUtils.inflateView(inflater, R.layout.alertdialog_onlymessage_okcancel);
        // The 265 dp minimum width matches the window width set below, both converted to pixels by
        // ViewUtils.dip2px.
        view.setMinimumWidth(ViewUtils.dip2px(265));
        builder.setView(view);
        alert = builder.create();
        wrapDialogWithBackKeyEvent(alert);

        Window window = alert.getWindow();

        window.setLayout(ViewUtils.dip2px(265), WindowManager.LayoutParams.WRAP_CONTENT);

        WindowManager.LayoutParams params = window.getAttributes();
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = .35f;
        window.setAttributes(params);
        window.setBackgroundDrawable(DrawableUtils.newTransparentDrawableInstance());
        Button btnNegative = (Button) view.findViewById(R.id.btnNegative);
        Button btnPositive = (Button) view.findViewById(R.id.btnPositive);

        // Both buttons take the same font color from the current skin.
        btnPositive.setTextColor(SkinManager.get().getCurrent().getDialogSendCardOkCancelFontColor());
        btnNegative.setTextColor(SkinManager.get().getCurrent().getDialogSendCardOkCancelFontColor());

        TextView message = (TextView) view.findViewById(R.id.tvMessage);

        if (okTitle != null) {
            btnPositive.setText(okTitle);
        }

        if (cancelTitle != null) {
            btnNegative.setText(cancelTitle);
        }

        // The message goes to LiaoEmoji.parse with the TextView instead of being set directly.
        LiaoEmoji.parse(withMessage, message);

        btnNegative.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this,v);
                // Clearing the callback right after it runs means a second tap before teardown
                // finds null and reports nothing.
                if (weakCallback != null) {
                    weakCallback.onClickCancelButton(userInfo);
                    weakCallback = null;
                }
                // dismiss also resets the shared instance, so the next get builds a new object.
                dismiss();
            }
        });

        btnPositive.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this,v);
                if (weakCallback != null) {
                    weakCallback.onClickConfirmButton(userInfo);
                    weakCallback = null;
                }
                dismiss();
            }
        });

        alert.show();
        VdsAgent.showDialog(alert);
    }

    /**
     * Unlike show, the callback is not kept in a field; the confirm listener captures it.
     */
    public void ShowTokenInvalid(DefaultAlertDialogueCallback callback, Activity context, String withMessage, final Object userInfo) {
        generateTokenInvalidDialogue(context, withMessage, userInfo, callback);
    }

    private void generateTokenInvalidDialogue(Activity context, String withMessage, final Object userInfo, final DefaultAlertDialogueCallback callback) {
        if (alert != null) {
            try {
                alert.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            alert = null;
        }

        if (withMessage == null) {
            withMessage = "";
        }
        // A plain Dialog on the given Activity rather than AlertDialog.Builder, so no theme style
        // or key listener is applied.
        alert = new Dialog(context);

        Window window = alert.getWindow();

        WindowManager.LayoutParams params = window.getAttributes();
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = .35f;
        window.setAttributes(params);

        window.setBackgroundDrawable(new ColorDrawable(0));
        // requestWindowFeature has to come before setContentView, or Android throws an exception.
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);

        alert.setContentView(R.layout.dialog_token);
        // Neither back nor an outside tap closes it; the confirm button is the only exit in this
        // code.
        alert.setCancelable(false);
        alert.setCanceledOnTouchOutside(false);

        View btnPositive = alert.findViewById(R.id.btnPositive);
        TextView message = (TextView) alert.findViewById(R.id.tvMessage);
        message.setGravity(Gravity.CENTER);
        LiaoEmoji.parse(withMessage, message);

        // If the layout has no btnPositive view, no click listener is attached.
        if (btnPositive != null) {
            btnPositive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this,v);
                    if (callback != null) {
                        callback.onClickConfirmButton(userInfo);
                    }

                    dismiss();
                }
            });
        }

        alert.show();
        VdsAgent.showDialog(alert);
    }

    /**
     * With no dialog shown it still resets the shared instance and callback; a failed dismiss is
     * logged and the reference is dropped anyway.
     */
    public void dismiss() {
        if (alert != null) {
            try {
                alert.dismiss();
            } catch (Exception e) {
                Logger.log(e);
            }
            alert = null;
        }
        sharedInstance = null;
        weakCallback = null;
        // System.gc only asks the runtime to collect; it does not force it.
        System.gc();
    }

    private void wrapDialogWithBackKeyEvent(Dialog dialog) {
        // Back goes through dismiss(), so no callback fires and the shared instance is cleared.
        // Returning true consumes every key.
        dialog.setOnKeyListener(new Dialog.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    DefaultAlertDialog.this.dismiss();
                }
                return true;
            }

        });
    }

    static DefaultAlertDialog sharedInstance;

    /**
     * The single dialog this instance holds; both builders dismiss the previous one before
     * replacing it.
     */
    private Dialog alert;

    public interface DefaultAlertDialogueCallback {
        /**
         * Receives the userInfo object passed to show or ShowTokenInvalid, unchanged.
         */
        void onClickConfirmButton(Object userInfo);

        void onClickCancelButton(Object userInfo);
    }

}
