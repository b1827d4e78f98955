package com.ralnebex.lovestar.widget.materialrefresh;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Spinner strip a MaterialRefreshLayout shows above (refresh) or below (load more) its content.
 */
public class MaterialHeaderView extends FrameLayout {
    private final ProgressBar progressBar;

    public MaterialHeaderView(Context context) {
        super(context);
        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    void setProgressColor(int color) {
        progressBar.getIndeterminateDrawable().setTint(color);
    }

    /** A pull began: the spinner shows. */
    public void onBegin(MaterialRefreshLayout layout) {
        setVisibility(VISIBLE);
    }
}
