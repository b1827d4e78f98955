package com.ralnebex.lovestar.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small spinner with a line of text under it (the database upgrade at start).
 */
public class LoadView extends LinearLayout {

    private final TextView tvTitle;

    public LoadView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        addView(new ProgressBar(context));
        tvTitle = new TextView(context);
        tvTitle.setGravity(Gravity.CENTER);
        addView(tvTitle);
    }

    public TextView getTvTitle() {
        return tvTitle;
    }
}
