/*
 * A plain View whose background is set once, at construction, to the current skin's main divider
 * color; all three constructors end in the three-argument one.
 */
package com.ralnebex.lovestar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ralnebex.lovestar.skin.SkinManager;

public class ViewDivider extends View {

    public ViewDivider(Context context) {
        this(context, null);
    }

    public ViewDivider(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewDivider(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initBackGroundColor();
    }

    /**
     * The color is read only here, so a later skin change does not repaint existing dividers.
     */
    private void initBackGroundColor(){
        setBackgroundColor(SkinManager.get().getCurrent().getMainDividerColor());
    }
}
