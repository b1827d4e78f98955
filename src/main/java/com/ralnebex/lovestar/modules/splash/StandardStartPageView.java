/*
 * Adds a loading indicator to the given start-page frame only when the start-up controller reports
 * a pending or running database upgrade; otherwise the parent is left untouched.
 */
package com.ralnebex.lovestar.modules.splash;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lanvevo.android.utils.ApplicationStartUpController;
import com.ralnebex.lovestar.utils.ViewUtils;
import com.ralnebex.lovestar.widget.LoadView;

public class StandardStartPageView {


    public StandardStartPageView(FrameLayout parent) {
        if (ApplicationStartUpController.get().isNeedUpgradeDatabase()
                || ApplicationStartUpController.get().isUpgrading()) {
            LoadView loadView = new LoadView(parent.getContext());
            loadView.getTvTitle().setText(ApplicationStartUpController.get().getUpgradingTip());
            // The indicator wraps its content and sits centered at the bottom edge with a 5dp
            // margin, showing the controller's upgrade tip as its title.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.bottomMargin = ViewUtils.dip2px(5);
            params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            loadView.setLayoutParams(params);
            parent.addView(loadView);
        }
    }
}
