/*
 * Turns a sideways drag over the main tab content into a swipe to the next or previous tab. The
 * host passes touch events to processTouchEvent, which spots a mostly horizontal drag and posts
 * messages to this Handler. handleMessage then has ViewManager bring in the neighboring tab's
 * view, or a loading placeholder, and moves both views with the finger. On release, the total drag
 * distance decides between two animations: one completes the switch through
 * MainTabActivity.setCurrentTab, the other slides back. Tab views are found among
 * contentViewRoot's children by their R.id.tab_content_view_index_tag value, and fields such as
 * moveDistanceX and isSliding are shared by the touch path and the message path.
 */
package com.ralnebex.lovestar.mainview.swipeback;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.lanvevo.android.broadcast.LiaoBroadcastManager;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.mainview.MainTabActivity;
import com.ralnebex.lovestar.utils.ViewUtils;

/**
 * As a Handler built with the implicit no-argument super constructor, it runs posted messages
 * later on the constructing thread's looper, in the order they were posted.
 */
public class MainTabSwipeWindowHelper extends Handler {

    /**
     * MSG_ACTION_UP picks MSG_SLIDE_PROCEED or MSG_SLIDE_CANCEL, whose animations end by posting
     * MSG_SLIDE_FINISHED or MSG_SLIDE_CANCELED; MSG_ACTION_MOVE_START is posted but handleMessage
     * does nothing with it.
     */
    private static final int MSG_ACTION_MOVE_START = 1;
    private static final int MSG_ACTION_MOVE = 2;
    private static final int MSG_ACTION_UP = 3;
    private static final int MSG_SLIDE_CANCEL = 4;
    private static final int MSG_SLIDE_CANCELED = 5;
    private static final int MSG_SLIDE_PROCEED = 6;
    private static final int MSG_SLIDE_FINISHED = 7;
    /**
     * Bundle key for the raw screen X carried by each MSG_ACTION_MOVE message.
     */
    private static final String CURRENT_POINT_X = "currentPointX";

    Window mCurrentWindow;
    /**
     * Sum of horizontal finger deltas applied by onSliding since ACTION_DOWN; positive means a
     * rightward drag, and zero on release means no move was applied.
     */
    private float moveDistanceX = 0;
    /**
     * Raw screen X of the last ACTION_DOWN; comparing the current X with it gives the drag
     * direction.
     */
    private float actionDownPointX = -1;
    private float actionDownPointY;
    /**
     * Largest vertical distance from the down point seen in this gesture; it only grows until the
     * next ACTION_DOWN.
     */
    private float actionMoveMaxDistanceY;
    /**
     * Raw X of the last applied move, so that onSliding adds only the delta since then.
     */
    private float lastPointX;
    private boolean isSliding;
    private ViewManager viewManager;
    /**
     * Set when an animation starts and cleared when it ends; while it is set, processTouchEvent
     * consumes every event.
     */
    private boolean mIsSlideAnimPlaying;
    /**
     * Supplied with every touch event; getDisplayView and the neighbor search both match tags
     * against it.
     */
    private int currentTabIndex = -1;
    private MainTabActivity mainTabActivity;
    /**
     * Parent of the tab content views, each tagged with its tab index, plus the loading
     * placeholder once it has been created.
     */
    private final FrameLayout contentViewRoot;
    private FrameLayout tabContentLayout;
    /**
     * Placeholder inflated on first need and shown in place of a neighbor tab that has no child
     * view yet.
     */
    private View loadingView;


    public MainTabSwipeWindowHelper(Window window, FrameLayout contentViewRoot, MainTabActivity mainTabActivity) {
        this.mCurrentWindow = window;
        this.contentViewRoot = contentViewRoot;
        this.mainTabActivity = mainTabActivity;
        // Alias of contentViewRoot; its height limits where a slide may start.
        this.tabContentLayout = contentViewRoot;
        this.viewManager = new ViewManager();
    }

    /**
     * Stores the current tab index and handles the touch event; returns true when the event is consumed.
     */
    public boolean processTouchEvent(MotionEvent event, int currTabIndex) {
        this.currentTabIndex = currTabIndex;
        // Swallowing events mid-animation keeps a new drag from moving views the animator is still
        // positioning.
        if (mIsSlideAnimPlaying) {
            return true;
        }
        final int action = event.getActionMasked();
        final int actionIndex = event.getActionIndex();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                int[] globalPoint = new int[2];
                tabContentLayout.getLocationOnScreen(globalPoint);
                // Every new gesture starts from a clean state: not sliding, no distance, and the
                // down point as both origin and last point.
                isSliding = false;
                moveDistanceX = 0;
                actionDownPointX = event.getRawX();
                lastPointX = actionDownPointX;
                actionDownPointY = event.getRawY();
                actionMoveMaxDistanceY = 0;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger during a slide is consumed so it does not reach other handlers.
                if (isSliding) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // If the gesture began at a raw Y not less than the layout's height, the move is
                // passed on and never starts a slide.
                if (tabContentLayout.getHeight() <= actionDownPointY) {
                    return false;
                }
                // The slide starts only once, on the first lateral move; the broadcast tells other
                // listeners that a move was taken over.
                if (!isSliding && isLateralMovement(event)) {
                    isSliding = true;
                    sendEmptyMessage(MSG_ACTION_MOVE_START);
                    Intent broadcastIntent = new Intent("com.ralnebex.lovestarbankBASE_VIEW_MOTION_EVENT_ACTION_MOVE_RECEIVED");
                    LiaoBroadcastManager.getInstance().sendBroadcast(broadcastIntent);
                }
                if (isSliding) {
                    // Only events at pointer index 0 post positions, yet every move is consumed
                    // while sliding.
                    if (actionIndex == 0) {
                        Message message = obtainMessage();
                        Bundle bundle = new Bundle();
                        bundle.putFloat(CURRENT_POINT_X, event.getRawX());
                        message.what = MSG_ACTION_MOVE;
                        message.setData(bundle);
                        sendMessage(message);
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // ACTION_UP sends its own broadcast for a lateral release, then shares the ending
                // logic below.
                if (isLateralMovement(event)) {
                    Intent broadcastIntent = new Intent("com.ralnebex.lovestarbankBASE_VIEW_MOTION_EVENT_ACTION_UP_RECEIVED");
                    LiaoBroadcastManager.getInstance().sendBroadcast(broadcastIntent);
                }
                // falls through
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                // Only the primary pointer ends the slide and triggers the release decision; other
                // pointer ups are just consumed.
                if (isSliding && actionIndex == 0) {
                    isSliding = false;
                    this.sendEmptyMessage(MSG_ACTION_UP);
                    return true;
                } else if (isSliding) {
                    return true;
                }

                break;
            default:
                // Any other action drops the sliding state.
                isSliding = false;
        }
        return false;
    }

    /**
     * Lateral means the horizontal distance from the down point is at least the largest vertical
     * drift so far and exceeds ViewUtils.dip2px(10.0F); for example, down at (100,500) and now at
     * (140,510) gives drift 10 and distance 40, which passes when the threshold is under 40.
     */
    private boolean isLateralMovement(MotionEvent event) {
        float pointDistanceY = Math.abs(actionDownPointY - event.getRawY());
        if (pointDistanceY > actionMoveMaxDistanceY) {
            actionMoveMaxDistanceY = pointDistanceY;
        }
        return (actionMoveMaxDistanceY <= (Math.abs(actionDownPointX - event.getRawX())))
                && (Math.abs(actionDownPointX - event.getRawX()) > ViewUtils.dip2px(10.0F));
    }

    public Context getContext() {
        return mCurrentWindow.getContext();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case MSG_ACTION_MOVE_START:
                break;
            case MSG_ACTION_MOVE:
                float currentPointX = msg.getData().getFloat(CURRENT_POINT_X);
                // A move is drawn only after ViewManager has found or supplied the neighbor view
                // for the current direction.
                if(viewManager.addViewFromPreviousActivity(currentPointX)){
                    onSliding(currentPointX);
                }
                break;
            case MSG_ACTION_UP:
                int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
                // With no applied movement nothing is animated; neighbor state is reset only when
                // the root holds at least three children.
                if (moveDistanceX == 0) {
                    if(contentViewRoot.getChildCount() >= 3)viewManager.resetPreviousView();
                    return;
                }
                // More than a quarter screen completes the switch: on a 1080 px screen, with
                // integer division giving 270, a 300 px drag proceeds and a 200 px drag cancels.
                if (Math.abs(moveDistanceX) > screenWidth / 4) {
                    this.sendEmptyMessage(MSG_SLIDE_PROCEED);
                } else {
                    this.sendEmptyMessage(MSG_SLIDE_CANCEL);
                }
                break;
            case MSG_SLIDE_CANCEL:
                startSlideAnim(true);
                break;
            case MSG_SLIDE_CANCELED:
                // After a cancel, the current tab is shown again and the neighbor is hidden and
                // cleared.
                this.moveDistanceX = 0;
                this.isSliding = false;
                viewManager.setContentViewVisibility(true);
                viewManager.resetPreviousView();
                break;
            case MSG_SLIDE_PROCEED:
                startSlideAnim(false);
                break;
            case MSG_SLIDE_FINISHED:
                // setContentViewVisibility must run before resetPreviousView, which nulls the
                // neighbor; the neighbor's index survives the reset and becomes the new current
                // tab.
                viewManager.setContentViewVisibility(false);
                viewManager.resetPreviousView();
                mIsSlideAnimPlaying = false;
                mainTabActivity.setCurrentTab(viewManager.getPreviousContentViewIndex());
                hideLoadingView();
                break;

        }
    }
    private void hideLoadingView(){
        if(loadingView == null)return;
        loadingView.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(loadingView, View.GONE);
    }

    /**
     * Places the current view at the total drag distance and the neighbor one screen width beside
     * it, on the side opposite the drag, so the two move as one strip.
     */
    private synchronized void onSliding(float currentPointX) {
        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        View previousContentView = viewManager.previousContentView;
        View contentView = viewManager.getDisplayView();
        if (previousContentView == null || contentView == null) {
            this.sendEmptyMessage(MSG_SLIDE_CANCELED);
            return;
        }
        float currentMoveDistanceX = (currentPointX - lastPointX);
        lastPointX = currentPointX;
        moveDistanceX += currentMoveDistanceX;
        float translationX2;
        // Example on a 1080 px screen: down at 800, now at 600, so moveDistanceX is -200; the
        // neighbor goes to 880 and enters from the right while the current view sits at -200.
        if (currentPointX > actionDownPointX) {
            translationX2 = moveDistanceX - screenWidth;
        } else {
            translationX2 = moveDistanceX + screenWidth;
        }
        previousContentView.setX(translationX2);
        contentView.setX(moveDistanceX);
    }

    /**
     * Animates both views' translationX together from where the drag left them; a cancel slides
     * them back over 150 ms, and a proceed brings the neighbor to 0 over 300 ms.
     */
    private void startSlideAnim(final boolean slideCanceled) {
        View previousContentView = viewManager.previousContentView;
        final View currentContentView = viewManager.getDisplayView();
        if (previousContentView == null || currentContentView == null) {
            return;
        }
        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        float tempSign = moveDistanceX;
        // The neighbor starts one screen width off the current view, on the side set by the sign
        // of moveDistanceX.
        if (tempSign > 0) {
            tempSign = moveDistanceX - screenWidth;
        } else
            tempSign = moveDistanceX + screenWidth;
        final float contentViewTranslationXStart = tempSign;
        float translationX2End;
        // On cancel the neighbor returns fully off screen on the side it came from; on proceed it
        // ends at 0.
        if (slideCanceled) {
            if (moveDistanceX > 0) {
                translationX2End = -screenWidth;
            } else {
                translationX2End = screenWidth;
            }
        } else {
            translationX2End = 0;
        }

        DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator(2);
        final ObjectAnimator previousViewAnimator = new ObjectAnimator();
        previousViewAnimator.setInterpolator(decelerateInterpolator);
        previousViewAnimator.setProperty(View.TRANSLATION_X);
        previousViewAnimator.setFloatValues(contentViewTranslationXStart, translationX2End);
        final View previewView = previousContentView;
        previousViewAnimator.setTarget(previewView);

        float translationX1End;
        // Proceed example on a 1080 px screen with moveDistanceX -400: the neighbor goes from 680
        // to 0 and the current view from -400 to -1080.
        if (slideCanceled) {
            translationX1End = 0;
        } else {
            if (moveDistanceX > 0) {
                translationX1End = screenWidth;
            } else {
                translationX1End = -screenWidth;
            }
        }
        ObjectAnimator currentViewAnimator = new ObjectAnimator();
        currentViewAnimator.setInterpolator(decelerateInterpolator);
        currentViewAnimator.setProperty(View.TRANSLATION_X);
        currentViewAnimator.setFloatValues(moveDistanceX, translationX1End);
        currentViewAnimator.setTarget(currentContentView);
        final AnimatorSet animatorSetProxy = new AnimatorSet();
        animatorSetProxy.setDuration(slideCanceled ? 150 : 300);
        animatorSetProxy.playTogether(previousViewAnimator, currentViewAnimator);
        AnimatorListenerAdapter mAnimatorListener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // A cancel clears the flag and resets positions here; a proceed leaves the flag
                // set until MSG_SLIDE_FINISHED is handled.
                if (slideCanceled) {
                    mIsSlideAnimPlaying = false;
                    previewView.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(previewView, View.GONE);
                    previewView.setX(0);
                    currentContentView.setX(0);
                    hideLoadingView();
                    MainTabSwipeWindowHelper.this.sendEmptyMessage(MSG_SLIDE_CANCELED);
                } else {
                    MainTabSwipeWindowHelper.this.sendEmptyMessage(MSG_SLIDE_FINISHED);
                }
            }
        };
        animatorSetProxy.addListener(mAnimatorListener);
        animatorSetProxy.start();
        // The flag is set only when both views exist and an animation has actually started.
        mIsSlideAnimPlaying = true;
    }

    /**
     * Inflates the placeholder once and adds it to the root, so later calls return the same child.
     */
    private View getLoadingView() {
        if(loadingView == null){
            loadingView = ViewUtils.inflateView(LayoutInflater.from(mainTabActivity), R.layout.main_tab_view_loading);
            contentViewRoot.addView(loadingView);
        }
        return loadingView;
    }

    /**
     * Tracks which child acts as the neighbor during a slide and which tab index that child stands
     * for.
     */
    class ViewManager {

        private ViewGroup previousContentView;

        /**
         * Kept after resetPreviousView so MSG_SLIDE_FINISHED can still read it; -1 until a
         * neighbor is chosen.
         */
        private int previousContentViewIndex = -1;

        /**
         * 将滑动产生的界面添加到布局
         */
        private boolean addViewFromPreviousActivity(float currentPointX) {
            // An empty root has no neighbor, so the move is ignored.
            int childCount = contentViewRoot.getChildCount();
            if (childCount == 0) {
                this.previousContentView = null;
                return false;
            }
            View displayView = getDisplayView();
            View previousContentView = this.previousContentView;
            int findOfPrevious = 0;
            for (int i = 0; i < childCount; i++) {
                int tabIndex = -1;
                ViewGroup v = (ViewGroup) contentViewRoot.getChildAt(i);
                Object tabIndexTag = v.getTag(R.id.tab_content_view_index_tag);
                if (tabIndexTag instanceof Integer) {
                    tabIndex = (int) tabIndexTag;
                }
                // A leftward drag looks for tab currentTabIndex + 1, and a rightward drag for
                // currentTabIndex - 1, with each index bounds-checked.
                if (tabIndex > -1 &&
                        (actionDownPointX > currentPointX && tabIndex == currentTabIndex + 1 && currentTabIndex + 1 < childCount
                                || (actionDownPointX < currentPointX) && tabIndex == currentTabIndex - 1 && currentTabIndex - 1 > -1)) {
                    this.previousContentView = v;
                    previousContentViewIndex = tabIndex;
                    findOfPrevious = 1;
                } else {
                    // Children that are neither the neighbor, the shown tab nor the placeholder
                    // are hidden so they cannot appear behind the slide.
                    if (displayView != v && v != loadingView && v.getVisibility() != View.GONE) {
                        v.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(v, View.GONE);
                    }
                }
            }
            // If the direction changed and another child was the neighbor before, that child is
            // moved back to 0 and hidden.
            if(previousContentView != null && previousContentView != this.previousContentView){
                //reset position
                previousContentView.setX(0);
                previousContentView.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(previousContentView, View.GONE);
            }
            // If no tagged child matches, the placeholder stands in with the expected index; when
            // the fingers' X equals the down X, the leftward branch is taken.
            if(findOfPrevious == 0){
                if(actionDownPointX < currentPointX){
                    // A rightward drag from tab 0, or a leftward drag from index 2 or higher, has
                    // no neighbor and is not drawn.
                    if(currentTabIndex <= 0)return false;
                    this.previousContentView = (ViewGroup) getLoadingView();
                    previousContentViewIndex = currentTabIndex - 1;
                }else{
                    if(currentTabIndex >= 2)return false;
                    this.previousContentView = (ViewGroup) getLoadingView();
                    previousContentViewIndex = currentTabIndex + 1;
                }
            }else {
                hideLoadingView();
            }
            // The chosen neighbor must be visible before onSliding positions it.
            if(this.previousContentView.getVisibility() != View.VISIBLE){
                this.previousContentView.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(this.previousContentView, View.VISIBLE);
            }
            return true;
        }

        /**
         * 设置视图X属性为0，重置可能出现的偏移
         */
        private void resetPreviousView(){
            // Does nothing when no neighbor is held, so calling it twice is harmless.
            if(previousContentView == null)return;
            previousContentView.setX(0);
            View curr = getDisplayView();
            if(curr != null){
                curr.setX(0);
            }
            // Clearing the neighbor makes the next move search again from scratch.
            previousContentView = null;
            hideLoadingView();
            int childCount = contentViewRoot.getChildCount();
            if (childCount == 0) {
                return;
            }
            for(int i = 0; i < childCount; i ++){
                int tabIndex = -1;
                ViewGroup v = (ViewGroup) contentViewRoot.getChildAt(i);
                Object tabIndexTag = v.getTag(R.id.tab_content_view_index_tag);
                if (tabIndexTag instanceof Integer) {
                    tabIndex = (int) tabIndexTag;
                }
                // Every tagged child except the current tab is moved back to 0, which also catches
                // views left shifted by earlier slides.
                if (tabIndex > -1 && tabIndex != currentTabIndex) {
                    v.setX(0);
                }
            }
        }

        /**
         * True shows the current tab and hides the neighbor; false does the reverse; with either
         * view missing, nothing changes.
         */
        public void setContentViewVisibility(boolean contentVisible) {
            View currentContentView = getDisplayView();
            View previousContentView = this.previousContentView;
            if (previousContentView == null || currentContentView == null) {
                return;
            }
            previousContentView.setVisibility(contentVisible ? View.GONE : View.VISIBLE);
            VdsAgent.onSetViewVisibility(previousContentView, contentVisible ? View.GONE : View.VISIBLE);
            currentContentView.setVisibility(contentVisible ? View.VISIBLE : View.GONE);
            VdsAgent.onSetViewVisibility(currentContentView, contentVisible ? View.VISIBLE : View.GONE);
        }

        //获取封装到布局中的当前显示的视图
        private View getDisplayView() {
            // Returns the first child whose tab tag equals currentTabIndex, or null when none
            // does.
            int childCount = contentViewRoot.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = contentViewRoot.getChildAt(i);
                int tabIndex = -1;
                Object tabIndexTag = child.getTag(R.id.tab_content_view_index_tag);
                if (tabIndexTag instanceof Integer) {
                    tabIndex = (int) tabIndexTag;
                }
                if (tabIndex > -1 && tabIndex == currentTabIndex) {
                    return contentViewRoot.getChildAt(i);
                }

            }
            return null;
        }

        /**
         * Holds the tab index for the neighbor chosen last; reading it after a finished slide
         * gives the tab to switch to.
         */
        public int getPreviousContentViewIndex() {
            return previousContentViewIndex;
        }

    }
}
