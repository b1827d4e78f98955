/*
 * Draws a horizontal row of page-indicator dots, centred in the view, using the selected bitmap at
 * index mPosition modulo mCount and the unselected bitmap everywhere else. Setters only change
 * fields, and only setPosition requests a redraw. When end is set, a single draw stops right after
 * the selected dot and then clears the flag.
 */
package com.ralnebex.lovestar.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.ralnebex.lovestar.R;

public class PageControlView extends View {

	private Bitmap selectedBitmap;
	private Bitmap unselectedBitmap;
	private int mRadius = 10;
	private int mCount = 5;
	private int mPadding;
	private int mPosition = 2;
	boolean drawSelected = false;

	private int mImageSize;
	private int mSelectedImageSize;
	private int imageHeight;

	private boolean end = false;
	
	private boolean needDraw = true;

	public PageControlView(Context context) {
		super(context);

	}

	public PageControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	public PageControlView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs);
	}

	private void init(AttributeSet attrs) {
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.PageControlView, 0, 0);
		// Styleable indexes are 0 for the unselected icon, 1 for the selected icon and 2 for
		// padding, each with its own default.
		int selectedIcon = a.getResourceId(1, R.drawable.dot_on);
		int unselectedIcon = a.getResourceId(0, R.drawable.dot_off);
		mPadding = a.getDimensionPixelOffset(2, getResources().getDimensionPixelOffset(R.dimen.turn_padding));

		a.recycle();

		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		// A bounds-only decode already gives the size scaled to screen density. For example,
		// 20 px at 160 dpi on a 480 dpi screen is reported as 60.
		BitmapFactory.decodeResource(getResources(), selectedIcon, opt);
		mSelectedImageSize = opt.outWidth;

		opt.inJustDecodeBounds = false;
		selectedBitmap = BitmapFactory.decodeResource(getResources(), selectedIcon, opt);

		BitmapFactory.Options opt1 = new BitmapFactory.Options();
		opt1.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(getResources(), unselectedIcon, opt1);
		// Slot width and vertical centring both use the unselected icon's size.
		mImageSize = opt1.outWidth;
		imageHeight = opt1.outHeight;
		opt1.inJustDecodeBounds = false;
		unselectedBitmap = BitmapFactory.decodeResource(getResources(), unselectedIcon, opt1);

	}

	public void setEnd(boolean end) {
		this.end = end;
	}

	public void getSize(int size) {
		this.mCount = size;
	}

	public void setCount(int count) {
		this.mCount = count;
	}

	public int getRadius() {
		return mRadius;
	}

	public void setRadius(int radius) {
		this.mRadius = radius;
	}

	public int getPadding() {
		return mPadding;
	}

	public void setPadding(int padding) {
		this.mPadding = padding;
	}

	public void setPosition(int position) {
		this.mPosition = position;
		postInvalidate();
	}

	public int getPosition() {
		return this.mPosition;
	}
	
	public void movePrevious(){
		this.mPosition--;
		// Going back from 0 wraps to the last dot. moveForward does not wrap, and onDraw takes the
		// position modulo mCount. Neither move method redraws, so the caller must invalidate.
		if(this.mPosition < 0)
			this.mPosition = mCount -1;
		
	}
	
	public void moveForward() {
		this.mPosition++;
	}
	
	public void setNeedDraw(boolean needDraw) {
		this.needDraw = needDraw;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if (!needDraw) {
			return;
		}

		drawSelected = false;
		Bitmap bitmap;
		// The row is centred as a block. With 5 dots 20 px wide and 10 px apart, it is 140 px wide
		// and dot i starts at width/2 - 70 + 30i.
		int totalWidth = mImageSize * mCount + mPadding * (mCount - 1);

		for (int i = 0; i < mCount; i++) {

			if ((mPosition % mCount) == i) {
				bitmap = selectedBitmap;
				drawSelected = true;
			} else {
				bitmap = unselectedBitmap;
				drawSelected = false;
			}

			int left;
			int top;

			if (drawSelected) {
				// center the selected dot within its slot and the surrounding padding
				left = getWidth() / 2 - totalWidth / 2 + (mImageSize + mPadding) * i - mPadding + (mPadding * 2 + mImageSize - mSelectedImageSize) / 2;
				top = (getHeight() - imageHeight) / 2;
			} else {
				left = getWidth() / 2 - totalWidth / 2 + (mImageSize + mPadding) * i;
				top = (getHeight() - imageHeight) / 2;
			}

			if (bitmap != null) {
				canvas.drawBitmap(bitmap, left, top, null);
			}

			// The dots after the selected one are skipped on this pass only.
			if (end && drawSelected) {
				end = false;
				break;
			}
			
		}

	}

}
