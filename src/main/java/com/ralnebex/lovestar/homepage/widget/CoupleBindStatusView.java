/*
 * Shows one of three home-page panels according to a CoupleBindStatus: a not-bound prompt, a
 * waiting panel with match-code actions, or a bound panel with love days and a mood avatar.
 * updateCoupleBindStatus is the single place that changes the status. It saves the status for the
 * current user, then sets the background and which panel is visible. The mood and love-day methods
 * act only while the status is ALREADY_MATCH, so they do nothing until that status has been
 * applied. Clicks on the panels are passed to one callback given through setCallback, and with no
 * callback set a click does nothing.
 */
package com.ralnebex.lovestar.homepage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ralnebex.inno.lovestar.client.javabehind.model.Me;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.homepage.helper.LastCoupleBindViewStatusHelper;
import com.ralnebex.lovestar.homepage.modle.CoupleBindStatus;
import com.ralnebex.lovestar.utils.ViewUtils;

/**
 * 情侣绑定状态View
 */

public class CoupleBindStatusView extends RelativeLayout implements View.OnClickListener{
    private FrameLayout flAllViewRoot;
    private LinearLayout llLoveDaysRoot;
    private TextView tvLoveCount;
    private LoveMoodAvatar loveAvatar;
    private RelativeLayout rlWaitMatchRoot;
    private NotBindCoupleAvatarView ivWaitMatchNotBindAvatar;
    private TextView tvCancelMatch;
    private TextView tvMyMatchCode;
    private ImageView ivShareMyMatchCode;
    private TextView tvInputOtherMatchCode;
    private LinearLayout llNotBindRoot;
    private NotBindCoupleAvatarView notBindCoupleAvatar;
    /**
     * Starts as NOT_MATCH, so before the first updateCoupleBindStatus call the mood and love-day
     * methods are no-ops.
     */
    private CoupleBindStatus coupleStatus = CoupleBindStatus.NOT_MATCH;
    private CoupleBindStatusViewCallback callback;

    public CoupleBindStatusView(Context context) {
        this(context, null);
    }

    public CoupleBindStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout is inflated into this view itself, so findViewById on this finds its children;
     * initView must run before initListener because the listeners are attached to the views it
     * looks up.
     */
    public CoupleBindStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_couple_status, this);
        initView();
        initListener();
    }

    private void initView() {
        flAllViewRoot = findViewById(R.id.flAllViewRoot);
        llLoveDaysRoot = findViewById(R.id.llLoveDaysRoot);
        tvLoveCount = findViewById(R.id.tvLoveCount);
        loveAvatar = findViewById(R.id.loveAvatar);
        rlWaitMatchRoot = findViewById(R.id.rlWaitMatchRoot);
        ivWaitMatchNotBindAvatar = findViewById(R.id.ivWaitMatchNotBindAvatar);
        tvCancelMatch = findViewById(R.id.tvCancelMatch);
        tvMyMatchCode = findViewById(R.id.tvMyMatchCode);
        ivShareMyMatchCode = findViewById(R.id.ivShareMyMatchCode);
        tvInputOtherMatchCode = findViewById(R.id.tvInputOtherMatchCode);
        llNotBindRoot = findViewById(R.id.llNotBindRoot);
        notBindCoupleAvatar = findViewById(R.id.notBindCoupleAvatar);
    }

    private void initListener() {
        llLoveDaysRoot.setOnClickListener(this);
        tvCancelMatch.setOnClickListener(this);
        tvMyMatchCode.setOnClickListener(this);
        ivShareMyMatchCode.setOnClickListener(this);
        tvInputOtherMatchCode.setOnClickListener(this);
        llNotBindRoot.setOnClickListener(this);
    }

    public void setCallback(CoupleBindStatusViewCallback callback) {
        this.callback = callback;
    }

    /**
     * 显示自己更换心情的动画
     */
    public void showChangedMoodAnimator() {
        // Any status other than ALREADY_MATCH skips the animation.
        if (coupleStatus == CoupleBindStatus.ALREADY_MATCH) {
            loveAvatar.startChangeMoodAnimator();
        }
    }

    /**
     * 关闭心情窗口
     */
    public void closeMoodPopup() {
        // Closes only when bound and the avatar reports its window as showing, so calling this at
        // any other time is harmless.
        if (coupleStatus == CoupleBindStatus.ALREADY_MATCH && loveAvatar.isShow()) {
            loveAvatar.closeWindow();
        }
    }

    /**
     * 心情窗口是否显示
     */
    public boolean isMoodPopupShowing(){
        // False in every non-bound status, whatever the avatar's state.
        return coupleStatus == CoupleBindStatus.ALREADY_MATCH && loveAvatar.isShow();
    }

    /**
     * 更新情侣天数
     */
    public void updateLoveDays(String loveDays) {
        // In other statuses the text is dropped, not kept, so callers should set love days after
        // switching to ALREADY_MATCH.
        if (coupleStatus == CoupleBindStatus.ALREADY_MATCH) {
            tvLoveCount.setText(loveDays);
        }
    }

    public void updateCoupleBindStatus(CoupleBindStatus status) {
        // A null status is treated as NOT_MATCH, so both the saved value and the panels fall back
        // to the not-bound prompt.
        if (status == null) {
            status = CoupleBindStatus.NOT_MATCH;
        }
        coupleStatus = status;
        // Saved before the panels change and on every call, even when the status is unchanged,
        // keyed by the current user's id.
        LastCoupleBindViewStatusHelper.saveCoupleBindViewStatus(coupleStatus, Me.get().getUserId());

        // Each case shows exactly one of the three panels and hides the other two; NOT_MATCH and
        // ALREADY_MATCH share bg_love_day, while only WAIT_MATCH uses bg_wait_match.
        switch (coupleStatus){
            case NOT_MATCH://未绑定状态
                ViewUtils.setBackgroundDrawable(flAllViewRoot, ViewUtils.getDrawableResource(R.drawable.bg_love_day));
                llLoveDaysRoot.setVisibility(GONE);
                // Every setVisibility here is followed by VdsAgent.onSetViewVisibility with the
                // same view and value.
                VdsAgent.onSetViewVisibility(llLoveDaysRoot, GONE);
                rlWaitMatchRoot.setVisibility(GONE);
                VdsAgent.onSetViewVisibility(rlWaitMatchRoot, GONE);
                llNotBindRoot.setVisibility(VISIBLE);
                VdsAgent.onSetViewVisibility(llNotBindRoot, VISIBLE);
                break;
            case WAIT_MATCH://等待绑定状态
                ViewUtils.setBackgroundDrawable(flAllViewRoot, ViewUtils.getDrawableResource(R.drawable.bg_wait_match));
                llLoveDaysRoot.setVisibility(GONE);
                VdsAgent.onSetViewVisibility(llLoveDaysRoot, GONE);
                rlWaitMatchRoot.setVisibility(VISIBLE);
                VdsAgent.onSetViewVisibility(rlWaitMatchRoot, VISIBLE);
                llNotBindRoot.setVisibility(GONE);
                VdsAgent.onSetViewVisibility(llNotBindRoot, GONE);
                break;
            case ALREADY_MATCH://绑定成功
                ViewUtils.setBackgroundDrawable(flAllViewRoot, ViewUtils.getDrawableResource(R.drawable.bg_love_day));
                llLoveDaysRoot.setVisibility(VISIBLE);
                VdsAgent.onSetViewVisibility(llLoveDaysRoot, VISIBLE);
                rlWaitMatchRoot.setVisibility(GONE);
                VdsAgent.onSetViewVisibility(rlWaitMatchRoot, GONE);
                llNotBindRoot.setVisibility(GONE);
                VdsAgent.onSetViewVisibility(llNotBindRoot, GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // VdsAgent.onClick is called for every click before the view id is checked.
        VdsAgent.onClick(this, view);
        switch (view.getId()){
            // The share icon and the code text both lead to the share screen.
            case R.id.ivShareMyMatchCode:
            case R.id.tvMyMatchCode:
                if (callback != null) {
                    callback.gotoShareMyMatchCodeView();
                }
                break;
            case R.id.llLoveDaysRoot:
                if (callback != null) {
                    callback.gotoAnniversaryView();
                }
                break;
            case R.id.llNotBindRoot:
                if (callback != null) {
                    callback.gotoBindView();
                }
                break;
            case R.id.tvCancelMatch:
                if (callback != null) {
                    callback.showCancelMatchBlockView();
                }
                break;
            case R.id.tvInputOtherMatchCode:
                if (callback != null) {
                    callback.gotoInputOtherMatchCodeView();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Implemented by the host to handle navigation; each method matches one clickable area of the
     * panels.
     */
    public interface CoupleBindStatusViewCallback {
        /**
         * 显示取消匹配的视图
         */
        void showCancelMatchBlockView();

        /**
         * 跳转到选择纪念日页面
         */
        void gotoAnniversaryView();

        /**
         * 跳转到分享我的匹配码页面
         */
        void gotoShareMyMatchCodeView();

        /**
         * 跳转到输入匹配码页面
         */
        void gotoInputOtherMatchCodeView();


        /**
         * 跳转到绑定页面
         */
        void gotoBindView();
    }
}
