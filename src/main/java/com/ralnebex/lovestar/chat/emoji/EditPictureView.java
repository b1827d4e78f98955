/*
 * A full-width horizontal row holding one centred icon that shows either a has-content or a
 * no-content image. It starts in the no-content state, and callers switch states with the two
 * setter methods.
 */
package com.ralnebex.lovestar.chat.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralnebex.lovestar.R;

/**
 * 显示有无内容状态图标的视图
 */
public class EditPictureView extends LinearLayout {


    private final Context context;
    private ImageView t_icon;

    public EditPictureView(Context context) {
        this(context, null);
    }

    public EditPictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(LinearLayout.HORIZONTAL);
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        initView();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        t_icon = new ImageView(context);
        // Full width plus centre gravity keeps the icon centred across the row.
        LinearLayout.LayoutParams  layoutParams_t_num = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams_t_num.gravity = Gravity.CENTER;
        t_icon.setLayoutParams(layoutParams_t_num);
        addView(t_icon);
        // Sets the initial state, so a newly built view shows the no-content icon.
        setChangedToNoContentMode();
    }

    public void setChangedToHasContentMode() {
        if (t_icon != null) {
            t_icon.setImageResource(R.drawable.t_icon_has_content);
        }
    }

    public void setChangedToNoContentMode() {
        if (t_icon != null) {
            t_icon.setImageResource(R.drawable.t_icon_no_content);
        }
    }


}
