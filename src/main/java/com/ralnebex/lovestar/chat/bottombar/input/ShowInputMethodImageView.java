/*
 * Builds, in code, a vertical card on a rounded white background holding a title, a 100 dp image
 * preview and a right-aligned row of cancel and send text buttons. All children are created in the
 * constructor, so the getters return ready views for callers to attach click listeners to.
 * setImage loads the preview, preferring a local file from ChaoXinGlideCache. getSendPath then
 * returns the path actually loaded, which may be that local file rather than the path passed in.
 */
package com.ralnebex.lovestar.chat.bottombar.input;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.common.base.Optional;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.utils.ChaoXinGlideCache;
import com.ralnebex.lovestar.utils.ViewUtils;
import com.ralnebex.lovestar.widget.RoundedImageView;

import java.io.File;

/**
 * 输入法图片展示类
 */
public class ShowInputMethodImageView extends LinearLayout {

    private TextView cancel;
    private TextView send;
    private RoundedImageView imageView;
    private String imagePath;

    public ShowInputMethodImageView(Context context) {
        // Every constructor chains to the three-argument one, which calls initView.
        this(context, null);
    }

    public ShowInputMethodImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShowInputMethodImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundResource(R.drawable.bg_round_white);
        // 标题
        TextView sendPrompt = new TextView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewUtils.dip2px(220), ViewUtils.dip2px(30));
        sendPrompt.setTextSize(18);
        sendPrompt.setTextColor(getResources().getColor(R.color.black));
        sendPrompt.setText(R.string.send_emotion_title);
        params.leftMargin = ViewUtils.dip2px(10);
        params.topMargin = ViewUtils.dip2px(10);
        addView(sendPrompt, params);
        // 图片
        imageView = new RoundedImageView(getContext());
        imageView.setMaxWidth(ViewUtils.dip2px(300));
        imageView.setMaxHeight(ViewUtils.dip2px(300));
        imageView.setMinWidth(ViewUtils.dip2px(50));
        imageView.setMinHeight(ViewUtils.dip2px(50));
        params = new LinearLayout.LayoutParams(
                ViewUtils.dip2px(100), ViewUtils.dip2px(100));
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.topMargin = ViewUtils.dip2px(5);
        addView(imageView, params);
        // 取消发送按钮布局
        LinearLayout layout = new LinearLayout(getContext());
        // Right gravity pushes cancel and send to the end of the row, and rightMargin keeps them
        // off the card edge.
        layout.setGravity(Gravity.RIGHT);
        layout.setOrientation(HORIZONTAL);
        params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dip2px(30));
        params.rightMargin = ViewUtils.dip2px(15);
        params.topMargin = ViewUtils.dip2px(10);
        params.gravity = Gravity.BOTTOM;
        addView(layout, params);
        // 取消按钮
        cancel = new TextView(getContext());
        cancel.setClickable(true);
        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewUtils.dip2px(30));
        cancel.setTextSize(15);
        cancel.setTextColor(getResources().getColor(R.color.black50));
        cancel.setText(R.string.cancel);
        layout.addView(cancel, params);
        // 发送按钮
        send = new TextView(getContext());
        cancel.setClickable(true);
        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewUtils.dip2px(30));
        // Spacing between the cancel and send buttons.
        params.leftMargin = ViewUtils.dip2px(20);
        send.setTextSize(15);
        send.setTextColor(getResources().getColor(R.color.no_background_send_button_color));
        send.setText(R.string.send);
        layout.addView(send, params);
    }

    public TextView getCancelView() {
        return cancel;
    }

    public TextView getSendView() {
        return send;
    }

    public String getSendPath() {
        return imagePath;
    }

    public void setImage(String imagePath) {
        // Nothing is reloaded when the new path equals the stored one, ignoring case. The stored
        // value is the cache file path when one was found, so a repeat call with the same remote
        // path still reloads in that case.
        if (imageView != null && !Strings.equalsIgnoreCase(this.imagePath, imagePath)) {
            this.imagePath = imagePath;
            // A cached copy is used when present; otherwise the given path is kept and loaded as
            // is.
            File imageFile = ChaoXinGlideCache.getInstance().getCacheFile(imagePath);
            this.imagePath = imageFile != null ? imageFile.getAbsolutePath() : imagePath;
            // Loads with a placeholder drawable at a fixed 100 by 100 dp target size.
            imageView.loadImage(this.imagePath, R.drawable.received_image_holder, "", null, true,
                    ViewUtils.dip2px(100), ViewUtils.dip2px(100), Optional.absent());
        }
    }

}
