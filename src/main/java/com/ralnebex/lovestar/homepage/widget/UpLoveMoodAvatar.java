/*
 * Shows two mood avatars, one for the current user and one for the bound user, and opens a
 * dropdown mood popup under this layout when either is tapped. The constructor inflates the
 * layout, finds both image views and then makes this view their click listener, in that order,
 * because the listener loop needs the views already found. Only the latest popup of each kind is
 * kept, and any popup that is showing is dismissed before a new one opens. Outside callers can
 * start a pulsing scale animation on the other avatar, and a tap on that avatar stops it and
 * resets its scale.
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
import android.widget.RelativeLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ralnebex.inno.lovestar.client.javabehind.facade.MeFacade;
import com.ralnebex.inno.lovestar.client.javabehind.facade.UserFacade;
import com.ralnebex.inno.lovestar.client.javabehind.model.user.GeneralUser;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.utils.ViewUtils;

public class UpLoveMoodAvatar extends RelativeLayout implements View.OnClickListener {
    public ImageView ivMe, ivOther;
    /**
     * Holds the current pulse animation so that a restart or a tap on ivOther can cancel it. It
     * stays null until startChangeMoodAnimator first runs.
     */
    public AnimatorSet animatorSet;
    /**
     * These are the latest popups created by taps and are replaced on every tap; closeWindow and
     * isShow read them, and either may be null before its first tap.
     */
    public HisMoodWindow hisMoodWindow;
    public View view;
    public MoodWindow window;

    public UpLoveMoodAvatar(Context context) {
        this(context, null);
    }

    public UpLoveMoodAvatar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UpLoveMoodAvatar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The inflated content is both where the avatars are looked up and the anchor both popups
        // drop down from.
        view = ViewUtils.inflateView(LayoutInflater.from(context), R.layout.up_love_mood_avatar, this);
        initView();
        setListener();
    }

    private void setListener() {
        setListenerForView(ivMe, ivOther);
    }

    private void setListenerForView(View... views) {
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    private void initView() {
        ivMe = (ImageView) view.findViewById(R.id.ivMeMood);
        ivOther = (ImageView) view.findViewById(R.id.ivOtherMood);
    }

    /**
     * Any running set is cancelled first so that two infinite animations never compete for
     * ivOther's scale. Each cycle goes 1.3 to 1 to 1.3 over the 1000 ms the set passes to both
     * children. Repeats are set on the children because the set itself has no repeat count.
     */
    public void startChangeMoodAnimator() {
        if (animatorSet != null && animatorSet.isStarted()) {
            animatorSet.cancel();
        }
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(ivOther, View.SCALE_X, 1.3f, 1f, 1.3f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(ivOther, View.SCALE_Y, 1.3f, 1f, 1.3f);
        scaleX.setRepeatCount(ValueAnimator.INFINITE);
        scaleY.setRepeatCount(ValueAnimator.INFINITE);

        animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleX, scaleY);
        animatorSet.setDuration(1000);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.start();
    }

    /**
     * Only the user's id is read, to clear its mood-changed flag in UserFacade, so user must not
     * be null.
     */
    public void updateUserLastMoodId(GeneralUser user) {
        UserFacade.INSTANCE.setUserMoodChanged(user.getUserId(), false);
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Tapping either avatar first dismisses whatever popup is open, so two popups are never
        // shown at once.
        closeBeforeWindowReference();
        switch (v.getId()) {
            case R.id.ivMeMood:
                window = new MoodWindow(getContext());
                window.showAsDropDown(view, ViewUtils.dip2px(-27f), ViewUtils.dip2px(5f));
                break;
            case R.id.ivOtherMood:
                // The bound user is dereferenced at once, so this branch needs getBoundUser to
                // return a user.
                GeneralUser bindUser = MeFacade.INSTANCE.getBoundUser();
                boolean hasChanged = bindUser.isMoodChanged();
                hisMoodWindow = new HisMoodWindow(getContext(), hasChanged);


                // A changed mood fills the popup with the user's data and clears the changed flag
                // straight away. An unchanged mood shows the no-change view instead.
                if (hasChanged) {
                    hisMoodWindow.setData(bindUser);
                    updateUserLastMoodId(bindUser);
                } else {
                    hisMoodWindow.setNoChangesMood(bindUser);
                }
                // The pulse stops when the popup opens, and the scale is set back to 1 because
                // cancel leaves the view at whatever scale it had reached, for example 1.15.
                if (animatorSet != null) {
                    animatorSet.cancel();
                }
                ivOther.setScaleX(1f);
                ivOther.setScaleY(1f);
                // The -58 dp and 5 dp offsets are turned into pixels for the screen density. The
                // own-mood popup uses -27 dp, so the two popups sit at different horizontal
                // positions under the same anchor.
                hisMoodWindow.showAsDropDown(view, ViewUtils.dip2px(-58f), ViewUtils.dip2px(5f));
                break;
        }
    }

    private void closeBeforeWindowReference() {
        if (hisMoodWindow != null && hisMoodWindow.isShowing()) {
            hisMoodWindow.dismiss();
        }
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
    }

    /**
     * Does the same dismissal as closeBeforeWindowReference, but is public so outside callers can
     * close any open popup.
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

    /**
     * Returns true while either popup is on screen, and false when neither has been created yet.
     */
    public boolean isShow() {
        return isShowHisMoodWindow() || isShowMeMoodWindow();
    }
}
