/*
 * Plain button whose background is removed in the constructor, so only its text, and any
 * drawables, are drawn.
 */
package com.ralnebex.lovestar.widget.button;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * A button drawn as its text only.
 */
public class CxTextButton extends AppCompatButton {

    public CxTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackground(null);
    }
}
