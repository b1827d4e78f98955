package com.ralnebex.lovestar.widget.textview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The small "new" badge of a settings row (a new version, new activities).
 */
public class ActivityNumberTextView extends AppCompatTextView {

    public ActivityNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
