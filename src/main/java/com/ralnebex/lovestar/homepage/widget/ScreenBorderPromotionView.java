/*
 * Shows three promotion images along the screen edge, each paired with a hide-flag image. A
 * rightward fling on an image slides it 100dp right and then sets it GONE. If no flag is visible
 * yet, that image's flag then slides in. Tapping any flag slides every available hidden image back
 * and hides all flags. After each change the display controller saves the visibility of the three
 * images, and statistics are reported for visible images whose tag holds a positive promotion id.
 */
package com.ralnebex.lovestar.homepage.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.promotion.PromotionType;
import com.ralnebex.inno.lovestar.client.javabehind.model.promotion.SystemPromotion;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.homepage.controller.ScreenBorderPromotionDisplayController;
import com.ralnebex.lovestar.statistics.PromotionStatisticsHelper;
import com.ralnebex.lovestar.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: 首页屏幕边框显示的广告位view布局
 */

public class ScreenBorderPromotionView extends LinearLayout implements SwipeRightPromotionImageView.RightMoveCallback, View.OnClickListener {

    /**
     * Receives the promotions with the image and flag pairs, and saves which images are visible.
     */
    private ScreenBorderPromotionDisplayController displayController;

    private SwipeRightPromotionImageView ivPromotion1;
    private SwipeRightPromotionImageView ivPromotion2;
    private SwipeRightPromotionImageView ivPromotion3;

    /**
     * A flag becomes visible after an image is hidden, and a tap on any flag restores the hidden
     * images.
     */
    private ImageView ivPromotion1HideFlag;
    private ImageView ivPromotion2HideFlag;
    private ImageView ivPromotion3HideFlag;

    // 判断是否正在切换广告位显示状态的动画
    private boolean isSwitchDisplayAnimationRunning = false;

    public ScreenBorderPromotionView(Context context) {
        this(context, null);
    }

    public ScreenBorderPromotionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScreenBorderPromotionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The controller is created before the views are inflated and the listeners attached.
        displayController = new ScreenBorderPromotionDisplayController(context);
        intView();
        addListener();
    }

    private void intView() {
        // Inflates with this view as root, so the views found below are children of this
        // LinearLayout.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_promotion, this);
        ivPromotion1 = view.findViewById(R.id.ivPromotion1);
        ivPromotion2 = view.findViewById(R.id.ivPromotion2);
        ivPromotion3 = view.findViewById(R.id.ivPromotion3);

        ivPromotion1HideFlag = view.findViewById(R.id.ivPromotion1HideFlag);
        ivPromotion2HideFlag = view.findViewById(R.id.ivPromotion2HideFlag);
        ivPromotion3HideFlag = view.findViewById(R.id.ivPromotion3HideFlag);
    }

    private void addListener() {
        // This view handles the swipes and the flag taps for all three pairs.
        ivPromotion1.setRightMoveCallback(this);
        ivPromotion2.setRightMoveCallback(this);
        ivPromotion3.setRightMoveCallback(this);

        ivPromotion1HideFlag.setOnClickListener(this);
        ivPromotion2HideFlag.setOnClickListener(this);
        ivPromotion3HideFlag.setOnClickListener(this);
    }

    /**
     * Pairs each image with its flag in the order 1, 2, 3 and passes the pairs with the promotions
     * to the controller.
     */
    public void setPromotionIconsValue(List<SystemPromotion> promotionList) {
        List<Pair<SwipeRightPromotionImageView, ImageView>> promotionPairList = new ArrayList<>();
        promotionPairList.add(new Pair<>(ivPromotion1, ivPromotion1HideFlag));
        promotionPairList.add(new Pair<>(ivPromotion2, ivPromotion2HideFlag));
        promotionPairList.add(new Pair<>(ivPromotion3, ivPromotion3HideFlag));
        if (displayController != null) {
            displayController.setCurrentPromotions(promotionList, promotionPairList);
        }
    }

    /**
     * Reports every visible image with a valid id as shown. The map is keyed by id, so each id is
     * sent once.
     */
    public void onParentActivityResume() {
        Map<Long, PromotionType> dataMap = new HashMap<>();
        checkAddToMap(ivPromotion1, dataMap);
        checkAddToMap(ivPromotion2, dataMap);
        checkAddToMap(ivPromotion3, dataMap);
        PromotionStatisticsHelper.get().resumePromotion(dataMap);
    }

    /**
     * Adds the id stored under R.id.promotion_id_tag with type HOME_PAGE_SQUARE. It skips null or
     * non-visible views, tags that are not Long, and ids of 0 or less.
     */
    private void checkAddToMap(SwipeRightPromotionImageView ivPromotion, Map<Long, PromotionType> dataMap) {
        if (ivPromotion == null || ivPromotion.getVisibility() != VISIBLE) {
            return;
        }
        Object tagId = ivPromotion.getTag(R.id.promotion_id_tag);
        if (tagId instanceof Long) {
            Long id = (Long) tagId;
            if (id > 0) {
                dataMap.put(id, PromotionType.HOME_PAGE_SQUARE);
            }
        }
    }

    @Override
    public void onRightMove(View view) {
        // Matches the swiped view to its own flag by id; other ids are ignored.
        switch (view.getId()) {
            case R.id.ivPromotion1:
                switchDisplayView(ivPromotion1, ivPromotion1HideFlag);
                break;
            case R.id.ivPromotion2:
                switchDisplayView(ivPromotion2, ivPromotion2HideFlag);
                break;
            case R.id.ivPromotion3:
                switchDisplayView(ivPromotion3, ivPromotion3HideFlag);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(final View v) {
        VdsAgent.onClick(this, v);
        // All three flags share the same action.
        switch (v.getId()) {
            case R.id.ivPromotion1HideFlag:
            case R.id.ivPromotion2HideFlag:
            case R.id.ivPromotion3HideFlag:
                showAllPromotionView();
                break;
            default:
                break;
        }
    }

    /**
     * 显示所有可用View
     */
    private void showAllPromotionView() {
        // Only images that actually animate are collected, so the statistics reported afterwards
        // cover just the images brought back.
        Map<Long, PromotionType> dataMap = new HashMap<>();
        final List<SwipeRightPromotionImageView> recordViewList = new ArrayList<>();

        ObjectAnimator promotion1Animator = getShowPromotionViewAnimator(ivPromotion1);
        ObjectAnimator promotion2Animator = getShowPromotionViewAnimator(ivPromotion2);
        ObjectAnimator promotion3Animator = getShowPromotionViewAnimator(ivPromotion3);
        List<Animator> allAnimator = new ArrayList<>();
        if (promotion1Animator != null) {
            allAnimator.add(promotion1Animator);
            recordViewList.add(ivPromotion1);
        }
        if (promotion2Animator != null) {
            allAnimator.add(promotion2Animator);
            recordViewList.add(ivPromotion2);
        }
        if (promotion3Animator != null) {
            allAnimator.add(promotion3Animator);
            recordViewList.add(ivPromotion3);
        }
        // When every slide-in has ended, the new visibility is saved and the restored images that
        // are visible are reported.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // 存储当前显示的广告位
                if (displayController != null) {
                    displayController.saveCurrentPromotionVisibleStatus(ivPromotion1, ivPromotion2, ivPromotion3);
                }
                for (SwipeRightPromotionImageView promotion : recordViewList) {
                    checkAddToMap(promotion, dataMap);
                }
                PromotionStatisticsHelper.get().resumePromotion(dataMap);
            }
        });
        // All slide-ins run at the same time.
        animatorSet.playTogether(allAnimator);
        animatorSet.start();
    }

    private ObjectAnimator getShowPromotionViewAnimator(final SwipeRightPromotionImageView promotionImageView) {
        // Returns null for an image that is not GONE or whose promotion is marked unavailable, so
        // those images stay as they are.
        if (promotionImageView.getVisibility() != GONE || !promotionImageView.isAvailablePromotion()) {
            return null;
        }
        // 从右侧滑回原位置
        ObjectAnimator showAnimator = ObjectAnimator.ofFloat(promotionImageView, TRANSLATION_X,
                ViewUtils.dip2px(100), 0f);
        // The slide starts at the 100dp offset left by the hide animation and ends at 0 over 200
        // ms.
        showAnimator.setDuration(200);
        showAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Visibility is set at the start so the slide can be seen, and all flags are
                // hidden as the images return.
                promotionImageView.setVisibility(VISIBLE);
                ivPromotion1HideFlag.setVisibility(GONE);
                ivPromotion2HideFlag.setVisibility(GONE);
                ivPromotion3HideFlag.setVisibility(GONE);
            }
        });
        return showAnimator;
    }

    /**
     * 切换显示状态
     */
    private void switchDisplayView(final SwipeRightPromotionImageView promotionImageView, final ImageView hideFlagView) {
        // isSwitchDisplayAnimationRunning is set while a hide runs, and swipes that arrive
        // meanwhile are dropped.
        if (isSwitchDisplayAnimationRunning) {
            return;
        }
        // Slides the image 100dp right over 200 ms and then sets it GONE. The translation stays at
        // 100dp for the show animation to start from.
        ObjectAnimator hideAnimator = ObjectAnimator.ofFloat(promotionImageView, TRANSLATION_X,
                0f, ViewUtils.dip2px(100));
        hideAnimator.setDuration(200);
        hideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                isSwitchDisplayAnimationRunning = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isSwitchDisplayAnimationRunning = false;
                promotionImageView.setVisibility(GONE);
                // 存储当前显示的广告位
                if (displayController != null) {
                    displayController.saveCurrentPromotionVisibleStatus(ivPromotion1, ivPromotion2, ivPromotion3);
                }
            }
        });
        // If a flag already shows, only the image hides. Otherwise the image hides first and then
        // its own flag slides in from 50dp, so the flag that appears belongs to the image that was
        // hidden.
        if (isHasFlagViewShow()) {
            hideAnimator.start();
        } else {
            ObjectAnimator showFlagAnimator = ObjectAnimator.ofFloat(hideFlagView, TRANSLATION_X,
                    ViewUtils.dip2px(50), 0f);
            showFlagAnimator.setDuration(200);
            showFlagAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    hideFlagView.setVisibility(VISIBLE);
                }
            });
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playSequentially(hideAnimator, showFlagAnimator);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    isSwitchDisplayAnimationRunning = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    isSwitchDisplayAnimationRunning = false;
                }
            });
            animatorSet.start();
        }
    }

    /**
     * 是否已有隐藏广告位的标记view显示
     */
    private boolean isHasFlagViewShow() {
        // True when any of the three flags is VISIBLE; this decides whether a new hide also
        // reveals a flag.
        return isFlagViewShow(ivPromotion1HideFlag) || isFlagViewShow(ivPromotion2HideFlag) || isFlagViewShow(ivPromotion3HideFlag);
    }

    private boolean isFlagViewShow(ImageView promotionFlagView) {
        return promotionFlagView.getVisibility() == VISIBLE;
    }
}
