/*
 * Exposes the Checkable state of one child view as this layout's own, forwarding every Checkable
 * call to that child.
 */
package com.ralnebex.lovestar.common.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.LinearLayout;

public class CheckableLinearLayout extends LinearLayout implements Checkable {
    private static final int CHECKABLE_CHILD_INDEX = 2;

    private Checkable child;

    public CheckableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Index 2 is the third child in layout order. It must implement Checkable, or this cast
        // throws. The three Checkable methods below rely on this having run.
        child = (Checkable) getChildAt(CHECKABLE_CHILD_INDEX);
    }

    @Override
    public boolean isChecked() {
        return child.isChecked();
    }

    @Override
    public void setChecked(boolean checked) {
        child.setChecked(checked);
    }

    @Override
    public void toggle() {
        child.toggle();
    }

}
