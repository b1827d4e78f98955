/*
 * Implements a swipe-from-the-left gesture that drags the current activity's content rightwards to
 * reveal a bitmap snapshot of the previous activity, then either finishes the activity or snaps
 * the content back. The host passes each touch event to processTouchEvent, which decides when a
 * horizontal drag begins and posts messages to this handler. handleMessage then does the view work
 * in a fixed sequence: prepare, move, release, animate, and finally cancel cleanup or finish. The
 * inner ViewManager puts the snapshot at child index 0 and a shadow strip at index 1 of the
 * window's content FrameLayout, so the activity's own content follows them. distanceX, lastPointX
 * and isSliding are shared between the touch path and the message path.
 */
package com.ralnebex.lovestar.mainview.swipeback;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.lanvevo.android.broadcast.LiaoBroadcastManager;
import com.lanvevo.android.cache.ContextUtils;
import com.lanvevo.android.commons.AndroidUtilities;
import com.ralnebex.inno.lovestar.client.core.log.Logger;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.ChatActivity;
import com.ralnebex.lovestar.mainview.MainTabActivity;
import com.ralnebex.lovestar.modules.application.LoveStarApplication;
import com.ralnebex.lovestar.setting.myself.MySelfActivity;
import com.ralnebex.lovestar.utils.ViewUtils;

/**
 * Extending Handler queues each gesture step on the looper of the creating thread, so view updates
 * run in the order the touch events produced them.
 */
public class SwipeWindowHelper extends Handler {
    /**
     * Width in pixels of the shadow strip. The strip is placed at distanceX - SHADOW_WIDTH so its
     * right edge meets the current view's left edge.
     */
    private final static int SHADOW_WIDTH = 50;
    private final static int MARGIN_THRESHOLD = 40;
    /**
     * The first three codes follow the touch phases, CANCEL and PROCEED choose the release
     * animation, and CANCELED and FINISHED are posted once that animation ends.
     */
    private final static int MSG_ACTION_DOWN = 1;
    private final static int MSG_ACTION_MOVE = 2;
    private final static int MSG_ACTION_UP = 3;
    private final static int MSG_SLIDE_CANCEL = 4;
    private final static int MSG_SLIDE_CANCELED = 5;
    private final static int MSG_SLIDE_PROCEED = 6;
    private final static int MSG_SLIDE_FINISHED = 7;
    private static final String CURRENT_POINT_X = "currentPointX";
    private final Activity currentActivity;
    /**
     * Raw screen coordinates of the last ACTION_DOWN, read by isLateralMovement and by the
     * fast-flick test in isProceedForActionUp.
     */
    private float actionDownPointX = -1;
    private float actionDownPointY;
    private long actionDownPointTime = -1;
    /**
     * Largest vertical offset since the last down. It is reset only on ACTION_DOWN, so once it
     * reaches 20dp no later move in that touch sequence can start a slide.
     */
    private float actionMoveMaxDistanceY;
    private boolean isSliding;
    /**
     * Becomes false on the first sliding move and true again after a cancel, a finish or a release
     * with zero distance.
     */
    public boolean isSlideFinish = true;
    /**
     * Accumulated rightward drag in pixels, clamped at 0 and kept across messages. It is reset
     * only by MSG_SLIDE_CANCELED.
     */
    private float distanceX;
    private float lastPointX;
    private Window currentWindow;
    private final FrameLayout currentContentView;
    /**
     * Set when a release animation starts and cleared only at the end of a cancel animation, so
     * after a proceed animation every touch stays consumed.
     */
    private boolean isSlideAnimPlaying;
    private ViewManager viewManager;
    private boolean isSupportSlideBack = true;

    private int marginThreshold;
    /**
     * Status bar color captured at construction. It is restored afterwards and its RGB is reused
     * for the transparent variant.
     */
    private int firstCurrentActivityColor;

    public SwipeWindowHelper(Activity activity) {
        this(activity, true);
    }

    public SwipeWindowHelper(Activity activity, boolean isSupportSlideBack) {
        currentActivity = activity;
        currentWindow = currentActivity.getWindow();
        this.isSupportSlideBack = isSupportSlideBack;
        // The content FrameLayout is looked up once here, and every later insertion and removal of
        // slide views targets this parent.
        currentContentView = getContentView(currentWindow);
        viewManager = new ViewManager();
        // getStatusBarColor exists only from Lollipop, so on older systems
        // firstCurrentActivityColor stays 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            firstCurrentActivityColor = currentActivity.getWindow().getStatusBarColor();
        }

    }

    /**
     * Returns true when the slide consumes the event, false when the host should dispatch it
     * normally. With slide-back disabled, it returns false for every event, and it returns true
     * for every event while an animation plays.
     */
    public boolean processTouchEvent(MotionEvent ev) {
        if(!isSupportSlideBack) {
            return false;
        }
        if (isSlideAnimPlaying) {
            return true;
        }

        if (marginThreshold == 0) {
            marginThreshold = MARGIN_THRESHOLD;
        }

        // Masking strips the pointer-index bits so the pointer cases match, and getActionIndex
        // tells which pointer changed.
        int actionMasked = ev.getAction() & MotionEvent.ACTION_MASK;
        int pointerActionIndex = ev.getActionIndex();

        switch (actionMasked) {
            // Records the start point and clears per-gesture state without consuming the event, so
            // children still receive the down.
            case MotionEvent.ACTION_DOWN:
                actionDownPointX = ev.getRawX();
                actionDownPointY = ev.getRawY();
                actionDownPointTime = System.currentTimeMillis();
                lastPointX = actionDownPointX;
                actionMoveMaxDistanceY = 0;
                isSliding = false;
                break;

            case MotionEvent.ACTION_MOVE:
                // The first qualifying move starts the slide. The snapshot is inserted
                // synchronously before MSG_ACTION_DOWN is queued, so those views exist when the
                // message is handled. lastPointX is set to the current x: with a down at 100 and a
                // slide starting at 130, the first posted move at 130 yields a delta of 0.
                if (!isSliding && isLateralMovement(ev)) {
                    isSliding = true;
                    lastPointX = ev.getRawX();
                    hideInputMethod();
                    viewManager.addViewFromPreviousActivity();
                    sendEmptyMessage(MSG_ACTION_DOWN);
                    Intent intentMove = new Intent("com.ralnebex.lovestarbankBASE_VIEW_MOTION_EVENT_ACTION_MOVE_RECEIVED");
                    LiaoBroadcastManager.getInstance().sendBroadcast(intentMove);

                }
                // Each sliding move posts its raw x in a Bundle for onSliding. isSlideFinish is
                // cleared here rather than in handleMessage.
                if (isSliding && pointerActionIndex == 0) {
                    Message msg = obtainMessage();
                    Bundle bundle = new Bundle();
                    bundle.putFloat(CURRENT_POINT_X, ev.getRawX());
                    msg.what = MSG_ACTION_MOVE;
                    msg.setData(bundle);
                    sendMessage(msg);
                    isSlideFinish = false;
                }

                if (isSliding) {
                    return true;
                }
                break;

            // A second finger landing during a slide is consumed so children don't see it.
            case MotionEvent.ACTION_POINTER_DOWN:
                if (isSliding) {
                    return true;
                }
                break;

            // Outside, cancel, or the primary pointer lifting ends the slide exactly like a normal
            // release.
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_POINTER_UP:
                if (isSliding && pointerActionIndex == 0) {
                    isSliding = false;
                    sendEmptyMessage(MSG_ACTION_UP);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // The release broadcast depends only on the final event passing the lateral test,
                // whether or not a slide was started.
                if (isLateralMovement(ev)) {
                    Intent intent = new Intent("com.ralnebex.lovestarbankBASE_VIEW_MOTION_EVENT_ACTION_UP_RECEIVED");
                    LiaoBroadcastManager.getInstance().sendBroadcast(intent);
                }
                if (isSliding && pointerActionIndex == 0) {
                    isSliding = false;
                    sendEmptyMessage(MSG_ACTION_UP);
                    return true;
                }
                break;
            default:
                isSliding = false;
                break;
        }
        return false;
    }

    public boolean isSliding() {
        return isSliding;
    }

    public boolean isSlideFinish() {
        return isSlideFinish;
    }

    /**
     * Whether the gesture is a rightward horizontal swipe that starts below the title bar.
     */
    private boolean isLateralMovement(MotionEvent currentEvent) {
        // A BaseActivity host can veto the gesture through isMovementForBackPressed.
        if ((getContext() instanceof BaseActivity) && !((BaseActivity) getContext()).isMovementForBackPressed(currentEvent)) {
            return false;
        }
        // Touches that start within the status bar height plus 48dp of the top never qualify.
        if (actionDownPointY <= AndroidUtilities.getStatusBarHeight() + ViewUtils.dip2px(48.0F)) {
            return false;
        }

        // Vertical drift is tracked as a running maximum, so brief vertical wobble still counts
        // against the gesture.
        float disY = Math.abs(actionDownPointY - currentEvent.getRawY());
        if (disY > actionMoveMaxDistanceY) {
            actionMoveMaxDistanceY = disY;
        }
        if (actionMoveMaxDistanceY >= ViewUtils.dip2px(20.0F)) {
            return false;
        }

        // Vertical drift must not exceed horizontal travel, and the finger must be more than 5dp
        // right of the start, so leftward moves never qualify. If 20dp were 60px and 5dp were
        // 15px, a down at (200, 800) and a move to (220, 806) gives disY 6 and disX 20 and passes.
        float disX = Math.abs(actionDownPointX - currentEvent.getRawX());
        if (actionMoveMaxDistanceY > disX) {
            return false;
        }
        if (currentEvent.getRawX() - actionDownPointX <= ViewUtils.dip2px(5.0F)) {
            return false;
        }

        return true;

    }

    /**
     * The window's context is used for every resource, theme and activity lookup in this helper.
     */
    public Context getContext() {
        return currentWindow.getContext();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case MSG_ACTION_DOWN:
                // Three or more children means the snapshot, the shadow and the activity's own
                // content are all present, so getDisplayView returns index 2.
                if (currentContentView.getChildCount() >= 3) {
                    View view = viewManager.getDisplayView();
                    // give the sliding view an opaque background so the previous page doesn't show through
                    if (view.getBackground() == null) {
                        view.setBackgroundColor(getWindowBackgroundColor());
                    }
                }
                break;
            case MSG_ACTION_MOVE:
                Bundle bundle = msg.getData();
                onSliding(bundle.getFloat(CURRENT_POINT_X));
                break;
            case MSG_ACTION_UP:
                // A release with no accumulated distance removes the added views at once, with no
                // animation and no proceed decision.
                if (distanceX == 0) {
                    if (currentContentView.getChildCount() >= 3) {
                        viewManager.removeShadowView();
                        viewManager.resetPreviousView();
                        isSlideFinish = true;
                    }
                    resetStatusBarColor();
                    return;
                }

                if (isProceedForActionUp()) {
                    sendEmptyMessage(MSG_SLIDE_PROCEED);
                } else {
                    sendEmptyMessage(MSG_SLIDE_CANCEL);
                }
                break;

            case MSG_SLIDE_PROCEED:
                startSlideAnim(false);
                break;
            case MSG_SLIDE_CANCEL:
                startSlideAnim(true);
                break;
            // Also posted by onSliding when a required view is missing. It returns the content to
            // its single original child and resets the drag state.
            case MSG_SLIDE_CANCELED:
                distanceX = 0;
                isSliding = false;
                viewManager.removeShadowView();
                viewManager.resetPreviousView();
                isSlideFinish = true;
                break;
            case MSG_SLIDE_FINISHED:
                // overridePendingTransition is called right after finish so the custom exit
                // animation applies. A wrapped context is unwrapped one level and finished with no
                // transition animation.
                if (getContext() instanceof Activity) {
                    Activity current = (Activity) getContext();
                    current.finish();
                    current.overridePendingTransition(R.anim.swip_window_enter, R.anim.swip_window_exit);
                } else if (getContext() instanceof ContextWrapper) {
                    Context baseContext = ((ContextWrapper) getContext()).getBaseContext();

                    if (baseContext instanceof Activity) {
                        Activity current = (Activity) baseContext;
                        current.finish();
                        current.overridePendingTransition(0, 0);
                    }
                }
                isSlideFinish = true;
                break;
        }
    }

    /**
     * Hides the soft keyboard.
     */
    public void hideInputMethod() {
        // The keyboard is hidden only when some view in the window has focus, because its window
        // token is needed.
        InputMethodManager imm = (InputMethodManager) (getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
        View view = currentWindow.getCurrentFocus();
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Whether releasing the finger should finish the page (true) or snap back (false).
     */
    private boolean isProceedForActionUp() {
        // Proceeds if the drag exceeds a quarter of the screen width, or on a fast flick: released
        // within 200ms of the down, started within 15dp of the left edge, and dragged more than
        // 10dp. With a width of 1080, the threshold is 270 (integer division), so 300 proceeds and
        // 100 proceeds only as a flick.
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        boolean isUpX = distanceX > (metrics.widthPixels / 4);
        long ACTION_MOVE_TIME_VALUE = 200;
        boolean timeCondition = System.currentTimeMillis() - actionDownPointTime < ACTION_MOVE_TIME_VALUE;
        boolean startWithinLeft = actionDownPointX < ViewUtils.dip2px(15.0F);
        boolean marginX = distanceX > ViewUtils.dip2px(10.0F);
        boolean isFastMoveX = timeCondition && startWithinLeft && marginX;
        return isUpX || isFastMoveX;
    }

    /**
     * Moves the views along with the finger.
     */
    private synchronized void onSliding(float x) {
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();

        View previousView = viewManager.previousContentView;
        View shadowView = viewManager.mShadowView;
        View currentView = viewManager.getDisplayView();

        // When there is no snapshot, for example when no previous activity exists, the slide is
        // cancelled instead of moving the views.
        if (previousView == null || currentView == null || shadowView == null) {
            sendEmptyMessage(MSG_SLIDE_CANCELED);
            return;
        }

        // Deltas from the last point accumulate, and clamping at 0 keeps the content from moving
        // left of its resting place.
        float deltaX = x - lastPointX;
        lastPointX = x;
        distanceX += deltaX;
        if (distanceX < 0) {
            distanceX = 0;
        }

        // Parallax: the snapshot starts one third of the screen to the left and moves at one third
        // of the finger's speed. With a width of 1080 and distanceX 300, the snapshot sits at
        // -260, the shadow at 250 and the content at 300.
        float d = distanceX / 3;
        float translationX = -(metrics.widthPixels / 3) + d;

        previousView.setX(translationX);
        shadowView.setX(distanceX - SHADOW_WIDTH);
        currentView.setX(distanceX);
    }

    /**
     * Reads the window background color from the theme.
     */
    private int getWindowBackgroundColor() {
        // Falls back to transparent when the theme's windowBackground gives no color, and the
        // finally block recycles the TypedArray.
        TypedArray a = null;
        try {
            a = getContext().getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
            int background = a.getColor(0, ContextCompat.getColor(getContext(), android.R.color.transparent));
            return background;
        } finally {
            if (a != null) {
                a.recycle();
            }
        }
    }

    /**
     * Animates the views either back to their start (cancel) or off screen to finish the page.
     */
    private void startSlideAnim(final boolean cancel) {
        // The start values below equal the positions set by onSliding, so the animation continues
        // from where the finger stopped.
        final View previousView = viewManager.previousContentView;
        final View shadowView = viewManager.mShadowView;
        final View currentView = viewManager.getDisplayView();

        if (previousView == null || currentView == null) {
            return;
        }

        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        Interpolator interpolator = new DecelerateInterpolator(2f);

        ObjectAnimator previTranslate = new ObjectAnimator();
        previTranslate.setInterpolator(interpolator);
        previTranslate.setProperty(View.TRANSLATION_X);
        // On cancel, the snapshot returns to -width/3; on proceed, it reaches 0 while the content
        // reaches the full width.
        previTranslate.setFloatValues(distanceX / 3 - metrics.widthPixels / 3, cancel ? -metrics.widthPixels / 3 : 0);
        previTranslate.setTarget(previousView);

        ObjectAnimator shadowToTransLate = new ObjectAnimator();
        shadowToTransLate.setInterpolator(interpolator);
        shadowToTransLate.setProperty(View.TRANSLATION_X);
        // The shadow ends hidden at -SHADOW_WIDTH on cancel, or just past the right edge on
        // proceed.
        shadowToTransLate.setFloatValues(distanceX - SHADOW_WIDTH, cancel ? -SHADOW_WIDTH : metrics.widthPixels + SHADOW_WIDTH);
        shadowToTransLate.setTarget(shadowView);

        ObjectAnimator currentTranslate = new ObjectAnimator();
        currentTranslate.setInterpolator(interpolator);
        currentTranslate.setProperty(View.TRANSLATION_X);
        currentTranslate.setFloatValues(distanceX, cancel ? 0 : metrics.widthPixels);
        currentTranslate.setTarget(currentView);

        AnimatorSet as = new AnimatorSet();
        long duration;
        // Snapping back takes 150ms and finishing takes 300ms, applied to all three animators.
        if (cancel) {
            duration = 150;

        } else {
            duration = 300;
        }
        as.setDuration(duration);

        as.playTogether(previTranslate, shadowToTransLate, currentTranslate);
        as.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // On cancel, the views are pinned to their exact rest positions before
                // MSG_SLIDE_CANCELED removes the added views. On proceed, only the shadow is
                // removed before finishing.
                if (cancel) {
                    isSlideAnimPlaying = false;
                    previousView.setX(0);
                    shadowView.setX(-SHADOW_WIDTH);
                    currentView.setX(0);
                    sendEmptyMessage(MSG_SLIDE_CANCELED);
                } else {
                    viewManager.removeShadowView();
                    sendEmptyMessage(MSG_SLIDE_FINISHED);
                }
            }
        });
        as.start();

        // Set after start; onAnimationEnd runs on a later frame, so the flag is already true by
        // then.
        isSlideAnimPlaying = true;
        // The status bar color is restored as soon as the cancel animation starts, not when it
        // ends.
        if (cancel) {
            resetStatusBarColor();
        }
    }

    private void resetStatusBarColor() {
        // Restores the color recorded by this helper onto whatever activity the application's
        // lifecycle helper reports as current.
        LoveStarApplication context = ((LoveStarApplication) currentWindow.getContext().getApplicationContext());
        if (null != context) {
            if (null != context.getActivityLifecycleHelper().getCurrentActivity()) {
                setCurrentActivityStatusBarTranslucent(context.getActivityLifecycleHelper().getCurrentActivity().getWindow(), false);
            }
        }
    }

    private FrameLayout getContentView(Window window) {
        if (window == null) return null;
        return window.findViewById(android.R.id.content);
    }

    /**
     * Tracks the views added to the content FrameLayout during one slide: the snapshot at index 0
     * and the shadow at index 1.
     */
    class ViewManager {
        private View previousContentView;

        private Activity previousActivity;

        private View mShadowView;
        private int currentChildCount = 0;

        /**
         * Puts a snapshot of the previous activity's content behind the current content.
         */
        private boolean addViewFromPreviousActivity() {
            // An empty content view means there is nothing to slide, so no snapshot is made.
            if (currentContentView.getChildCount() == 0) {
                previousContentView = null;
                return false;
            } else {
                LoveStarApplication context = ((LoveStarApplication) currentWindow.getContext().getApplicationContext());
                previousActivity = context.getActivityLifecycleHelper().getPreActivity();
                if (previousActivity == null) {
                    previousContentView = null;
                    return false;
                } else {
                    try {
                        // This local variable shadows the outer field and holds the previous
                        // activity's content, which is why the outer one is reached through
                        // SwipeWindowHelper.this.
                        FrameLayout currentContentView = getContentView(previousActivity.getWindow());
                        if (currentContentView == null || currentContentView.getChildCount() == 0) {
                            previousContentView = null;
                            previousActivity = null;
                            return false;
                        } else {
                            // Only the previous content's first child is drawn, and the bitmap
                            // becomes the background of a plain View.
                            Bitmap bitmap = convertViewToBitmap(currentContentView.getChildAt(0));
                            previousContentView = new View(SwipeWindowHelper.this.currentContentView.getContext());
                            previousContentView.setBackgroundDrawable(new BitmapDrawable(bitmap));

                            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            // The snapshot is shifted up by the status bar height when the current
                            // page is ChatActivity or the previous one is MainTabActivity.
                            // MySelfActivity and every other case get margin 0.
                            if (previousActivity != null) {
                                if (SwipeWindowHelper.this.currentActivity instanceof MySelfActivity) {
                                    layoutParams.topMargin = 0;
                                } else if (SwipeWindowHelper.this.currentActivity instanceof ChatActivity || previousActivity instanceof MainTabActivity) {
                                    layoutParams.topMargin = -AndroidUtilities.getStatusBarHeight();
                                } else {
                                    layoutParams.topMargin = 0;
                                }
                            } else {
                                layoutParams.topMargin = isSetTopMargin(previousActivity) ? AndroidUtilities.getStatusBarHeight() : 0;
                            }

                            // Only a positive top margin makes the current status bar transparent.
                            if (layoutParams.topMargin > 0) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    setCurrentActivityStatusBarTranslucent(context.getActivityLifecycleHelper().getCurrentActivity().getWindow(), true);
                                }
                            }
                            // The snapshot is inserted at index 0, behind everything else. The
                            // content background is set to navigation_bar_bg, then the shadow goes
                            // to index 1 and the visible content's touch state is reset.
                            SwipeWindowHelper.this.currentContentView.addView(previousContentView, 0, layoutParams);
                            SwipeWindowHelper.this.currentContentView.setBackgroundColor(ContextUtils.getSharedContext().getResources().getColor(R.color.navigation_bar_bg));
                            addShadowView();
                            viewManager.removeCurrentViewEvent();
                        }
                    } catch (Exception e) {
                        Logger.log(e);
                        return false;
                    }

                }
            }
            return true;
        }

        public Bitmap convertViewToBitmap(View v) {
            // Uses the measured size. Bitmap.createBitmap throws for a zero width or height, which
            // the caller's catch absorbs.
            Bitmap bitmap = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bitmap);
            v.draw(c);
            return bitmap;
        }

        /**
         * Does nothing without a snapshot; otherwise it resets the snapshot's x, removes it and
         * drops both references.
         */
        private void resetPreviousView() {
            if (previousContentView == null || SwipeWindowHelper.this.currentContentView == null) {
                return;
            }
            previousContentView.setX(0);
            SwipeWindowHelper.this.currentContentView.removeView(previousContentView);
            previousContentView = null;
            previousActivity = null;
        }

        /**
         * Adds the shadow strip between the previous and the current view.
         */
        private void addShadowView() {
            // The shadow is created once per slide and starts hidden just left of the content.
            // Removing it before adding means a repeated call re-inserts it at index 1 instead of
            // throwing for an existing parent.
            try {
                if (mShadowView == null) {
                    mShadowView = new ShadowView(SwipeWindowHelper.this.getContext());
                    mShadowView.setX(-SHADOW_WIDTH);
                }
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(SHADOW_WIDTH, ViewGroup.LayoutParams.MATCH_PARENT);
                FrameLayout frameLayout = SwipeWindowHelper.this.currentContentView;
                frameLayout.removeView(mShadowView);
                frameLayout.addView(mShadowView, 1, layoutParams);
            } catch (Exception e) {
                Logger.info("avoid add view if exist");
            }
        }

        /**
         * Clearing mShadowView makes the next slide build a new strip and shifts the index that
         * getDisplayView returns.
         */
        private void removeShadowView() {
            if (mShadowView == null) {
                return;
            }

            getContentView(currentWindow).removeView(mShadowView);
            mShadowView = null;
        }

        /**
         * Returns the current activity's own content view, skipping the added snapshot and shadow.
         */
        private View getDisplayView() {
            // The index is the number of helper views present: 2 with both, 1 after the shadow is
            // removed at the end of a proceed animation. This relies on the snapshot being at 0
            // and the shadow at 1.
            int index = 0;
            if (SwipeWindowHelper.this.viewManager.previousContentView != null) {
                index++;
            }
            if (SwipeWindowHelper.this.viewManager.mShadowView != null) {
                index++;
            }
            return SwipeWindowHelper.this.currentContentView.getChildAt(index);
        }

        /**
         * The per-walk counter is reset here before the tree walk starts.
         */
        public void removeCurrentViewEvent() {
            final View child = getDisplayView();
            if (null != child) {
                if (child instanceof ViewGroup) {
                    currentChildCount = 0;
                    removeViewEnent((ViewGroup) child);
                }
            }
        }

        /**
         * For each visible descendant, this cancels any pending long press, toggles the view GONE
         * then VISIBLE (reporting each change to VdsAgent.onSetViewVisibility), and recurses only
         * into visible ViewGroups. The counter is shared across levels, so once it passes 500,
         * every level returns at its next child and at most 500 views are toggled.
         */
        private void removeViewEnent(ViewGroup child) {
            int count = child.getChildCount();
            for (int i = 0; i < count; i++) {
                View view = child.getChildAt(i);
                currentChildCount++;
                if (currentChildCount > 500) {
                    return;
                }
                if (view.getVisibility() == View.VISIBLE) {
                    view.cancelLongPress();
                    view.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(view, View.GONE);

                    view.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(view, View.VISIBLE);
                    if (view instanceof ViewGroup) {
                        removeViewEnent((ViewGroup) view);
                    }
                }
            }
        }

        private boolean isSetTopMargin(Activity currentActivity) {
            return currentActivity != null;
        }
    }

    /**
     * Translucent keeps the original RGB with alpha 0; otherwise the original color is restored.
     * Both branches apply only from Lollipop.
     */
    private void setCurrentActivityStatusBarTranslucent(Window current, boolean translucent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (translucent) {
                final int backgroundColor = firstCurrentActivityColor;
                current.setStatusBarColor(Color.argb(0, Color.red(backgroundColor), Color.green(backgroundColor), Color.blue(backgroundColor)));
            } else {
                current.setStatusBarColor(firstCurrentActivityColor);
            }

        }
    }
}
