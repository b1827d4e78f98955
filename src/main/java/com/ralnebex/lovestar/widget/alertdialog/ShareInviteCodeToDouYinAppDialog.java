/*
 * An OK/cancel dialog that shows an invite code inside a formatted string resource, with custom
 * button labels and a gray negative button. It is 270 dp wide, cancelable, and uses the
 * rounded-background style.
 */
package com.ralnebex.lovestar.widget.alertdialog;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.utils.ViewUtils;

public class ShareInviteCodeToDouYinAppDialog extends OkCancelDialog {

    private String inviteCode;

    public ShareInviteCodeToDouYinAppDialog(Context context, String inviteCode) {
        super(context);
        setCancelable(true);
        // The code must be stored before initView runs, because initView formats it into the
        // clip-content text.
        this.inviteCode = inviteCode;
        setWindowWidth(ViewUtils.dip2px(270));
        initView();
    }

    private void initView() {
        TextView tvInviteCodeClipContent = (TextView) m_vAlertDialog.findViewById(R.id.tvInviteCodeClipContent);
        tvInviteCodeClipContent.setText(ViewUtils.strings(R.string.found_dou_yin_app_dialog_clip_content, inviteCode));
        initListener();
    }

    private void initListener() {
        getNegativeButton().setText(R.string.found_dou_yin_app_dialog_cancel);
        getPositiveButton().setText(R.string.found_dou_yin_app_dialog_ok);
        // The fixed hex color overrides whatever color the base class gives the negative button.
        getNegativeButton().setTextColor(Color.parseColor("#666666"));
    }

    @Override
    protected int getAlertDialogViewRes() {
        return R.layout.dialog_share_invite_code_to_dou_yin;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.MDStyleDialogRoundBg;
    }
}
