package com.ralnebex.lovestar.widget.textview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Small round badge with a count, such as the number of items chosen.
 */
public class ActivityNumberTextView extends TextView {

    public ActivityNumberTextView(Context context) {
        this(context, null);
    }

    public ActivityNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        GradientDrawable badge = new GradientDrawable();
        badge.setShape(GradientDrawable.OVAL);
        badge.setColor(0xFFFC4883);
        setBackground(badge);
    }
}
