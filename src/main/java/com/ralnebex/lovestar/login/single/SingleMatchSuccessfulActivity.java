/*
 * Shows the current user and a bound partner side by side with an entrance animation, then moves
 * on to MainTabActivity after a short countdown. onCreate looks up the views, starts a background
 * fetch of both users, and starts a one-second ticker. The fetch posts avatar loading and the
 * animation back to the UI thread. The ticker updates the countdown label and, at zero, opens
 * MainTabActivity and finishes. Back press and slide-back are both disabled, and the ticker's
 * Disposable is the state that onDestroy releases.
 */
package com.ralnebex.lovestar.login.single;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.common.base.Strings;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.lanvevo.android.utils.UiHandlers;
import com.lanvevo.android.utils.UiRunnable;
import com.ralnebex.inno.lovestar.client.javabehind.facade.MeFacade;
import com.ralnebex.inno.lovestar.client.javabehind.model.Me;
import com.ralnebex.inno.lovestar.client.javabehind.model.user.GeneralUser;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.chatinput.emoji.LiaoEmoji;
import com.ralnebex.lovestar.io.IOController;
import com.ralnebex.lovestar.mainview.MainTabActivity;
import com.ralnebex.lovestar.mainview.ShanLiaoActivityWithBack;
import com.ralnebex.lovestar.utils.ViewUtils;
import com.ralnebex.lovestar.widget.image.CustomRoundImage;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class SingleMatchSuccessfulActivity extends ShanLiaoActivityWithBack {

    private TextView tvInfoHomeTime;
    CustomRoundImage ivLeftImage, ivRightImage;
    private ImageView ivHead;
    /**
     * Written on the IO thread in getUserInfo and read later on the UI thread by the posted
     * runnable and by startAnimator.
     */
    String leftUserName, rightUserName;
    private TextView tvLeftName, tvRightName;
    private TextView tvMatchTitle;
    private TextView tvDesc;
    /**
     * Captured in onSubscribe so that onDestroy can stop the ticker.
     */
    private Disposable countdownDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_match_successful);
        // The view fields must be set before the fetch and the ticker start, because both of their
        // UI-thread callbacks use them.
        initViews();
        getUserInfo();
        countdownTime();
    }

    private void getUserInfo() {
        // Runs off the UI thread. When there is no bound user, nothing is posted, so neither
        // portrait is loaded and no entrance animation runs.
        IOController.get().queueExecuteJavaBehindTask(() -> {
            Me me = Me.get();
            GeneralUser boundUser = MeFacade.INSTANCE.getBoundUser();
            if (boundUser != null) {
                String rightAvatarUrl = boundUser.getAvatarUrl();
                rightUserName = boundUser.getNickname();
                // A null or empty nickname becomes "L". That value is passed to loadImage and
                // later rendered as the name text.
                if (Strings.isNullOrEmpty(rightUserName)) {
                    rightUserName = "L";
                }
                String avatarUrl = me.getAvatarUrl();
                leftUserName = me.getNickname();
                if (Strings.isNullOrEmpty(leftUserName)) {
                    leftUserName = "L";
                }
                // Image loading and animation touch views, so they are posted back to the UI
                // thread inside a UiRunnable tied to this activity.
                UiHandlers.post(new UiRunnable((Activity) getContext()) {
                    @Override
                    public void run() {
                        //加载图片
                        ivLeftImage.loadImage(avatarUrl, leftUserName);
                        ivRightImage.loadImage(rightAvatarUrl, rightUserName);
                        startAnimator();
                    }
                });
            }
        });
    }

    private void initViews() {
        ivLeftImage = (CustomRoundImage) findViewById(R.id.ivLeftPortrait);
        ivRightImage = (CustomRoundImage) findViewById(R.id.ivRightPortrait);
        tvLeftName = (TextView) findViewById(R.id.tv_left_user);
        tvRightName = (TextView) findViewById(R.id.tv_right_user);
        tvInfoHomeTime = (TextView) findViewById(R.id.tv_into_home);
        ivHead = (ImageView) findViewById(R.id.iv_head);
        tvMatchTitle = (TextView) findViewById(R.id.tv_match_title);
        tvDesc = (TextView) findViewById(R.id.tv_desc);
    }

    @Override
    protected void setThemeStyle() {
        super.setThemeStyle();
        //单身匹配不需要显示后退按钮
        getLeftButton().getBgImageView().setVisibility(View.GONE);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getNavigationBar().getTitleView().getLayoutParams();
        // Moves the title 22dp from its layout start, since the back button image is hidden above.
        layoutParams.leftMargin = ViewUtils.dip2px(22);
    }

    @Override
    public void onBackPressed() {
        //不支持跳转
    }

    @Override
    public boolean supportSlideBack() {
        return false;
    }

    private void countdownTime() {
        // A zero initial delay makes the first tick arrive at once with value 0, then once a
        // second after that.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        countdownDisposable = d;
                    }

                    @Override
                    public void onNext(Long value) {
                        // For example, value 0 gives 4 and shows "4" followed by the label text.
                        // Value 4 gives 0, which opens MainTabActivity and finishes at about the
                        // four-second mark.
                        int time = 4 - value.intValue();
                        if (time == 0) {
                            Intent intent = new Intent(getContext(), MainTabActivity.class);
                            startActivity(intent);
                            finish();
                        }
                        tvInfoHomeTime.setText(time + getString(R.string.single_match_time));
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        Intent intent = new Intent(getContext(), MainTabActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });
    }

    @Override
    protected String getTitleString() {
        return getString(R.string.single_matching_title_luck);
    }

    final void startAnimator() {
        // The portraits' parent views are scaled, so everything inside each portrait's container
        // grows with it.
        View leftParent = (View) ivLeftImage.getParent();
        scaleIn(leftParent);
        View rightParent = (View) ivRightImage.getParent();
        // Only the right container's animation carries the listener, so the names, head image,
        // title and description start once that animation ends.
        scaleIn(rightParent).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                fadeIn(tvLeftName);
                fadeIn(tvRightName);
                scaleIn(ivHead);
                fadeIn(tvMatchTitle);
                fadeIn(tvDesc);
                // The name text is set only now, after the containers have finished scaling, so
                // the names appear as they fade in.
                LiaoEmoji.parse(leftUserName, tvLeftName);
                LiaoEmoji.parse(rightUserName, tvRightName);
            }
        });
    }

    private void fadeIn(View view) {
        view.setAlpha(0);
        view.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(view, View.VISIBLE);
        // The start delay is reset to 0 because view.animate() returns the same animator each time
        // for a view, and it would keep any earlier delay.
        view.animate().alpha(1).setStartDelay(0);
    }

    /**
     * Alpha, from fadeIn, and scale are set on the same per-view animator, so they run together.
     * The animator is returned so that a caller can attach a listener.
     */
    private ViewPropertyAnimator scaleIn(View view) {
        fadeIn(view);
        view.setScaleX(0.0f);
        view.setScaleY(0.0f);
        return view.animate().setStartDelay(0).scaleX(1.0f).scaleY(1.0f);
    }

    @Override
    protected void onDestroy() {
        // Disposing stops further ticks, so MainTabActivity is not started by this screen after it
        // is destroyed.
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected boolean isAllowShowRedPacketWithCurrentPage() {
        return false;
    }
}
