package com.ralnebex.lovestar.widget.maxwin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * A list that can pull to refresh and load more at its end, and tells a listener which row a touch
 * lands on before the rows see it.
 */
public class XListView extends ListView {

    /** Told of each touch that starts on the list, with the row under it (or INVALID_POSITION). */
    public interface OnInterceptTouchEventListener {
        void onInterceptTouchEvent(int position, View view);
    }

    private boolean pullRefreshEnable = true;
    private boolean loadMoreEnable = true;
    private OnInterceptTouchEventListener onInterceptTouchEventListener;

    public XListView(Context context) {
        super(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    /** No more pages: loading more stops. */
    public void noMoreLoad() {
        loadMoreEnable = false;
    }

    public void setOnInterceptTouchEventListener(OnInterceptTouchEventListener listener) {
        onInterceptTouchEventListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && onInterceptTouchEventListener != null) {
            int position = pointToPosition((int) ev.getX(), (int) ev.getY());
            View view = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
            onInterceptTouchEventListener.onInterceptTouchEvent(position, view);
        }
        return super.onInterceptTouchEvent(ev);
    }
}
