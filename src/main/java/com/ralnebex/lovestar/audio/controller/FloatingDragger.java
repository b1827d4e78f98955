/*
 * Wraps an inflated layout in a FrameLayout that lets one AudioFloatView be dragged over it with
 * ViewDragHelper, kept inside the frame's bounds. The floating view's position is stored in one
 * SharedPreferences file shared by all instances, so every dragger shows it at the same place.
 * After a drop, the singleton PositionObservable tells each registered FloatingDragger to lay the
 * view out again from the stored position. A dragger registers in its constructor and unregisters
 * when its view is detached.
 */
package com.ralnebex.lovestar.audio.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.customview.widget.ViewDragHelper;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.lanvevo.android.cache.ContextUtils;
import com.ralnebex.lovestar.audio.widget.AudioFloatView;
import com.ralnebex.lovestar.utils.ToastUtil;

import java.util.Observable;
import java.util.Observer;

public class FloatingDragger implements Observer {
    private FloatingDraggedView floatingDraggedView;
    private PositionObservable observable = PositionObservable.getInstance();

    public FloatingDragger(Context context, int layoutId) {
        View contentView = LayoutInflater.from(context).inflate(layoutId, null);
        AudioFloatView audioFloatView = new AudioFloatView(context);
        audioFloatView.onTalking();

        floatingDraggedView = new FloatingDraggedView(context, audioFloatView);
        // The content fills the frame, and the floating view is added last so it draws on top.
        floatingDraggedView.addView(contentView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        floatingDraggedView.addView(audioFloatView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        observable.addObserver(this);
    }

    public View getView() {
        return floatingDraggedView;
    }

    @Override
    public void update(Observable o, Object arg) {
        if (floatingDraggedView != null) {
            floatingDraggedView.restorePosition();
        }
    }

    /**
     * Created lazily as a single instance. update calls setChanged first because
     * java.util.Observable skips notifyObservers unless the object is marked changed.
     */
    static class PositionObservable extends Observable {
        static PositionObservable sInstance;

        public static PositionObservable getInstance() {
            if (sInstance == null) {
                sInstance = new PositionObservable();
            }
            return sInstance;
        }

        public void update() {
            setChanged();
            notifyObservers();
        }
    }

    /**
     * 可悬浮拖拽View。
     * 该View是用来包裹需要被拖拽的View的
     */
    public class FloatingDraggedView extends FrameLayout {
        public static final String KEY_FLOATING_X = "KEY_FLOATING_X";
        public static final String KEY_FLOATING_Y = "KEY_FLOATING_Y";
        SharedPreferences sp = getContext().getSharedPreferences("FloatingDraggedView", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        ViewDragHelper dragHelper;
        View floatingView;

        public FloatingDraggedView(Context context, View floatingView) {
            super(context);
            this.floatingView = floatingView;
            init();
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            restorePosition();
        }

        void init() {
            dragHelper = ViewDragHelper.create(this, 1f, new ViewDragHelper.Callback() {
                @Override
                public boolean tryCaptureView(@NonNull View child, int pointerId) {
                    return child == floatingView;
                }

                @Override
                public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
                    if (top > getHeight() - child.getMeasuredHeight()) {
                        top = getHeight() - child.getMeasuredHeight();
                    } else if (top < 0) {
                        top = 0;
                    }
                    return top;
                }

                @Override
                public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
                    if (left > getWidth() - child.getMeasuredWidth()) {
                        left = getWidth() - child.getMeasuredWidth();
                    } else if (left < 0) {
                        left = 0;
                    }
                    return left;
                }

                @Override
                public int getViewVerticalDragRange(@NonNull View child) {
                    return getMeasuredHeight() - child.getMeasuredHeight();
                }

                @Override
                public int getViewHorizontalDragRange(@NonNull View child) {
                    return getMeasuredWidth() - child.getMeasuredWidth();
                }

                @Override
                public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
                    super.onViewPositionChanged(changedView, left, top, dx, dy);
                    savePosition();
                }

                @Override
                public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
                    // The view stays where it was dropped. Settling to the current position starts
                    // no animation, so the other draggers are told to re-read it here.
                    if (dragHelper.settleCapturedViewAt(releasedChild.getLeft(), releasedChild.getTop())) {
                        invalidate();
                    } else {
                        observable.update();
                    }
                }

                @Override
                public void onViewDragStateChanged(int state) {
                    // Notifies the observers when a settle animation starts, which covers the
                    // release case where the view does move.
                    super.onViewDragStateChanged(state);
                    if (state == ViewDragHelper.STATE_SETTLING) {
                        observable.update();
                    }
                }
            });
        }

        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            savePosition();
            observable.deleteObserver(FloatingDragger.this);
        }

        void savePosition() {
            float x = floatingView.getX();
            float y = floatingView.getY();

            editor.putFloat(KEY_FLOATING_X, x);
            editor.putFloat(KEY_FLOATING_Y, y);
            // commit writes synchronously and returns only after the values are stored.
            editor.commit();
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            // The click listener is set on each attach. Each click is reported to VdsAgent before
            // the menu toast is shown.
            floatingView.setOnClickListener(view -> {
                VdsAgent.lambdaOnClick(view);
                showMenuDialog();
            });
        }

        public void showMenuDialog() {
            ToastUtil.show(ContextUtils.getSharedContext(), "哈哈");
        }

        public void restorePosition() {
            // A value of -1 for both coordinates marks that nothing is saved. Clamping keeps
            // dragged positions at 0 or more, so a stored pair cannot look like this marker.
            float x = sp.getFloat(KEY_FLOATING_X, -1);
            float y = sp.getFloat(KEY_FLOATING_Y, -1);
            // 第一次，默认靠右边接近底部
            if (x == -1 && y == -1) {
                // In a 1080 by 1920 frame with a 200 by 200 floating view, the default is x 880
                // and y 1280. It uses measured sizes, so it gives a real position only after
                // measurement, as in onLayout.
                x = (getMeasuredWidth() - floatingView.getMeasuredWidth());
                y = (getMeasuredHeight() * 2 / 3);
            }
            floatingView.layout((int) x, (int) y, (int) x + floatingView.getMeasuredWidth(),
                                (int) y + floatingView.getMeasuredHeight());
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            // The helper decides whether a gesture becomes a drag; until it does, events go to the
            // children as usual.
            return dragHelper.shouldInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            dragHelper.processTouchEvent(event);
            // Returning true keeps the later move and up events coming to the helper.
            return true;
        }

        @Override
        public void computeScroll() {
            // Advances a running settle animation by one frame and asks for another draw until the
            // animation ends.
            if (dragHelper.continueSettling(true)) {
                invalidate();
            }
        }
    }
}
