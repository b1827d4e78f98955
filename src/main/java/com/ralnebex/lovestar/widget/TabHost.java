package com.ralnebex.lovestar.widget;

import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ralnebex.lovestar.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The tab bar of the main screen with its page area. Each tab is an indicator view in the tab
 * widget (android:id/tabs) and an activity started in the page area (android:id/tabcontent) by
 * the hosting activity group's LocalActivityManager. A tab's activity is created the first time
 * the tab is chosen and kept while other tabs show.
 */
public class TabHost extends LinearLayout {

    public interface TabHostChangeListener {
        /** The tab at the index became the current one. */
        void getCurTab(int index);
    }

    public final class TabSpec {
        private final String tag;
        private View indicator;
        private Intent content;

        private TabSpec(String tag) {
            this.tag = tag;
        }

        public TabSpec setIndicator(View view) {
            indicator = view;
            return this;
        }

        public TabSpec setContent(Intent intent) {
            content = intent;
            return this;
        }
    }

    private final List<TabSpec> tabs = new ArrayList<>();
    private LocalActivityManager activityManager;
    private ViewGroup tabWidget;
    private FrameLayout tabContent;
    private TabHostChangeListener tabChangeListener;
    private int currentTab = -1;
    private View currentView;
    private boolean skipAnimation;

    public TabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Finds the tab widget and page area and takes the manager that runs the tab activities. */
    public void setup(LocalActivityManager manager) {
        activityManager = manager;
        tabWidget = findViewById(android.R.id.tabs);
        tabContent = findViewById(android.R.id.tabcontent);
        if (tabWidget == null || tabContent == null) {
            throw new IllegalStateException("TabHost needs children with ids android:id/tabs and android:id/tabcontent");
        }
    }

    public ViewGroup getTabWidget() {
        return tabWidget;
    }

    public TabSpec newTabSpec(String tag) {
        return new TabSpec(tag);
    }

    public void addTab(TabSpec spec) {
        final int index = tabs.size();
        tabs.add(spec);
        if (spec.indicator != null) {
            spec.indicator.setOnClickListener(v -> setCurrentTab(index));
            tabWidget.addView(spec.indicator, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
    }

    public void setTabChangeListener(TabHostChangeListener listener) {
        tabChangeListener = listener;
    }

    /** The next tab switch shows the page at once, without the fade. */
    public void skipAnimation() {
        skipAnimation = true;
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public void setCurrentTab(int index) {
        if (index < 0 || index >= tabs.size() || activityManager == null) {
            return;
        }
        boolean animate = !skipAnimation;
        skipAnimation = false;
        if (index != currentTab) {
            TabSpec spec = tabs.get(index);
            Window window = activityManager.startActivity(spec.tag, spec.content);
            View view = window == null ? null : window.getDecorView();
            if (view != currentView) {
                if (currentView != null) {
                    currentView.setVisibility(GONE);
                }
                if (view != null) {
                    if (view.getParent() == null) {
                        tabContent.addView(view, new FrameLayout.LayoutParams(
                                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                    }
                    view.setVisibility(VISIBLE);
                    if (animate) {
                        view.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade));
                    }
                }
                currentView = view;
            }
            currentTab = index;
            for (int i = 0; i < tabs.size(); i++) {
                View indicator = tabs.get(i).indicator;
                if (indicator != null) {
                    indicator.setSelected(i == index);
                }
            }
        }
        if (tabChangeListener != null) {
            tabChangeListener.getCurTab(index);
        }
    }

    /** Removes every tab and ends the tab activities. */
    public void clearAllTabs() {
        if (tabWidget != null) {
            tabWidget.removeAllViews();
        }
        if (tabContent != null) {
            tabContent.removeAllViews();
        }
        if (activityManager != null) {
            activityManager.removeAllActivities();
        }
        tabs.clear();
        currentTab = -1;
        currentView = null;
    }
}
