package com.ralnebex.lovestar.widget.button;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

/**
 * A radio button of the app's option lists.
 */
public class CxRadioButton extends AppCompatRadioButton {

    public CxRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
