/*
 * A RecyclerView that notifies a listener whenever a scroll callback finds it at its bottom edge.
 */
package com.ralnebex.lovestar.utils.recycler;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 带滑动到底部展现功能的recyclerview
 */
public class SlideToBottomRecyclerView extends RecyclerView {
    private SlideToBottomListener slideToBottomListener;

    public void setSlideToBottomListener(SlideToBottomListener slideToBottomListener) {
        this.slideToBottomListener = slideToBottomListener;
    }

    public SlideToBottomRecyclerView(Context context) {
        super(context);
    }

    public SlideToBottomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideToBottomRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onScrolled(int dx,int dy) {
        // Fires on each scroll callback while the list is at the bottom, so the listener can be
        // called several times in a row; nothing fires while no listener is set.
        if (isSlideToBottom()&&null!=slideToBottomListener) {
            slideToBottomListener.onSlideToBottomListener();
        }
    }

    public boolean isSlideToBottom() {
        // At the bottom when the visible height plus the scrolled offset reaches the content
        // height, for example 800 + 1200 >= 2000. Content shorter than the view counts as the
        // bottom right away.
        return (computeVerticalScrollExtent() + computeVerticalScrollOffset() >= computeVerticalScrollRange());
    }


    public interface SlideToBottomListener {
        void onSlideToBottomListener();
    }
}
