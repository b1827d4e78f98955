/*
 * Footer shown below a list while more items load. onLoadMoreBegin shows a progress section.
 * onLoadMoreDone or onLoadMoreError swap it for a message section, then slide the whole footer
 * down and hide it. Both constructors run initView, which inflates footer_layout and keeps
 * references to the two sections and the message text. One ObjectAnimator is built lazily and
 * reused, and its end listener hides the footer and clears the offset.
 */
package com.ralnebex.lovestar.widget.loadmore.impl;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.utils.ViewUtils;
import com.ralnebex.lovestar.widget.loadmore.base.ILoadMoreContract;

public class DefaultLoadMoreFooterView extends LinearLayout implements ILoadMoreContract {
    // view
    private LinearLayout loadBeginRoot;
    private LinearLayout loadDoneRoot;
    private TextView tvLoadDone;

    // ani
    private ObjectAnimator animator;

    public DefaultLoadMoreFooterView(Context context) {
        super(context);
        initView();
    }

    public DefaultLoadMoreFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * 初始化视图
     */
    public void initView() {
        // 本身是个线性布局layout
        setGravity(Gravity.CENTER);
        setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // 加载界面
        View view = ViewUtils.inflateView(LayoutInflater.from(getContext()),
                R.layout.footer_layout);
        // view
        loadBeginRoot = (LinearLayout) view.findViewById(R.id.loadBeginRoot);
        // footer_layout must contain these ids, because the state methods use these fields without
        // null checks.
        loadDoneRoot = (LinearLayout) view.findViewById(R.id.loadDoneRoot);
        // content
        tvLoadDone = (TextView) view.findViewById(R.id.tvLoadDone);
        // add
        this.addView(view);
    }

    @Override
    public void onLoadMoreViewInitStatus() {
        // 全部隐藏，一开始应该是不可见的
        this.setVisibility(View.GONE);
        // Starting GONE keeps the footer from taking space until the first load begins.
        VdsAgent.onSetViewVisibility(this, View.GONE);
    }

    @Override
    public void onLoadMoreBegin() {
        if (animator != null) {
            // Cancelling a pending or running slide-out fires its end listener, which hides the
            // footer and resets the offset. The footer must therefore be made visible after this
            // call, not before it.
            animator.cancel();
        }
        // 显示整个界面
        this.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(this, View.VISIBLE);
        // 显示进度view
        loadBeginRoot.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(loadBeginRoot, View.VISIBLE);
        loadDoneRoot.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(loadDoneRoot, View.GONE);
    }

    @Override
    public void onLoadMoreDone() {
        //只显示,没有提示文字
        hideCurrentView("");
    }

    @Override
    public void onLoadMoreError(String errorMsg) {
        // Errors show their message during the slide-out, while onLoadMoreDone passes an empty
        // string and shows the done section with no text.
        hideCurrentView(errorMsg);
    }

    /**
     * 不显示当前加载view，延迟显示
     */
    private void hideCurrentView(String hideTip) {
        // 显示整个界面
        this.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(this, View.VISIBLE);
        // 显示提示文字
        tvLoadDone.setText(hideTip);
        // 隐藏进度view，显示完成view
        loadBeginRoot.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(loadBeginRoot, View.GONE);
        loadDoneRoot.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(loadDoneRoot, View.VISIBLE);

        // 瞬间响应,然后完成的动画迟疑
        if (animator == null) {
            // Moves from its resting place down by dip2px(40f) pixels over 400 ms, starting 150 ms
            // after start, so the message briefly stays in place before it leaves.
            animator = ObjectAnimator.ofFloat(this, View.TRANSLATION_Y, 0f, ViewUtils.dip2px(40f));
            animator.setDuration(400);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // 隐藏整个界面
                    setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(DefaultLoadMoreFooterView.this, View.GONE);
                    // Clearing the offset lets the next onLoadMoreBegin show the footer at its
                    // normal position.
                    setTranslationY(0f);
                }
            });
            animator.setStartDelay(150);
        }
        // isStarted is already true during the start delay, so a second done or error before the
        // slide ends only updates the text and does not restart the timing.
        if (!animator.isStarted() && !animator.isRunning()) {
            animator.start();
        }
    }

    @Override
    public View getLoadMoreView() {
        return this;
    }

}
