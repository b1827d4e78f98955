/*
 * A full-width LinearLayout whose single inner container has an adjustable height. The list uses
 * it as a stretchable header or footer.
 */
package com.ralnebex.lovestar.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class PaddingView extends LinearLayout {

    private LinearLayout mContainer;

    public PaddingView(Context context) {
        super(context);
        initView(context);
    }

    public PaddingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * 设置底部padding的margin值
     */
    public void setBottomMargin(int height) {
        // Negative heights are ignored, so the container never shrinks below 0.
        if (height < 0) {
            return;
        }
        LayoutParams lp = (LayoutParams) mContainer.getLayoutParams();
        lp.height = height;
        mContainer.setLayoutParams(lp);
    }

    /**
     * 获取mContainer视图的高度
     */
    public int getBottomMargin() {
        // Returns the height from the last layout pass, not the value just set. A read in the same
        // frame as setBottomMargin can therefore return the old height.
        return mContainer.getHeight();
    }

    /**
     * 初始化视图组件
     */
    private void initView(Context context) {
        LayoutParams lp = new LayoutParams(
                LayoutParams.MATCH_PARENT, 0);
        mContainer = new LinearLayout(context);
        addView(mContainer, lp);
    }
}
