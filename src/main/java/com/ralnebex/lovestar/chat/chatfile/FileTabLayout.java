/*
 * A TabLayout whose tab titles are progress-colored ColorTrackView views kept in a parallel list,
 * so the colors follow a ViewPager's scrolling. setupWithViewPager must be called once the pager
 * has its adapter: it builds the list, shows the selected tab at full progress and the others
 * hidden, and attaches an inner page listener in place of any earlier one. While the pager is
 * being dragged or is settling, scroll offsets cross-fade the two tabs on either side of the
 * current position. When a page is selected, the optional TabListener is told, and 200 ms later
 * every tab is snapped to full or hidden.
 */
package com.ralnebex.lovestar.chat.chatfile;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lanvevo.android.utils.UiHandlers;
import com.ralnebex.lovestar.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class FileTabLayout extends TabLayout {
    /**
     * Progress value for tabs that are not selected; the selected tab uses 1.
     */
    protected static final int SCALE_HIDDEN = 0;
    private TabListener tabListener;
    /**
     * One entry per adapter page, in page order, so an index here is also a pager position.
     */
    private ArrayList<LivingTab> tabs;
    private boolean animationRunning = false;
    private LivingTabsOnPageChangeListener pageChangeListener;

    public FileTabLayout(Context context) {
        this(context, null);
    }

    public FileTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FileTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setTabListener(TabListener tabListener) {
        this.tabListener = tabListener;
    }

    @Override
    public void setupWithViewPager(final ViewPager viewPager) {
        PagerAdapter adapter = viewPager.getAdapter();
        super.setupWithViewPager(viewPager);
        // Read after super.setupWithViewPager, which has created the tabs and selected the pager's
        // current item, so this is the page shown now.
        int curPosi = getSelectedTabPosition();
        int count = adapter.getCount();

        if (tabs == null) {
            tabs = new ArrayList<>(count);
        } else {
            tabs.clear();
        }

        for (int i = 0; i < count; i++) {
            // Wraps the tab that super created for page i; the LivingTab constructor swaps in the
            // custom title view.
            LivingTab livingTab = newLivingTab(super.getTabAt(i));
            livingTab.textView.setText(adapter.getPageTitle(i).toString());
            addTab(livingTab);

            ColorTrackView tabView = livingTab.textView;
            if (i != curPosi) {
                tabView.setProgress(SCALE_HIDDEN);
            } else {
                tabView.setProgress(1);
            }
        }

        // Drops the listener from an earlier setup so that calling this again does not leave two
        // listeners updating the same tabs.
        if (pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new LivingTabsOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    private void addTab(LivingTab livingTab) {
        tabs.add(livingTab);
    }

    private LivingTab newLivingTab(Tab tab) {
        return new LivingTab(tab);
    }

    private void init() {
    }

    // Cross-fades the title colors of the two tabs the pager is currently between.
    private void setScalePosition(int position,
                                  float positionOffset, int oldPosition, int pendingPosition) {
        // The flag is only ever false in this class, so every call during a drag or settle updates
        // the two tabs.
        if (!animationRunning) {
            ColorTrackView tabLeftView = tabs.get(position).textView;
            ColorTrackView tabRightView = tabs.get(position + 1).textView;

            tabLeftView.setDirection(1);
            tabRightView.setDirection(0);

            // Progress is shared between the pair, e.g. position 2 with offset 0.25 gives tab 2 a
            // progress of 0.75 and tab 3 a progress of 0.25.
            tabLeftView.setProgress(1 - positionOffset);
            tabRightView.setProgress(positionOffset);
            tabLeftView.setDirection(1);
        }
    }

    private  static final  class LivingTab {
        private ColorTrackView textView;

        LivingTab(Tab tab) {
            // Replaces the tab's view with layout_tab; the cast below needs that layout's tvTitle
            // to be a ColorTrackView.
            tab.setCustomView(R.layout.layout_tab);
            this.textView = (ColorTrackView) tab.getCustomView().findViewById(R.id.tvTitle);
        }
    }

    public interface TabListener {
        void onTabChanged(int position);
    }

    public class LivingTabsOnPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * onPageScrolled does nothing once this reference is cleared; onPageSelected reads the
         * enclosing layout's fields directly.
         */
        private final WeakReference<FileTabLayout> tabLayoutRef;
        private int oldPosition = -1;
        private int state = ViewPager.SCROLL_STATE_IDLE;
        private int pendingPosition = -1;

        public LivingTabsOnPageChangeListener(FileTabLayout tabLayout) {
            tabLayoutRef = new WeakReference<>(tabLayout);
            // Starts from the tab selected when the listener is attached.
            oldPosition = tabLayout.getSelectedTabPosition();
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            FileTabLayout tabLayout = tabLayoutRef.get();

            if (tabLayout != null) {
                // An offset of zero means the pager rests exactly on a page, so there is no second
                // tab to fade.
                if (positionOffset == 0.0f || positionOffsetPixels == 0) {
                    return;
                }
                // Scroll events reported while the state is idle are ignored, so only user drags
                // and the settling that follows them animate the colors.
                if (state == ViewPager.SCROLL_STATE_DRAGGING || state == ViewPager.SCROLL_STATE_SETTLING) {
                    tabLayout.setScalePosition(position, positionOffset, oldPosition, pendingPosition);
                }
                // A selection recorded by onPageSelected becomes the old position at the next
                // scroll callback.
                if (pendingPosition != -1) {
                    oldPosition = pendingPosition;
                    pendingPosition = -1;
                }
            }
        }

        @Override
        public void onPageSelected(final int position) {
            if (tabListener != null) {
                tabListener.onTabChanged(position);
                pendingPosition = position;
            }
            // After the delay the whole list is reset, so any partial fade left by the scroll ends
            // with only the selected tab at progress 1.
            UiHandlers.postDelayed(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < tabs.size(); i++) {
                        ColorTrackView livingTab = tabs.get(i).textView;
                        livingTab.setProgress(SCALE_HIDDEN);
                        if (position == i) {
                            livingTab.setProgress(1);
                        } else {
                            livingTab.setProgress(SCALE_HIDDEN);
                        }
                    }
                }
            }, 200);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            this.state = state;
        }
    }
}
