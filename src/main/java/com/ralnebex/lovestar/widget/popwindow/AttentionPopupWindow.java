/*
 * Bottom popup with two buttons that lead the user to follow an account on WeChat or Weibo.
 * Showing it through show() dims the host Activity window to half alpha, and every dismissal
 * restores full alpha. A Weibo tap opens that app's profile screen when the package is installed,
 * and otherwise shows an OkDialog. A WeChat tap copies a string resource to the clipboard and
 * shows a confirm dialog whose positive button launches WeChat, or shows an OkDialog when WeChat
 * is missing. After either tap the popup dismisses itself, and any dialog it opened stays on
 * screen.
 */
package com.ralnebex.lovestar.widget.popwindow;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.utils.ClipboardUtil;
import com.ralnebex.lovestar.utils.ViewUtils;
import com.ralnebex.lovestar.widget.alertdialog.OkDialog;
import com.ralnebex.lovestar.widget.alertdialog.ShanLiaoAlertDialogOKCancelWithTitle;

public final class AttentionPopupWindow extends PopupWindow implements View.OnClickListener {

    private Context context;
    private View view;
    private static final String WEIBO_PACKAGE = "com.sina.weibo";
    /**
     * Sent as the "uid" extra to the Weibo profile screen.
     */
    private static final String WEIBO_ID = "1000000000";
    private static final String WE_CHAT_PACKAGE = "com.tencent.mm";


    public AttentionPopupWindow(Context context) {
        // Must be stored before initView, which inflates the layout and later reads this field for
        // dimming and dialogs.
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflated with a null root, so the window size comes from setWidth and setHeight below,
        // not from the layout's root params.
        view = LayoutInflater.from(context).inflate(R.layout.attention_pop_layout, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewUtils.dip2px(125));
        setFocusable(true);
        setAnimationStyle(R.style.shareWindowAnimStyle);
        setBackgroundDrawable(new ColorDrawable(0xffe6e6e6));
        // Runs on every dismissal, whether from a button tap, back key or outside touch, so the
        // dim applied in show() is always undone.
        setOnDismissListener(() -> setBackgroundAlpha(1f));
        view.findViewById(R.id.ivWeChat).setOnClickListener(this);
        view.findViewById(R.id.ivWeibo).setOnClickListener(this);
    }

    public void show() {
        // The window is dimmed before the popup appears; calling show() again just dims again and
        // shows again.
        setBackgroundAlpha(0.5f);
        showAtLocation(view, Gravity.BOTTOM, 0, 0);
        // Mirrors the same show call to the VdsAgent SDK with identical arguments.
        VdsAgent.showAtLocation(this, view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 设置背景透明度
     */
    private void setBackgroundAlpha(float bgAlpha) {
        // Only an Activity has a window whose alpha can be changed; any other Context skips
        // dimming entirely.
        if (context instanceof Activity) {
            WindowManager.LayoutParams lp = ((Activity) context).getWindow()
                    .getAttributes();
            lp.alpha = bgAlpha;
            ((Activity) context).getWindow().setAttributes(lp);
        }
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.ivWeChat:
                checkGongZhongHao();
                // The dialog from checkGongZhongHao is already showing; dismissing the popup here
                // also triggers the alpha restore.
                dismiss();
                break;
            case R.id.ivWeibo:
                gotoWeiboAttention();
                dismiss();
                break;
        }
    }

    /**
     * 前往微博关注
     */
    private void gotoWeiboAttention() {
        // uninstallSoftware returns true when the Weibo package is installed, so this branch
        // launches the app.
        if (uninstallSoftware(context, WEIBO_PACKAGE)) {
            Intent intent = new Intent();
            ComponentName cn = new ComponentName(WEIBO_PACKAGE, "com.sina.weibo.page.ProfileInfoActivity");
            // NEW_TASK lets the launch work even when the stored Context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cn);
            intent.putExtra("uid", WEIBO_ID);
            context.startActivity(intent);
        } else {
            OkDialog dialog = new OkDialog(context);
            dialog.setMessageRes(R.string.not_install_weibo);
            dialog.show();
        }
    }

    /**
     * 检测公众号
     */
    private void checkGongZhongHao() {
        // The text is copied as soon as the dialog opens, so the clipboard holds it even if the
        // user cancels.
        ClipboardUtil.setClipboardText(context, context.getString(R.string.lovebank_app), false);
        ShanLiaoAlertDialogOKCancelWithTitle dialog = new ShanLiaoAlertDialogOKCancelWithTitle(context);

        dialog.setTitle(R.string.gong_zhong_hao_copy_success);
        dialog.setMessageRes(R.string.gong_zhong_hao_tips);
        dialog.getPositiveButton().setText(R.string.goto_wechat);
        // WeChat is launched only from the dialog's positive button, never directly from the popup
        // tap.
        dialog.setOnClickPositiveButtonListener(v -> {
            VdsAgent.lambdaOnClick(v);
            gotoWeChatAttention();
        });
        dialog.show();
    }

    /**
     * 前往微信关注
     */
    private void gotoWeChatAttention() {
        if (uninstallSoftware(context, WE_CHAT_PACKAGE)) {
            Intent intent = new Intent();
            ComponentName cn = new ComponentName(WE_CHAT_PACKAGE, "com.tencent.mm.ui.LauncherUI");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cn);
            context.startActivity(intent);
        } else {
            OkDialog dialog = new OkDialog(context);
            dialog.setMessageRes(R.string.not_install_wechat);
            dialog.show();
        }
    }

    /**
     * Returns true when getPackageInfo finds the package; a NameNotFoundException is logged and
     * the method returns false.
     */
    private boolean uninstallSoftware(Context context, String packageName) {
        PackageManager localPackageManager = context.getPackageManager();
        try {
            if (localPackageManager.getPackageInfo(packageName, 0) != null) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }
}
