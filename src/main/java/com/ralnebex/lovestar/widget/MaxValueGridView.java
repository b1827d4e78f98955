/*
 * Grid view that, when measured, ignores any height limit from its parent, so it grows tall enough
 * to show every row.
 */
package com.ralnebex.lovestar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MaxValueGridView extends GridView {
	public MaxValueGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MaxValueGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MaxValueGridView(Context context) {

        super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// measure at full content height so all rows are shown
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		// Integer.MAX_VALUE >> 2 is large enough never to limit rows, yet fits within a
		// MeasureSpec's size bits.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
