/*
 * A FrameLayout that reads a spots count from XML attributes or the theme and exposes it through
 * getSpotsCount. Each constructor chains to the four-argument one, which resolves the Dialog
 * styleable. It falls back to 5 when the attribute is absent.
 */
package com.ralnebex.lovestar.dialog;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.ralnebex.lovestar.R;

public class ProgressLayout extends FrameLayout {
    private static final int DEFAULT_COUNT = 5;

    private int spotsCount;

    public ProgressLayout(Context context) {
        this(context, null);
    }

    public ProgressLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ProgressLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr, defStyleRes);
    }

    private void init(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        final TypedArray styledAttributes = getContext().getTheme().obtainStyledAttributes(
                attrs, R.styleable.Dialog, defStyleAttr, defStyleRes);
        // index 1 of the Dialog styleable holds the spots count
        spotsCount = styledAttributes.getInt(1, DEFAULT_COUNT);
        // Recycled right after reading, because a TypedArray returns to a shared pool and must not
        // be used afterwards.
        styledAttributes.recycle();
    }

    public int getSpotsCount() {
        return spotsCount;
    }
}
