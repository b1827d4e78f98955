/*
 * The same navigation bar, except that the overridden inflateContextView inflates
 * view_navigationbar_textbutton; that layout must provide every view id the parent constructor
 * looks up.
 */
package com.ralnebex.lovestar.mainview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.ralnebex.lovestar.R;

/**
 * NavigationBar with textButton
 */
public class NavigationBar_TextButton extends NavigationBar {
    public NavigationBar_TextButton(Context context) {
        this(context, null);
    }

    public NavigationBar_TextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void inflateContextView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_navigationbar_textbutton,this, true);
    }
}
