/*
 * A non-cancelable update prompt placed near the top of the screen. Its width is derived from the
 * screen width. setNewUpdateVersion fills in the version text and the description, and decides
 * whether the cancel image is shown. The negative listener dismisses first and then calls the
 * caller's callback.
 */
package com.ralnebex.lovestar.widget.alertdialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.chatinput.emoji.LiaoEmoji;
import com.ralnebex.lovestar.utils.CommonFunc;

public class ShanLiaoAlertDialogUpdateVersion extends AbstractDialog {
    ImageView btnNegative;
    ImageView btnPositive;

    public ShanLiaoAlertDialogUpdateVersion(Context context) {
        super(context);
        // On a 1080 px wide screen this gives 1080 * 2 / 3 + 100 = 820 px. Integer division
        // truncates before the 100 is added.
        setWindowWidth(CommonFunc.getScreenWidth() * 2 / 3 + 100);
        Window window = m_dlg.getWindow(); // 得到窗口
        WindowManager.LayoutParams lp  = window.getAttributes();
        window.setGravity(Gravity.TOP);    // 显示在顶部
        // On a 1920 px tall screen, y becomes 288 px from the top.
        lp.y = (int) (0.15f * CommonFunc.getScreenHeight());  // 距离顶部的距离，根据期望的效果不同可调节
        window.setAttributes(lp);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // This runs last so the two buttons are found in the inflated view before any setter uses
        // them.
        initOkAndCancel();
    }

    public void setNewUpdateVersion(
            int versionCode,
            boolean hasDownload,
            String versionMessage,
            TextView view,
            String text) {
        // Hiding the cancel image when hasDownload is false leaves the positive button as the
        // visible choice.
        setHasDownloadOkAndCancel(hasDownload);
        setVersionMessage(versionMessage);
        view.setText(text);
        // The text is set plainly first, then LiaoEmoji.parse processes it for the same view.
        LiaoEmoji.parse(text, view);
    }

    @Override
    protected int getAlertDialogViewRes() {
        return R.layout.alertdialog_update_version;
    }

    private void initOkAndCancel() {
        btnNegative = (ImageView) m_vAlertDialog.findViewById(R.id.btnCancel);
        btnPositive = (ImageView) m_vAlertDialog.findViewById(R.id.btnPositive);
    }

    public void setVersionMessage(String versionMessage) {
        TextView tvVersionMessage = (TextView) m_vAlertDialog.findViewById(R.id.tvVersionMessage);
        tvVersionMessage.setText(versionMessage);
    }

    public TextView getDescText() {
        return (TextView) m_vAlertDialog.findViewById(R.id.tvMessage);
    }

    public void setHasDownloadOkAndCancel(boolean hasDownload){
        if (hasDownload) {
            btnNegative.setVisibility(View.VISIBLE);
        } else {
            btnNegative.setVisibility(View.GONE);
        }
    }

    public void setOnClickListenerNegativeBtn(final View.OnClickListener clickListener) {
        if (btnNegative != null) {
            btnNegative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // The dialog is dismissed before the callback runs, the reverse of the order
                    // ReportDialog uses.
                    dismiss();
                    if (clickListener != null) {
                        clickListener.onClick(v);
                    }
                }
            });
        }
    }

    @Override
    protected int getDialogStyle() {
        return R.style.MDStyleDialogRoundBg;
    }

}
