/*
 * Intercepts vertical drags that begin within the member list bar height from the top, and uses
 * them to show or hide one drawer view. That view is given through
 * setDrawerViewWithoutIntercepting. A downward drag opens the drawer and an upward drag closes it
 * if it is open. The drawer is simply made visible or hidden, and any DrawerListener is told it
 * opened or closed, with slide offset 1 or 0. The back key is forwarded to the hosting
 * ShanLiaoActivity.
 */
package com.ralnebex.lovestar.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.drawerlayout.widget.DrawerLayout;

import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.mainview.ShanLiaoActivity;
import com.ralnebex.lovestar.utils.ViewUtils;

public final class GroupChatFrameLayout extends FrameLayout {

	private static final float FLING_MIN_X_DP = 25f; // 计算划开门需要的水平阈值
	private static final float FLING_MAX_Y_DP = 15f; // 计算划开门需要的竖直阈值	
	
	 // 速度追踪器
    private VelocityTracker mVelocityTracker = null;
    /**
     * Both thresholds are pixel values converted from the dp constants in init.
     */
    private float flingMinX = 0;
    private float flingMaxY = 0;
    private float mDownX, mDownY;
    /**
     * The system touch slop; a vertical drag must exceed it before the drawer toggles.
     */
    private int mSlop;
    
    private DrawerLayout.DrawerListener drawerListener = null;		// 侧滑监听
    private int memberListHeight = 0;					// 群成员列表的高度，只有划开列表才拦截触摸时间
    /**
     * Set only for a gesture whose down point lies above memberListHeight; cleared on up or
     * cancel.
     */
    private boolean isDrawer = false;
    private View currentDrawerView;
    
	public GroupChatFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public GroupChatFrameLayout(Context context) {
		super(context);	
		init(context);
	}

	public void setDrawerListener(DrawerLayout.DrawerListener drawerListener) {
		this.drawerListener = drawerListener;
	}
	
	private void init(Context context) {
		mSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		flingMinX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, FLING_MIN_X_DP, context.getResources().getDisplayMetrics());
		flingMaxY = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, FLING_MAX_Y_DP, context.getResources().getDisplayMetrics());
	}

    @SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Vertical swipes starting over the member list bar open or close the drawer
        int action = ev.getAction();
        switch(action) {
                case MotionEvent.ACTION_DOWN:
                    float x = ev.getX();
                    float y = ev.getY();
                    if(mVelocityTracker == null) {
                            mVelocityTracker = VelocityTracker.obtain();
                    }else{
                            mVelocityTracker.clear();
                    }
                    mVelocityTracker.addMovement(ev);

                    isDrawer = false;
                    mDownX = x;
                    mDownY = y;
                    // The bar height is read from the dimension resource on the first down event
                    // and then cached.
                    if (memberListHeight <= 0) {
                    	memberListHeight = (int) getResources().getDimension(R.dimen.group_chat_member_list_bar_height);
                    }
                    if (mDownY < memberListHeight) {
                    	isDrawer = true;
                    }
                break;

                case MotionEvent.ACTION_MOVE:
                	if (isDrawer) {
	                    mVelocityTracker.addMovement(ev);
	                    mVelocityTracker.computeCurrentVelocity(1000);
	                    float x1 = ev.getX();
	                    float y1 = ev.getY();
	                    float dx = x1 - mDownX;
	                    float dy = y1 - mDownY;
	                    float mx = Math.abs(dx);
	                    float my = Math.abs(dy);
	                    // Requires a mostly vertical drag. At density 2 the limits are 50 px
	                    // horizontal and 30 px vertical, so dx 20 with dy 40 qualifies, and
	                    // because dy also exceeds the slop the drawer opens.
	                    if (mx < flingMinX && my > flingMaxY) {
	                        if (dy > mSlop) {
	                        	toggleDrawerView(true);
	                        	// Returning true takes the rest of the gesture away from the
	                        	// children.
	                        	return true;
	                        } else if (dy < -mSlop) {
	                        	if (currentDrawerView != null &&
	                        			isDrawerOpen(currentDrawerView)) {
	                        		toggleDrawerView(false);
	                        		return true;
	                        	}
	                        }
	                    }
                	}
                break;

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                	mDownX = -1;
                	mDownY = -1;
                	isDrawer = false;
                break;
        }
        // The superclass result is discarded, so children keep the event unless a branch above
        // returned true.
        super.onInterceptTouchEvent(ev);
		return false;
	}
	
	/**
	 * true asks for open and false for close; the call does nothing when the drawer is already in
	 * that state or no drawer view is set.
	 */
	private void toggleDrawerView(boolean toggle) {
		if (currentDrawerView == null) {
			return;
		}
		if (isDrawerOpen(currentDrawerView)) {
	    	if (!toggle)
	    		closeDrawer(currentDrawerView);
	    } else {
	    	if (toggle) {
	    		openDrawer(currentDrawerView);
	    	}
	    }
	}
	
	public void openDrawer(View drawerView) {
		ViewUtils.setViewShow(drawerView);
        if (drawerListener != null) {
        	drawerListener.onDrawerOpened(drawerView);
        	drawerListener.onDrawerSlide(drawerView, 1);
        }
    }
    
    public boolean isDrawerOpen(View drawer) {
        // Any visibility other than GONE counts as open, including INVISIBLE.
        return drawer.getVisibility() != View.GONE;
    }
    
    public void closeDrawer(View drawerView) {
    	ViewUtils.setViewHide(drawerView);
    	if (drawerListener != null) {
    		drawerListener.onDrawerClosed(drawerView);
        	drawerListener.onDrawerSlide(drawerView, 0);
        }
    }
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
    	if(keyCode == KeyEvent.KEYCODE_BACK) {
    		((ShanLiaoActivity)getContext()).onBackPressed();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

	/**
	 * Until this is called, the drag toggles above have no drawer to act on.
	 */
	public void setDrawerViewWithoutIntercepting(View drawerView) {
		currentDrawerView = drawerView;
	}
}
