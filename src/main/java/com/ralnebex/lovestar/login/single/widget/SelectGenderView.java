/*
 * Two-option gender toggle. A tap on the boy or girl row restyles both rows, slides a shared
 * selector background between them, and records the Gender that getSelectedResultGender returns.
 * Two direction flags allow a slide only toward the side not already chosen. Taps are ignored
 * while the 300ms animation runs. startAnimator closes both flags when a slide starts, and its end
 * listener reopens only the opposite direction. When isCanAllChoose is set, startToLeft instead
 * resets both rows to the neutral look and records UNKNOWN.
 */
package com.ralnebex.lovestar.login.single.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ralnebex.inno.lovestar.client.core.model.user.Gender;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.utils.DrawableUtils;
import com.ralnebex.lovestar.utils.ViewUtils;

/**
 * LoveStar
 */
public class SelectGenderView extends LinearLayout implements View.OnClickListener {

    /**
     * Highlight that startAnimator moves along TRANSLATION_X.
     */
    private TextView tvSelectorBg;
    private LinearLayout llGirlRoot;
    private TextView tvGirlTxt;
    private LinearLayout llBoyRoot;
    private TextView tvBoyTxt;

    // 作为判断动画是否能够滑动的条件
    private boolean isCanStartToRight = true;
    /**
     * Both flags start true, so the first tap on either row animates. After each slide ends, only
     * one of them is true.
     */
    private boolean isCanStartToLeft = true;
    // 判断赋予左右截然不同的两种状态
    private boolean isCanAllChoose = false;
    /**
     * Stays UNKNOWN until a tap gets past the guards in startToRight or startToLeft.
     */
    private Gender selectedResultGender = Gender.UNKNOWN;
    /**
     * Offsets are in dp and converted by dip2px. 120 is the right-hand (boy) position and 0 is the
     * left (girl) position.
     */
    private int toX = 120;
    private int fromX = 0;
    private ObjectAnimator animator;
    private GradientDrawable boyBackgroundShape;
    private GradientDrawable girlBackgroundShape;

    public SelectGenderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        initListener();
    }

    public SelectGenderView(Context context) {
        this(context, null);
    }

    public SelectGenderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_select_gender, this);
        tvSelectorBg = findViewById(R.id.tvSelectorBg);
        llGirlRoot = findViewById(R.id.llGirlRoot);
        tvGirlTxt = findViewById(R.id.tvGirlTxt);
        llBoyRoot = findViewById(R.id.llBoyRoot);
        tvBoyTxt = findViewById(R.id.tvBoyTxt);
    }

    private void initListener() {
        llGirlRoot.setOnClickListener(this);
        llBoyRoot.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Forwards the click to VdsAgent before handling it.
        VdsAgent.onClick(this,v);
        switch (v.getId()) {
            case R.id.llBoyRoot:
                // Leaving the all-choose mode reopens the tapped direction, so its guard does not
                // block this tap.
                if (isCanAllChoose) {
                    isCanAllChoose = false;
                    isCanStartToRight = true;
                }
                startToRight();
                break;
            case R.id.llGirlRoot:
                if (isCanAllChoose) {
                    isCanAllChoose = false;
                    isCanStartToLeft = true;
                }
                startToLeft();
                break;
            default:
                break;
        }
    }

    private boolean isAnimatorRunning() {
        return animator != null && animator.isRunning();
    }

    private void startToRight() {

        // A running slide is checked first, then the direction flag. A tap on the side already
        // chosen returns here with no restyle.
        if (isAnimatorRunning()) {
            return;
        }
        if (!isCanStartToRight) {
            return;
        }
        ViewUtils.setTextColorRes(R.color.white, tvBoyTxt);

        if (boyBackgroundShape == null) {
            // Built once on first use, then reused for every later selection.
            boyBackgroundShape = DrawableUtils.generateBackgroundShape(
                    getContext(), R.color.transparent, 110, 36, 0);
        }

        // DrawableUtils builds the new boy background from the cached shape and the row's current
        // background.
        ViewCompat.setBackground(llBoyRoot,
                DrawableUtils.addBgDrawable(getContext(), boyBackgroundShape, R.color.transparent, boyBackgroundShape,
                        llBoyRoot.getBackground())
        );

        ViewCompat.setBackground(llGirlRoot, ContextCompat.getDrawable(getContext(), R.drawable.bg_single_sex_selector));
        ViewUtils.setTextColorRes(R.color.font_color_content, tvGirlTxt);
        // Slides from 0 to 120dp. At density 2.0 that is 0px to 240px.
        startAnimator(fromX, toX);
        // 选择男性
        selectedResultGender = Gender.MALE;
    }


    private void startToLeft() {

        if (isAnimatorRunning()) {
            return;
        }
        if (!isCanStartToLeft) {
            return;
        }

        if (girlBackgroundShape == null) {
            girlBackgroundShape = DrawableUtils.generateBackgroundShape(
                    getContext(), R.color.transparent, 110, 36, 0);
        }

        // In all-choose mode both rows get the neutral background and the girl text keeps the
        // content color, so neither side looks picked.
        if (isCanAllChoose) {
            ViewUtils.setTextColorRes(R.color.font_color_content, tvGirlTxt);
            ViewCompat.setBackground(llBoyRoot, ContextCompat.getDrawable(getContext(), R.drawable.bg_single_sex_selector));
            ViewCompat.setBackground(llGirlRoot, ContextCompat.getDrawable(getContext(), R.drawable.bg_single_sex_selector));
        } else {
            ViewUtils.setTextColorRes(R.color.white, tvGirlTxt);
            ViewCompat.setBackground(llGirlRoot,
                    DrawableUtils.addBgDrawable(getContext(), girlBackgroundShape, R.color.transparent, girlBackgroundShape,
                            llGirlRoot.getBackground())
            );

            ViewCompat.setBackground(llBoyRoot, ContextCompat.getDrawable(getContext(), R.drawable.bg_single_sex_selector));
        }
        ViewUtils.setTextColorRes(R.color.font_color_content, tvBoyTxt);
        // Reverse slide, from 120dp back to 0.
        startAnimator(toX, fromX);
        if (isCanAllChoose) {
            selectedResultGender = Gender.UNKNOWN;
        } else {
            selectedResultGender = Gender.FEMALE;
        }
    }

    private void startAnimator(int from, int to) {
        // A new animator is made on every call. The field keeps the latest one so
        // isAnimatorRunning checks it.
        animator = ObjectAnimator.ofFloat(tvSelectorBg, View.TRANSLATION_X, ViewUtils.dip2px(from), ViewUtils.dip2px(to));
        animator.setDuration(300);
        animator.start();
        // Closing both flags at once blocks every tap until the end listener reopens one
        // direction.
        isCanStartToLeft = false;
        isCanStartToRight = false;
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The end position is compared with the field toX. Ending on the right allows only
                // a leftward slide next, and ending on the left allows only a rightward one.
                if (to == toX) {
                    isCanStartToLeft = true;
                    isCanStartToRight = false;
                } else {
                    isCanStartToRight = true;
                    isCanStartToLeft = false;
                }

                // The selector is hidden in all-choose mode and shown otherwise.
                if (isCanAllChoose) {
                    tvSelectorBg.setVisibility(View.INVISIBLE);
                    VdsAgent.onSetViewVisibility(tvSelectorBg, View.INVISIBLE);
                } else {
                    tvSelectorBg.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(tvSelectorBg, View.VISIBLE);
                }
            }
        });
    }

    public Gender getSelectedResultGender() {
        return selectedResultGender;
    }
}
