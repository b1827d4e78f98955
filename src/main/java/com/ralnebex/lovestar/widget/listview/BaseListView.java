/*
 * A ListView with no row divider when inflated from XML. The constructor that takes only a context
 * keeps the default divider.
 */
package com.ralnebex.lovestar.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class BaseListView extends ListView {

	public BaseListView(Context context) {
		super(context);
	}

	public BaseListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setDivider(null);
	}

	public BaseListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setDivider(null);
	}

}
