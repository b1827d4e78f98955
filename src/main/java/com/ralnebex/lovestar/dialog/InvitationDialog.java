/*
 * Asks whether a shown name and avatar belong to the user and passes the yes or no answer to a
 * listener. Every constructor runs init, which makes the dialog cancelable by back or outside
 * touch, inflates the layout, looks up the views and sets this dialog as the click listener for
 * both buttons. onCreate then sizes the window to 268 dp wide. Callers fill the content with
 * setUseNameAndHeadPortrait and register a listener with setListener. The buttons do not close the
 * dialog themselves.
 */
package com.ralnebex.lovestar.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.common.utils.ToolsKt;
import com.ralnebex.lovestar.utils.ViewUtils;
import com.ralnebex.lovestar.utils.glide.CircleTransformation;

/**
 * 邀请对话框
 */

public class InvitationDialog extends Dialog implements View.OnClickListener {
    //头像处理
    private ImageView iv_head_portrait;
    //不是本人、就是本人
    private Button bt_error, bt_ok;
    //名字
    private TextView tv_name;
    /**
     * Null until setListener is called; clicks are ignored while it is null.
     */
    private onInvitationPersonIdentifyListener listener;

    public InvitationDialog(Context context) {
        super(context);
        init(context);
    }

    public InvitationDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    protected InvitationDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    /**
     * Runs inside the constructor, so the views exist and setUseNameAndHeadPortrait works as soon
     * as the object is created, before show().
     */
    private void init(Context context) {
        setCancelable(true);

        setCanceledOnTouchOutside(true);
        //获取对话框自定义布局
        View inflate = LayoutInflater.from(context).inflate(R.layout.invitation_dialog, null);
        this.setContentView(inflate);
        initViews();
        setListeners();

    }

    private void setListeners() {
        bt_error.setOnClickListener(this);
        bt_ok.setOnClickListener(this);
    }

    private void initViews() {
        iv_head_portrait = (ImageView) findViewById(R.id.iv_head_portrait);

        bt_error = (Button) findViewById(R.id.bt_error);
        bt_ok = (Button) findViewById(R.id.bt_ok);

        tv_name = (TextView) findViewById(R.id.tv_name);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            // The 268 dp width is converted to pixels; height follows the content.
            dialogWindow.setLayout(ViewUtils.dip2px(268f), ViewGroup.LayoutParams.WRAP_CONTENT);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.CENTER;
        }
    }

    /**
     * 设置名字和头像
     */
    public void setUseNameAndHeadPortrait(String name, String url) {
        // String.valueOf shows a null name as the text "null" instead of throwing.
        tv_name.setText(String.valueOf(name));

        // Loads the URL at 50 by 50 dp, shows the default avatar while loading and on error, and
        // applies CircleTransformation.
        Glide.with(getContext())
                .load(url)
                .override(ToolsKt.dip2px(50), ToolsKt.dip2px(50))
                .error(R.drawable.default_avatar_placeholder)
                .placeholder(R.drawable.default_avatar_placeholder)
                .bitmapTransform(new CircleTransformation(getContext()))
                .into(iv_head_portrait);

    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this,v);
        if (listener == null) {
            return;
        }
        // bt_error answers false and bt_ok answers true; any other id is ignored. The dialog stays
        // open, so closing it is left to the listener.
        int id = v.getId();
        if (id == R.id.bt_error) {
            listener.setInvitationPersonTrueFalse(false);
        } else if (id == R.id.bt_ok) {
            listener.setInvitationPersonTrueFalse(true);
        }
    }

    /**
     * 设置选择了是否是该用户
     */
    public interface onInvitationPersonIdentifyListener {
        void setInvitationPersonTrueFalse(boolean isPerson);
    }

    public void setListener(onInvitationPersonIdentifyListener listener) {
        this.listener = listener;
    }

}
