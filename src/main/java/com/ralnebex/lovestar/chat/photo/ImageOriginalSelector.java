/*
 * Original-image toggle made of a radio button and a label inflated into this frame. Clicking
 * anywhere on the enabled frame flips the radio button. The button's change callback marks the
 * label selected and forwards the change to an optional external listener. The size string is
 * stored separately and appears in the label only when setCheckBoxSizeText runs while checked,
 * which setChecked does after changing the state.
 */
package com.ralnebex.lovestar.chat.photo;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.utils.CommonFunc;
import com.ralnebex.lovestar.utils.ViewUtils;

/**
 * 类描述: 原图选择框
 */

public class ImageOriginalSelector extends FrameLayout implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    private final RadioButton radioBtn;
    private final TextView tvSize;

    private CompoundButton.OnCheckedChangeListener checkedChangeListener;

    private String m_strImageSize = null;

    public ImageOriginalSelector(Context context) {
        this(context, null);
    }

    public ImageOriginalSelector(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageOriginalSelector(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View root = LayoutInflater.from(context).inflate(R.layout.layout_original_view, this);
        radioBtn = (RadioButton) root.findViewById(R.id.radioBtn);

        // The cast assumes the inflated radio button sits in a FrameLayout. On API 21 and above
        // the button is forced to a 30dp square; below that it wraps its content.
        FrameLayout.LayoutParams linearParams = (FrameLayout.LayoutParams) radioBtn.getLayoutParams(); //取单选按钮当前的布局参数
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            linearParams.height = ViewUtils.dip2px(30);// 控件的高强制设成30
            linearParams.width = ViewUtils.dip2px(30);// 控件的宽强制设成30
        } else {
            linearParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            linearParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        radioBtn.setLayoutParams(linearParams); //使设置好的布局参数应用到单选按钮

        tvSize = (TextView) root.findViewById(R.id.tvSize);
        // init must run after tvSize is found, because setDefaultTxt writes to it.
        init();
    }

    private void init() {
        // Enabling installs this view as its own click listener, which is what makes the whole
        // frame toggle the button.
        setEnabled(true);
        setDefaultTxt();
        radioBtn.setOnCheckedChangeListener(this);
    }

    public void setImageSize(long imageSize) {
        // Only stores the formatted byte count; the label changes on the next setCheckBoxSizeText.
        m_strImageSize = CommonFunc.formatSize(imageSize);
    }

    public void setImageSize(String imageSize) {
        m_strImageSize = imageSize;
    }

    private String getImageSizeString() {
        return m_strImageSize;
    }

    /*** 重设Size */
    public void setCheckBoxSizeText() {
        String size = getContext().getString(R.string.original_image);
        // When checked, the stored size is appended in parentheses built from resource strings;
        // when unchecked, only the original-image text is shown.
        if (radioBtn.isChecked()) {
            size += getContext().getString(R.string.openparenthesis) + getImageSizeString()
                    + getContext().getString(R.string.closeparenthesis);
        }
        tvSize.setText(size);
    }

    /*** 赋初值 */
    public void setDefaultTxt() {
        String size = getContext().getString(R.string.original_image);
        tvSize.setText(size);
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        checkedChangeListener = listener;
    }

    public void setOriginalTxtWhiteBgColor() {
        if (tvSize != null) {
            tvSize.setTextColor(getContext().getResources().getColorStateList(R.color.selector_image_original_selector_text_white_bg));
        }
    }

    public void setChecked(boolean b) {
        radioBtn.setChecked(b);
        // Refreshes the label after the state change. Toggles made through onClick update only the
        // label's selected state, not its text.
        setCheckBoxSizeText();
    }

    public boolean isChecked() {
        return radioBtn != null && radioBtn.isChecked();
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        radioBtn.setChecked(!radioBtn.isChecked());
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        VdsAgent.onCheckedChanged(this, buttonView, isChecked);
        // The selected state lets a colour state list on the label, such as the one set by
        // setOriginalTxtWhiteBgColor, follow the check.
        tvSize.setSelected(isChecked);
        if (checkedChangeListener != null) {
            checkedChangeListener.onCheckedChanged(buttonView, isChecked);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Disabling removes the frame's click listener, so clicks on the frame stop toggling the
        // button.
        if (enabled) {
            setOnClickListener(this);
        } else {
            setOnClickListener(null);
        }
    }


}
