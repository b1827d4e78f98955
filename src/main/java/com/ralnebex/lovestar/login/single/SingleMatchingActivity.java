/*
 * Shows the current user's portrait and name while a pairing request is pending, with a centering,
 * ripple and ball animation. Title and portrait animations wait for layout through view posts,
 * then chain fade-ins of the description and name when they finish. The cancel button sends a
 * cancel-pairing request and, on result 0, stops the ball, returns REFRESH_SINGLE_STATUES to the
 * caller and finishes. A foreground observer checks off the UI thread whether this activity is
 * current and a bound user now exists, and if so switches to MainTabActivity on its home page tab.
 * Back press and slide-back are disabled, and ball drawing follows onResume and onPause.
 */
package com.ralnebex.lovestar.login.single;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.lanvevo.android.utils.UiHandlers;
import com.lanvevo.android.utils.UiRunnable;
import com.ralnebex.inno.lovestar.client.core.app.status.AppStatusFacade;
import com.ralnebex.inno.lovestar.client.core.app.status.AppStatusType;
import com.ralnebex.inno.lovestar.client.javabehind.facade.MeFacade;
import com.ralnebex.inno.lovestar.client.javabehind.facade.SingleFacade;
import com.ralnebex.inno.lovestar.client.javabehind.model.Me;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.io.IOController;
import com.ralnebex.lovestar.login.single.widget.BallMatchingAnimView;
import com.ralnebex.lovestar.login.single.widget.RippleAnimationLayout;
import com.ralnebex.lovestar.mainview.MainTabActivity;
import com.ralnebex.lovestar.mainview.ShanLiaoActivityWithBack;
import com.ralnebex.lovestar.mainview.helper.JumpTabHelper;
import com.ralnebex.lovestar.utils.CommonFunc;
import com.ralnebex.lovestar.utils.LoadingProgressDialog;
import com.ralnebex.lovestar.utils.ResponseErrorCtrl;
import com.ralnebex.lovestar.utils.ToastUtil;
import com.ralnebex.lovestar.utils.ViewUtils;
import com.ralnebex.lovestar.widget.image.CustomRoundImage;

public class SingleMatchingActivity extends ShanLiaoActivityWithBack implements View.OnClickListener {
    private CustomRoundImage ivPortrait;
    View rlFrameLayout;
    private TextView tvCancelMatching;
    private TextView tvTestTitle;
    TextView tvName;
    TextView tvSingleDesc;
    RippleAnimationLayout rippleAnimationLayout;
    BallMatchingAnimView ballMatchingAnimView;

    /**
     * Read once when the activity instance is constructed, then used to work out the title's
     * centering offsets.
     */
    int screenWidth = CommonFunc.getScreenWidth();
    int screenHeight = CommonFunc.getScreenHeight();

    /**
     * Passed to setResult after a successful cancel so the caller can tell that the pairing state
     * changed.
     */
    public static final int REFRESH_SINGLE_STATUES = 291;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_matching);
        getContentView().setBackgroundColor(Color.WHITE);
        initViews();
        startAnimator();
        showAlpha(tvCancelMatching, 300);
        // Runs whenever the app returns to the foreground. The bound-user lookup goes through the
        // IO queue, and navigation is posted back to the UI thread.
        AppStatusFacade.addObserver(AppStatusType.FOREGROUND, () -> {
            IOController.get().queueExecuteJavaBehindTask(() -> {
                // Compares by identity, so only a foreground return that lands on this very
                // instance triggers the jump.
                boolean isForeground = ViewUtils.getCurrentActivity() == SingleMatchingActivity.this;
                if (isForeground && MeFacade.INSTANCE.getBoundUser() != null) {
                    UiHandlers.post(new UiRunnable((Activity) getContext()) {
                        @Override
                        public void run() {
                            // The flag is set before MainTabActivity starts, so that it can open
                            // on its home page tab.
                            JumpTabHelper.setNeedGoToHomePageTab();
                            gotoActivity(new Intent(getContext(), MainTabActivity.class));
                            SingleMatchingActivity.this.finish();
                        }
                    });
                }
            });
        });
    }

    private void initViews() {
        tvTestTitle = (TextView) findViewById(R.id.tv_test_title);
        tvSingleDesc = (TextView) findViewById(R.id.tv_single_desc);
        ivPortrait = (CustomRoundImage) findViewById(R.id.ivPortrait);
        ivPortrait.loadImage(Me.get().getAvatarUrl(), Me.get().getNickname());
        rlFrameLayout = findViewById(R.id.rlFramelayout);
        tvCancelMatching = (TextView) findViewById(R.id.tv_cancel_matching);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvName.setText(Me.get().getNickname());
        rippleAnimationLayout = (RippleAnimationLayout) findViewById(R.id.rippleView);
        ballMatchingAnimView = (BallMatchingAnimView) findViewById(R.id.loadingBall);
        tvCancelMatching.setOnClickListener(this);
        // Moves the title 22dp from its layout start, since the back button image is hidden in
        // setThemeStyle.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getNavigationBar().getTitleView().getLayoutParams();
        layoutParams.leftMargin = ViewUtils.dip2px(22);
    }

    @Override
    protected void setThemeStyle() {
        super.setThemeStyle();
        getLeftButton().getBgImageView().setVisibility(View.GONE);
    }

    @Override
    protected boolean isAllowShowRedPacketWithCurrentPage() {
        return false;
    }

    @Override
    public void onBackPressed() {
        //不支持跳转
    }

    @Override
    public boolean supportSlideBack() {
        return false;
    }

    @Override
    protected String getTitleString() {
        return getString(R.string.single_matching_title_luck);
    }

    private void startAnimator() {
        // Posted so that the title's measured width and height are known. Before layout both would
        // be 0.
        tvTestTitle.post(() -> {
            // For example, with a 1080x1920 screen, a 400x60 title and dip2px(66) = 198: heightY =
            // 960 - 30 - 198 = 732 and widthX = 540 - 200 = 340.
            final int heightY = screenHeight / 2 - tvTestTitle.getHeight() / 2 - ViewUtils.dip2px(66);
            final int widthX = screenWidth / 2 - tvTestTitle.getWidth() / 2;
            // Both offsets are negated, so the title moves left by widthX and up by heightY from
            // its laid-out position. The description fades in after that move.
            AnimatorSet animatorSet = showCenterAnimator(tvTestTitle, -widthX, -heightY);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    showAlpha(tvSingleDesc, 200);
                }
            });
        });
        ivPortrait.post(() -> {
            View viewAnchor = findViewById(R.id.view_anchor);
            // A second post on the anchor view waits for one more layout pass before the frame's
            // size is read.
            viewAnchor.post(new Runnable() {
                @Override
                public void run() {
                    // Screen halves use integer division before the small float offsets. For
                    // example, a 1080x1920 screen, a 300x300 frame and dip2px(66) = 198 give x =
                    // 540 - 150 - 1.2 = 388.8 and y = 960 - 198 - 300 + 2 = 464.
                    float translationX = (CommonFunc.getScreenWidth() / 2) - (rlFrameLayout.getWidth() / 2) - 1.2f;
                    float translationY = (CommonFunc.getScreenHeight() / 2) - ViewUtils.dip2px(66) - rlFrameLayout.getHeight() + 2.0f;
                    AnimatorSet animatorSet = showCenterAnimator(rlFrameLayout, translationX, translationY);
                    animatorSet.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            rippleAnimationLayout.startAnimation();
                            showAlpha(tvName, 100);
                        }
                    });
                }
            });
        });
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Only the cancel button is registered with this listener, and any other id is ignored.
        switch (v.getId()) {
            case R.id.tv_cancel_matching:
                cancelMatching();
                break;
        }
    }

    private void cancelMatching() {
        // The dialog is hidden first in the UI runnable, so it closes whatever result comes back.
        LoadingProgressDialog.show(getContext());
        SingleFacade.INSTANCE.sendCancelPairingRequest((data) -> {
            UiHandlers.post(new UiRunnable((Activity) getContext()) {
                @Override
                public void run() {
                    LoadingProgressDialog.hide();
                    // 0 means the cancel succeeded and the screen closes. 130003 and 40002 each
                    // show their own toast and keep the screen open. Any other code goes to the
                    // shared error handler.
                    switch (data.getResult()) {
                        case 0:
                            ballMatchingAnimView.setRun(false);
                            setResult(REFRESH_SINGLE_STATUES);
                            finish();
                            return;
                        case 130003:
                            ToastUtil.show(getContext(), R.string.single_un_matching_statue);
                            break;
                        case 40002:
                            ToastUtil.show(getContext(), R.string.single_you_readly_bind);
                            break;
                        default:
                            ResponseErrorCtrl.ResponseDefaultError(getContext(), data);
                            break;
                    }
                }
            });
        });
    }

    final void showAlpha(View view, int delay) {
        view.setAlpha(0);
        view.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(view, View.VISIBLE);
        // The delay postpones the fade, for example 300 ms for the cancel button and 100 ms for
        // the name.
        view.animate().setStartDelay(delay).alpha(1);
    }

    final AnimatorSet showCenterAnimator(View view, float x, float y) {
        // Alpha is set to 0 first, because the alpha animator below has only an end value and
        // animates from the view's current alpha.
        view.setAlpha(0);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, View.ALPHA, 1);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, View.SCALE_X, 0.5f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, View.SCALE_Y, 0.5f, 1f);
        // Given only end values, the translations move from the view's current offset to x and y,
        // while the scale always runs from half size to full size.
        ObjectAnimator translateX = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, x);
        ObjectAnimator translateY = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, y);

        AnimatorSet animSet = new AnimatorSet();
        animSet.play(scaleX).with(scaleY).with(alpha).with(translateX).with(translateY);
        animSet.setDuration(500);
        // The set is started before it is returned. Listeners that callers add afterwards still
        // receive onAnimationEnd when the 500 ms run ends.
        animSet.start();
        return animSet;
    }

    /**
     * Drawing restarts 80 ms after every onResume and is stopped in onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        UiHandlers.postDelayed(() -> {
            ballMatchingAnimView.startDraw();
        }, 80);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ballMatchingAnimView.setRun(false);
    }
}
