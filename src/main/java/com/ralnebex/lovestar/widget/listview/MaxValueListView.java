/*
 * An XListView that turns off pull-to-refresh and calls noMoreLoad in every constructor, then
 * measures itself at full content height.
 */
package com.ralnebex.lovestar.widget.listview;

import android.content.Context;
import android.util.AttributeSet;

import com.ralnebex.inno.lovestar.client.core.log.Logger;
import com.ralnebex.lovestar.widget.maxwin.XListView;

public class MaxValueListView extends XListView {
    public MaxValueListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPullRefreshEnable(false);
        noMoreLoad();
    }

    public MaxValueListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setPullRefreshEnable(false);
        noMoreLoad();
    }

    public MaxValueListView(Context context) {
        super(context);
        setPullRefreshEnable(false);
        noMoreLoad();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            // Integer.MAX_VALUE >> 2 is 536870911, which fits within the 30 bits a MeasureSpec
            // keeps for size. With AT_MOST mode, the ListView measures every row, so it can sit
            // inside a scrolling parent and show all its items.
            int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                    MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
        } catch (Exception ex) {
            Logger.error(ex.getMessage());
        }
    }
}
