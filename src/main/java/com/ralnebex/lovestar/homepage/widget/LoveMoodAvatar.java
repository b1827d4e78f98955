/*
 * Shows the user's and the partner's avatars with a mood icon on each, and opens a mood popup when
 * either side is tapped. Tapping the user's side opens a MoodWindow and registers this view as its
 * listener, so the chosen mood icon appears at once and is put back to the stored mood if the
 * request fails. Tapping the partner's side opens a HisMoodWindow and stops the pulse started by
 * startChangeMoodAnimator. Both popups are held in fields, so an open one can be dismissed before
 * the next is shown, or from outside through closeWindow, with isShow reporting whether either is
 * up.
 */
package com.ralnebex.lovestar.homepage.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ralnebex.inno.lovestar.client.javabehind.facade.MeFacade;
import com.ralnebex.inno.lovestar.client.javabehind.facade.UserFacade;
import com.ralnebex.inno.lovestar.client.javabehind.model.Me;
import com.ralnebex.inno.lovestar.client.javabehind.model.user.GeneralUser;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.homepage.mood.MoodUtils;
import com.ralnebex.lovestar.utils.ViewUtils;
import com.ralnebex.lovestar.widget.image.CustomRoundImage;

public final class LoveMoodAvatar extends LinearLayout implements View.OnClickListener, MoodWindow.PreChangeMoodListener {

    public CustomRoundImage ivMe;
    public ImageView meMoodIv;
    public ImageView otherMoodIv;
    public CustomRoundImage ivOther;
    public View view;
    public View flMe;
    public View flOther;
    public AnimatorSet animatorSet;
    public HisMoodWindow hisMoodWindow;
    public MoodWindow window;

    public LoveMoodAvatar(Context context) {
        this(context, null);
    }

    public LoveMoodAvatar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoveMoodAvatar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation must come first: initView looks children up in the returned view, and
        // setListener needs those children to be non-null.
        view = ViewUtils.inflateView(LayoutInflater.from(context), R.layout.love_mood_avatar, this);
        initView();
        getData();
        setListener();
    }

    private void getData() {

    }

    private void setListener() {
        setListenerForView(flMe, flOther, ivMe, ivOther);
    }

    /**
     * Registers this view as the click handler on each given view; onClick then tells them apart
     * by id.
     */
    private void setListenerForView(View... views) {
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    private void initView() {
        ivMe = view.findViewById(R.id.ivMe);
        meMoodIv = view.findViewById(R.id.ivMeMood);
        otherMoodIv = view.findViewById(R.id.ivOtherMood);
        ivOther = view.findViewById(R.id.ivOther);
        flMe = view.findViewById(R.id.flMe);
        flOther = view.findViewById(R.id.flOther);
    }

    /**
     * 伴侣心情上的小表情缩放动画
     */
    public void startChangeMoodAnimator() {
        // Cancels a running set first so repeated calls do not leave an earlier endless animation
        // on the same icon.
        if (animatorSet != null && animatorSet.isStarted())
            animatorSet.cancel();
        // Scales 1.3 → 1.0 → 1.3 every 1000ms. An INFINITE repeat count repeats forever, so only
        // cancel() stops it.
        ObjectAnimator bigXAnimator = ObjectAnimator.ofFloat(otherMoodIv, View.SCALE_X, 1.3f, 1.0f, 1.3f);
        ObjectAnimator bigYAnimator = ObjectAnimator.ofFloat(otherMoodIv, View.SCALE_Y, 1.3f, 1.0f, 1.3f);
        bigXAnimator.setRepeatCount(ValueAnimator.INFINITE);
        bigYAnimator.setRepeatCount(ValueAnimator.INFINITE);
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(bigXAnimator, bigYAnimator);
        // A duration set on the AnimatorSet applies to each child animator, so one full 1.3 → 1.0
        // → 1.3 cycle on both axes takes 1000ms.
        animatorSet.setDuration(1000);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.start();
    }

    /**
     * 更新最后一次心情改变状态
     */
    public void updateUserLastMoodId(GeneralUser user) {
        // Clears the mood-changed flag that UserFacade keeps for this user id; the GeneralUser
        // object passed in is not changed here.
        UserFacade.INSTANCE.setUserMoodChanged(user.getUserId(),false);
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        //关闭心情弹窗显示
        closeBeforeWindowReference();
        // The icon and its frame share a case, so a tap on either opens the same popup.
        switch (v.getId()) {
            case R.id.ivMe:
            case R.id.flMe:
                window = new MoodWindow(getContext());
                window.showAsDropDown(view, ViewUtils.dip2px(-32), ViewUtils.dip2px(-14));
                // The listener is only called later from item taps inside the popup, so setting it
                // after showAsDropDown still takes effect.
                window.setPreChangeMoodListener(this);
                break;
            case R.id.ivOther:
            case R.id.flOther:
                // With no bound partner the tap does nothing beyond having closed any open popup.
                GeneralUser coupleUser = MeFacade.INSTANCE.getBoundUser();
                if (coupleUser == null) return;
                boolean isMoodChanged = coupleUser.isMoodChanged();
                hisMoodWindow = new HisMoodWindow(getContext(), isMoodChanged);
                // A changed mood fills the popup with the partner's data and clears the stored
                // flag; otherwise the popup is filled through setNoChangesMood.
                if (isMoodChanged) {
                    hisMoodWindow.setData(coupleUser);
                    updateUserLastMoodId(coupleUser);
                } else {
                    hisMoodWindow.setNoChangesMood(coupleUser);
                }
                // cancel() leaves the icon at whatever scale it had mid-cycle, so the scale is set
                // back to 1.0 explicitly.
                if (animatorSet != null) animatorSet.cancel();
                otherMoodIv.setScaleX(1.0f);
                otherMoodIv.setScaleY(1.0f);
                hisMoodWindow.showAsDropDown(view, ViewUtils.dip2px(-79), ViewUtils.dip2px(-14));
                break;
            default:
                break;
        }
    }

    /**
     * 关闭窗口,在每次显示之前可以提前关闭窗口
     */
    private void closeBeforeWindowReference() {
        if (hisMoodWindow != null && hisMoodWindow.isShowing()) {
            hisMoodWindow.dismiss();
        }
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
    }
    /**
     * 关闭窗口
     */
    public void closeWindow() {
        if (hisMoodWindow != null && hisMoodWindow.isShowing()) {
            hisMoodWindow.dismiss();
        }
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
    }

    private boolean isShowHisMoodWindow() {
        return hisMoodWindow != null && hisMoodWindow.isShowing();
    }

    private boolean isShowMeMoodWindow() {
        return window != null && window.isShowing();
    }

    //查询当前window是否显示
    public boolean isShow() {
        return isShowHisMoodWindow() || isShowMeMoodWindow();
    }

    /**
     * 发送心情改变请求之前更新页面上的图标表情
     *
     * @param moodType 用户心情
     */
    @Override
    public void setPreChangeMoodRes(int moodType) {
        meMoodIv.setImageResource(MoodUtils.getImageRes(moodType));
    }

    /**
     * 发送请求之后，发送失败则恢复当前页面的用户本身心情
     *
     * @param isSucceed 心情是否改变成功
     */
    @Override
    public void setFinalChangeMoodSucceed(boolean isSucceed) {
        // On success nothing is done, because setPreChangeMoodRes already shows the chosen mood;
        // only failure reloads the icon from the mood stored in Me.
        if (!isSucceed) {
            meMoodIv.setImageResource(MoodUtils.getImageRes(Me.get().getMoodId()));
        }
    }
}
