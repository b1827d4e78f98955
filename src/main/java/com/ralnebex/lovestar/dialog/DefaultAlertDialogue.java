/*
 * Shows one app-wide modal dialog at a time through a lazily created shared instance. It offers a
 * two-button message, a one-button token notice, a cancelable update prompt and a forced update
 * prompt. Each public entry stores its callback where needed and calls a generator. The generator
 * first dismisses and drops whatever dialog the alert field still holds, then builds, dims and
 * shows a new one. Button listeners report the click with the caller's context_data, then call
 * dismiss(), which closes the dialog, clears the callback and clears the shared instance, so the
 * next get() builds a fresh object.
 */
package com.ralnebex.lovestar.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.lanvevo.android.cache.ContextUtils;
import com.lanvevo.android.model.VersionModel;
import com.ralnebex.inno.lovestar.client.core.log.Logger;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.chatinput.emoji.LiaoEmoji;
import com.ralnebex.lovestar.skin.SkinManager;
import com.ralnebex.lovestar.utils.DrawableUtils;

/**
 * 告警对话对，用于勿涉及业务的提示部分
 */
public class DefaultAlertDialogue {

    /**
     * Set back to null by dismiss(), so after each dismissal the next get() returns a new
     * instance.
     */
    static DefaultAlertDialogue sharedInstance;

    /**
     * Synchronized on the class so two threads can't both see null and create two instances.
     */
    public static synchronized DefaultAlertDialogue get() {
        if(sharedInstance == null) {
            sharedInstance = new DefaultAlertDialogue();
        }

        return sharedInstance;
    }

    /**
     * The single dialog this instance owns; each generator replaces it, and dismiss() clears it
     * only while it is showing.
     */
    private Dialog alert;

    /**
     * Shared by the two-button and both update dialogs; listeners read it at click time and null
     * it after the first report, so a dialog delivers at most one confirm or cancel. The token
     * dialog uses its own parameter instead.
     */
    private DefaultAlertDialogueCallback weakCallback;

    /**
     * The callback is stored before building because the generated listeners read this field, not
     * the argument.
     */
    public void show(DefaultAlertDialogueCallback weakCallback, Context context, String message, String positiveText, String negativeText, Object context_data) {
        this.weakCallback = weakCallback;
        this.generateDialogue(context, message, positiveText, negativeText, context_data);
    }
    private void  generateDialogue(Context context, String message, String positiveText, String negativeText, Object context_data) {
        // Only one alert is tracked at a time; any earlier one is dismissed and dropped before the
        // new one is built.
        if(alert != null) {
            try {
                alert.dismiss();
            } catch (Exception e) {
                Logger.log(e);
            }
            alert = null;
        }

        // Captured as final so the anonymous listeners can hand it back unchanged in either
        // callback.
        final Object obj = context_data;

        if(message == null) {
            message = "";
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Theme_Transparent);
        // Non-cancelable, so Android's own back and cancel handling stays off; the key listener
        // installed below closes it on back instead.
        builder.setCancelable(false);

        View view = LayoutInflater.from(context).inflate(R.layout.alertdialog_onlymessage_okcancel, null);
        builder.setView(view);
        alert = builder.create();

        // Installs a key listener that consumes every key and closes the dialog on back.
        wrapDialogWithBackKeyEvent(alert);
        Window window = alert.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // Dims the activity behind at 35 percent; the transparent window background leaves the
        // inflated layout to draw its own shape.
        wl.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        wl.dimAmount = 0.35f;
        window.setAttributes(wl);
        window.setBackgroundDrawable(DrawableUtils.newTransparentDrawableInstance());

        Button btnNegative = (Button)view.findViewById(R.id.btnNegative);
        Button btnPositive = (Button)view.findViewById(R.id.btnPositive);
        btnPositive.setTextColor(SkinManager.get().getCurrent().getDialogSendCardOkCancelFontColor());
        btnNegative.setTextColor(SkinManager.get().getCurrent().getDialogSendCardOkCancelFontColor());

        TextView tvMessage = (TextView)view.findViewById(R.id.tvMessage);

        // A null label keeps the text the layout defines.
        if(positiveText != null) {
            btnPositive.setText(positiveText);
        }

        if(negativeText != null) {
            btnNegative.setText(negativeText);
        }

        // Hands the message and target view to LiaoEmoji.parse, which fills the text view; this is
        // why a null message was turned into empty text above.
        LiaoEmoji.parse(message, tvMessage);

        if (null != btnNegative) {
            btnNegative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    // Reports cancel once, then clears the field so no later path reports again
                    // for this dialog.
                    if(weakCallback != null) {
                        weakCallback.onClickCancelButton(obj);
                        weakCallback = null;
                    }
                    dismiss();
                }
            });
        }

        if (null != btnPositive) {
            btnPositive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if(weakCallback != null) {
                        weakCallback.onClickConfirmButton(obj);
                        weakCallback = null;
                    }
                    dismiss();
                }
            });
        }
        // Shown without checking the activity state, unlike the update prompts, which skip show()
        // while the activity is finishing.
        Dialog shownAlert = alert;
        shownAlert.show();
        VdsAgent.showDialog(shownAlert);
    }

    // 弹出 token 失效对话框，点击确定，关闭
    public void ShowTokenInvalid(DefaultAlertDialogueCallback callback, Activity activity, String message, Object context_data) {
        this.generateTokenInvalidDialogue(activity, message, context_data, callback);
    }

    /**
     * Keeps the callback in a final parameter that is never cleared and installs no key listener;
     * with setCancelable(false) back does nothing, so the button or an outside dismiss() call
     * closes it.
     */
    private void generateTokenInvalidDialogue(Activity activity, String message, Object context_data, final DefaultAlertDialogueCallback callback) {
        if (alert != null) {
            try {
                alert.dismiss();
            } catch (Exception e) {

            }

            alert = null;
        }

        final Object obj = context_data;

        if (message == null) {
            message = "";
        }

        // A plain Dialog rather than an AlertDialog builder, so the title must be turned off by
        // hand below.
        alert = new Dialog(activity);

        Window window = alert.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        wl.dimAmount = 0.35f;
        window.setAttributes(wl);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);

        alert.setContentView(R.layout.dialog_token);

        alert.setCancelable(false);//设置按其他地方Dialog不消失
        alert.setCanceledOnTouchOutside(false);

        View btnPositive = alert.findViewById(R.id.btnPositive);

        TextView tvMessage = (TextView) alert.findViewById(R.id.tvMessage);
        tvMessage.setGravity(Gravity.CENTER);

        LiaoEmoji.parse(message, tvMessage);

        if (null != btnPositive) {
            btnPositive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);

                    if (callback != null) {
                        callback.onClickConfirmButton(obj);
                    }

                    dismiss();
                }
            });
        }
        Dialog shownAlert = alert;
        shownAlert.show();
        VdsAgent.showDialog(shownAlert);
    }

    // 弹出可取消的升级提示对话框
    public void ShowReadyUpdate(DefaultAlertDialogueCallback weakCallback, Activity activity, String title, String message, Object context_data) {

        // Without version data there is nothing to describe, so the call returns before touching
        // the stored callback or the current dialog.
        if(context_data == null) {
            return;
        }
        this.weakCallback = weakCallback;
        this.generateReadyUpdateDialogue(activity, title, message, context_data);
    }

    private void generateReadyUpdateDialogue(Activity activity, String title, String message, Object context_data) {
        if (alert != null) {
            try {
                alert.dismiss();
            } catch (Exception e) {

            }

            alert = null;
        }

        final Object obj = context_data;
        if (message == null) {
            message = "";
        }

        // Throws ClassCastException unless context_data is a VersionModel; null was already ruled
        // out by ShowReadyUpdate.
        VersionModel versionModel = (VersionModel) context_data;

        alert = new Dialog(activity);
        // Back closes this prompt through the key listener without clearing the callback, so the
        // dismiss listener below reports it as a cancel.
        wrapDialogWithBackKeyEvent(alert);
        Window window = alert.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        wl.dimAmount = 0.35f;
        window.setAttributes(wl);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);

        alert.setCancelable(false);

        alert.setContentView(R.layout.alertdialog_update_okcancel);
        Button btnNegative = (Button) alert.findViewById(R.id.btnNegative);
        Button btnPositive = (Button) alert.findViewById(R.id.btnPositive);

        EditText tvMessage = (EditText) alert.findViewById(R.id.tvMessage);
        TextView versionMessage = (TextView) alert.findViewById(R.id.tvVersionMessage);

        View divider = alert.findViewById(R.id.divider);
        divider.setBackgroundColor(activity.getResources().getColor(R.color.line1));

        btnPositive.setTextColor(SkinManager.get().getCurrent().getDialogSendCardOkCancelFontColor());
        btnNegative.setTextColor(SkinManager.get().getCurrent().getDialogSendCardOkCancelFontColor());

        // getVersionString fills the format resource with name, size and publish date, in that
        // order.
        String versionStr = getVersionString(versionModel.getNewVersionName(), versionModel.getNewVersionSize(), versionModel.getNewVersionPublishDate());
        versionMessage.setText(versionStr);

        LiaoEmoji.parse(message, tvMessage);

        if (null != btnPositive) {
            btnPositive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);

                    if (weakCallback != null) {
                        weakCallback.onClickConfirmButton(obj);
                        weakCallback = null;
                    }

                    dismiss();
                }
            });
        }

        if (null != btnNegative) {
            btnNegative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);

                    if (weakCallback != null) {
                        weakCallback.onClickCancelButton(obj);
                        weakCallback = null;
                    }

                    dismiss();
                }
            });
        }

        // Buttons clear the callback before calling dismiss(), so this only fires a cancel for
        // closes that skipped them, such as back. The identity check stops a dialog that has
        // already been replaced in alert from reporting to the newer callback.
        alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                if (arg0 == alert && weakCallback != null) {
                    weakCallback.onClickCancelButton(obj);
                    weakCallback = null;
                }
            }
        });
        try {
            // A finishing activity gets no show() call; alert still points to the unshown dialog
            // until the next generator replaces it, because dismiss() acts only on a showing
            // dialog.
            if (!activity.isFinishing()) {
                Dialog shownAlert = alert;
                shownAlert.show();
                VdsAgent.showDialog(shownAlert);
            }
        } catch (Exception e) {
            System.out.println("error default ready dialogue:" + e.getMessage());
        }
    }

    /**
     * Reads the format from the shared context and fills its placeholders in the order name, size,
     * publish time.
     */
    private String getVersionString(String name, String size, String publishTime) {
        return String.format(ContextUtils.getSharedContext().getString(R.string.dialog_newversion_info_format), name, size, publishTime);
    }

    // 弹出强制升级对话框，只保留立即更新按钮，返回键无效
    public void ShowMustUpdate(DefaultAlertDialogueCallback weakCallback, Activity activity, String title, String message, Object context_data) {
        if (context_data == null) {
            return;
        }
        this.weakCallback = weakCallback;
        this.generateMustUpdateDialogue(activity, title, message, context_data);
    }

    /**
     * Same build as the cancelable prompt but without a cancel path: the negative button and its
     * divider are hidden, every key is swallowed, and there is no dismiss listener, so only
     * confirm is ever reported.
     */
    private void generateMustUpdateDialogue(Activity activity, String title, String message, Object context_data) {
        if (alert != null) {
            try {
                alert.dismiss();
            } catch (Exception e) {

            }

            alert = null;
        }

        final Object obj = context_data;
        if (message == null) {
            message = "";
        }

        VersionModel versionModel = (VersionModel) context_data;

        alert = new Dialog(activity);
        // Consumes every key without acting, so back cannot close the forced prompt.
        wrapDialogNoBackKeyEvent(alert);
        Window window = alert.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        wl.dimAmount = 0.35f;
        window.setAttributes(wl);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);

        alert.setContentView(R.layout.alertdialog_update_okcancel);
        View btnNegative = alert.findViewById(R.id.btnNegative);
        Button btnPositive = (Button) alert.findViewById(R.id.btnPositive);

        EditText tvMessage = (EditText) alert.findViewById(R.id.tvMessage);
        TextView versionMessage = (TextView) alert.findViewById(R.id.tvVersionMessage);
        String versionStr = getVersionString(versionModel.getNewVersionName(), versionModel.getNewVersionSize(), versionModel.getNewVersionPublishDate());
        versionMessage.setText(versionStr);
        btnNegative.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(btnNegative, View.GONE);

        // Hidden via the ivDivider id, whereas the cancelable prompt colors the view with id
        // divider.
        View divider = alert.findViewById(R.id.ivDivider);
        divider.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(divider, View.GONE);

        btnPositive.setText(ContextUtils.getSharedContext().getString(R.string.dialog_newversion_update_now));
        btnPositive.setBackgroundResource(R.drawable.selector_item_background_bottomround);

        LiaoEmoji.parse(message, tvMessage);

        if (null != btnPositive) {
            btnPositive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);

                    if (weakCallback != null) {
                        weakCallback.onClickConfirmButton(obj);
                        weakCallback = null;
                    }

                    dismiss();
                }
            });
        }

        try {
            if (!activity.isFinishing()) {
                Dialog shownAlert = alert;
                shownAlert.show();
                VdsAgent.showDialog(shownAlert);
            }
        } catch (Exception e) {
            Logger.log(e);
        }
    }

    /**
     * Shared by every button listener and by dismiss(Context). The callback and shared instance
     * are cleared even when no dialog is showing, and a garbage collection is requested at the
     * end.
     */
    public void dismiss() {
        if (alert != null && alert.isShowing()) {
            try {
                alert.dismiss();
            } catch (Exception e) {
                Logger.log(e);
            }
            alert = null;
        }
        sharedInstance = null;
        weakCallback = null;
        System.gc();
    }

    /**
     * Compares by reference: closes only when the given context is the dialog's own context or
     * one that it wraps.
     */
    public void dismiss(Context context) {
        if (alert != null && alert.isShowing()) {
            Context dialogContext = alert.getContext();
            // Example: the dialog context wraps activity A and A is passed in; the first
            // comparison fails, one getBaseContext() step yields A, and the loop stops. For
            // another activity, unwrapping ends at a base that isn't a ContextWrapper, and the
            // check below fails.
            while (dialogContext != context && dialogContext instanceof ContextWrapper) {
                dialogContext = ((ContextWrapper) dialogContext).getBaseContext();
            }
            if (dialogContext == context) {
                dismiss();
            }
        }
    }

    /**
     * Both methods receive the context_data given to the show call that built the dialog.
     */
    public interface DefaultAlertDialogueCallback {

        void onClickConfirmButton(Object context_data);

        void onClickCancelButton(Object context_data);
    }

    /**
     * Returning true for every key means the dialog never sees any key; back is handled only by
     * the dismiss call here.
     */
    private void wrapDialogWithBackKeyEvent(Dialog dialog) {
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                }
                return true;
            }
        });
    }

    private void wrapDialogNoBackKeyEvent(Dialog dialog) {
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                return true;
            }
        });
    }
}
