/*
 * Reserves a strip after each item in getItemOffsets and fills that same strip with the paint in
 * onDraw, so the offsets and the drawing always agree on width and orientation. width starts at 0,
 * which leaves no gap until setWidth is called.
 */
package com.ralnebex.lovestar.chat.bottombar.plusmenu.impl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Gap of setWidth pixels after each item of a list, painted in one colour; orientation is
 * RecyclerView.HORIZONTAL (0) or VERTICAL (1).
 */
public class RecyclerViewDivider extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int orientation;
    private int width;

    public RecyclerViewDivider(Context context, int color, int orientation) {
        this.orientation = orientation;
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * getItemOffsets and onDraw read width each time they run, so a new value shows on the next
     * layout and draw.
     */
    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Any orientation other than HORIZONTAL counts as vertical, with the gap below the item.
        // For example, horizontal with width 8 adds 8 px to the right of each item.
        if (orientation == RecyclerView.HORIZONTAL) {
            outRect.set(0, 0, width, 0);
        } else {
            outRect.set(0, 0, 0, width);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only the attached children get a strip. Each strip starts at the child's right or bottom
        // edge and spans width pixels: with a right edge of 100 and width 8, it fills 100 to 108.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (orientation == RecyclerView.HORIZONTAL) {
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + width, child.getBottom(), paint);
            } else {
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + width, paint);
            }
        }
    }
}
