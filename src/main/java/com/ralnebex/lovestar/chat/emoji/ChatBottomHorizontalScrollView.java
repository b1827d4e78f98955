/*
 * Shows every view an adapter produces side by side in a horizontally scrolling row, and rebuilds
 * the row whenever the adapter reports a change. Callers set the adapter first. The position
 * lookup, scroll and selection methods then work on the rebuilt children, where a child's index in
 * the row equals its adapter position.
 */
package com.ralnebex.lovestar.chat.emoji;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;

import com.ralnebex.lovestar.R;

/**
 * 底部表情水平滚动
 */
public class ChatBottomHorizontalScrollView extends RelativeLayout {
    private HorizontalScrollView m_svRoot;
    private LinearLayout m_llRoot;
    protected ListAdapter mAdapter;
    /**
     * Rebuilds the row on every onChanged notification from the current adapter.
     */
    private DataSetObserver mDataObserver = new DataSetObserver() {

        public void onChanged() {
            reset();
        }

        public void onInvalidated() {

        }
    };

    public ChatBottomHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent and then added, so the scroll view is this layout's only
        // direct child.
        m_svRoot = (HorizontalScrollView) inflater.inflate(R.layout.view_chatbottomhorizonalscrollview, null);
        addView(m_svRoot);

        // The row container sits inside the inflated scroll view. findViewById searches
        // descendants, so it can only be found after the addView above.
        m_llRoot = (LinearLayout) findViewById(R.id.llRoot);

    }

    public ChatBottomHorizontalScrollView(Context context) {
        this(context, null);
    }

    public ChatBottomHorizontalScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            // Detaches the observer from the previous adapter so that adapter's changes no longer
            // rebuild this row.
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        mAdapter.registerDataSetObserver(mDataObserver);

        reset();
    }

    private void reset() {
        // Clears the row before re-adding, so after each reset the child count equals getCount().
        m_llRoot.removeAllViewsInLayout();
        for (int i = 0; i < mAdapter.getCount(); i++) {
            // A null convertView is passed, so every child is created anew and no previous view is
            // reused.
            m_llRoot.addView(mAdapter.getView(i, null, this));
        }
    }

    public View getChildAtPosition(int position) {
        if (mAdapter == null)
            return null;
        // Positions outside 0..getCount()-1 yield null. For example, position 5 with 5 items
        // returns null.
        if (position > mAdapter.getCount() - 1 || position < 0)
            return null;
        final View child = m_llRoot.getChildAt(position);
        if (child == null)
            return null;
        return child;
    }

    /**
     * 滚动至某position
     */
    public void smoothScrollToPosition(int position) {
        final View child = getChildAtPosition(position);
        if (child == null)
            return;
        Rect rect = new Rect();
        // The hit rect is in the row's coordinates, so its left edge is the scroll offset that
        // brings the child to the viewport's left side.
        child.getHitRect(rect);
        m_svRoot.smoothScrollTo(rect.left, 0);
    }

    /**
     * 设置选中的索引
     */
    public void setSelection(int position) {
        final int m_sum = m_llRoot.getChildCount();
        for (int i = 0; i < m_sum; i++) {
            final View v = m_llRoot.getChildAt(i);
            // Only the matching child is selected. A position outside the row deselects all
            // children.
            if (i == position) {
                v.setSelected(true);
            } else {
                v.setSelected(false);
            }
        }
    }

}
