/*
 * List view that forwards scroll position changes to an optional callback set with
 * setScrollCallBack, while touch handling is left to ListView. Nothing is forwarded until a
 * callback is set.
 */
package com.ralnebex.lovestar.group;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import com.ralnebex.lovestar.setting.ObservableScrollViewCallbacks;

public class ObservableListView extends ListView {
    private ObservableScrollViewCallbacks mCallbacks;

    public ObservableListView(Context context) {
        super(context);
    }

    public ObservableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollCallBack(ObservableScrollViewCallbacks callBack) {
        mCallbacks = callBack;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);

    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Sends the new top offset, whether it equals the previous one, and false as the last
        // flag.
        dispatchOnScrollChanged(t, (t == oldt), false);

    }

    private void dispatchOnScrollChanged(int t, boolean scrollUp, boolean forseChanged) {
        // With no callback set, scroll changes are dropped; setScrollCallBack(null) turns
        // forwarding off.
        if (mCallbacks != null) {
            mCallbacks.onScrollChanged(t, scrollUp, forseChanged);
        }
    }



}
