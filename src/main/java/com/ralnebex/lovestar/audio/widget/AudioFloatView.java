/*
 * Draws a floating ball that shows one of three audio states (loading, talking or muted) and
 * animates each. onLoading, onTalking and onMute each stop all running animators through
 * stopAllAnimator, record the state with setCurrentStatus, which also swaps the icon, set child
 * visibilities and start a freshly built AnimatorSet. The talking set restarts itself from its end
 * listener while the state stays TALKING, and the loading set hands off to an endless rotation
 * when it ends. Detaching stops everything and remembers whether talking or loading was running,
 * so attaching again replays that state's method.
 */
package com.ralnebex.lovestar.audio.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.audio.base.IAudioBallViewOperation;
import com.ralnebex.lovestar.audio.model.AudioCurrentStatus;

/**
 * <p>悬浮球</p>
 */

public class AudioFloatView extends FrameLayout implements IAudioBallViewOperation.IStatus {


    /**
     * Child views found in init from the inflated layout; ivTalking carries both the talking and
     * the mute icon, ivLoading the loading icon, and the four ripple images sit inside
     * flRippleRoot.
     */
    private ImageView ivTalking;
    private ImageView ivLoading;
    private FrameLayout flRippleRoot;
    private ImageView ivRippleOne;
    private ImageView ivRippleTwo;
    private ImageView ivRippleThree;
    private ImageView ivRippleFour;

    /**
     * Each set is rebuilt on every entry into its state, and its stop method sets it to null after
     * stopping it while running.
     */
    private AnimatorSet talkingAnimator;
    private AnimatorSet muteAnimatorSet;
    private AnimatorSet loadingAnimatorSet;

    /**
     * Endless rotation of ivLoading; it is reused across loading entries and only rebuilt by
     * getLoadingAnimator after stopLoadingAnimator has cleared it.
     */
    private ObjectAnimator loadingAnimator;

    /**
     * Set on detach when the talking or loading animation was running, so it restarts on attach.
     */
    private boolean resumeOnAttach;

    /**
     * Starts as LOADING; setCurrentStatus ignores null, so this only ever changes to a non-null
     * state.
     */
    private AudioCurrentStatus currentStatus = AudioCurrentStatus.LOADING;

    /**
     * Ripple n, counting from 0, waits n times RIPPLE_START_DELAY, so the ripples start at 0, 400,
     * 800 and 1200 ms.
     */
    private static final int RIPPLE_START_DELAY = 400;
    private static final int RIPPLE_DURATION_TIME = 120;

    /**
     * Loops the talking animation: when the whole set ends it hides and restores the ripples, then
     * starts the same set again if the state is still TALKING. stopTalkingAnimator removes this
     * listener before ending the set, so stopping does not restart it.
     */
    private Animator.AnimatorListener talkingAnimatorListener = new AnimatorListenerAdapter() {

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            resetRippleView();
            if(currentStatus == AudioCurrentStatus.TALKING
                    && talkingAnimator != null) {
                talkingAnimator.start();
            }
        }
    };

    /**
     * Attached only to ripple one's scaleX animator, so the image turns visible when its delayed
     * scale begins and invisible when it ends; the three listeners below do the same for the other
     * ripples.
     */
    private Animator.AnimatorListener rippleOneListener = new AnimatorListenerAdapter() {

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            if(ivRippleOne != null) {
                ivRippleOne.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onAnimationStart(Animator animation) {
            super.onAnimationStart(animation);
            if(ivRippleOne != null) {
                ivRippleOne.setVisibility(View.VISIBLE);
            }
        }
    };

    private Animator.AnimatorListener rippleTwoListener = new AnimatorListenerAdapter() {

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            if(ivRippleTwo != null) {
                ivRippleTwo.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onAnimationStart(Animator animation) {
            super.onAnimationStart(animation);
            if(ivRippleTwo != null) {
                ivRippleTwo.setVisibility(View.VISIBLE);
            }
        }
    };

    private Animator.AnimatorListener rippleThreeListener = new AnimatorListenerAdapter() {

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            if(ivRippleThree != null) {
                ivRippleThree.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onAnimationStart(Animator animation) {
            super.onAnimationStart(animation);
            if(ivRippleThree != null) {
                ivRippleThree.setVisibility(View.VISIBLE);
            }
        }
    };

    private Animator.AnimatorListener rippleFourListener = new AnimatorListenerAdapter() {

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            if(ivRippleFour != null) {
                ivRippleFour.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onAnimationStart(Animator animation) {
            super.onAnimationStart(animation);
            if(ivRippleFour != null) {
                ivRippleFour.setVisibility(View.VISIBLE);
            }
        }
    };


    public AudioFloatView(Context context) {
        this(context, null);
    }

    public AudioFloatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }


    /**
     * Inflates the layout with this view as parent, so the layout's children become children of
     * this FrameLayout; every later method relies on these lookups having found their views.
     */
    private void init(Context context) {
        View viewRoot = LayoutInflater.from(context).inflate(R.layout.view_audio_float_ball, this);
        ivTalking = viewRoot.findViewById(R.id.ivTalking);
        flRippleRoot = viewRoot.findViewById(R.id.flRippleRoot);
        ivRippleOne = viewRoot.findViewById(R.id.ivRippleOne);
        ivRippleTwo = viewRoot.findViewById(R.id.ivRippleTwo);
        ivRippleThree = viewRoot.findViewById(R.id.ivRippleThree);
        ivRippleFour = viewRoot.findViewById(R.id.ivRippleFour);
        ivLoading = viewRoot.findViewById(R.id.ivLoading);
    }

    /**
     * Replays onTalking or onLoading only when onDetachedFromWindow found one of their animators
     * running; the flag is cleared first, and a MUTE state is not replayed.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (resumeOnAttach) {
            resumeOnAttach = false;
            if (currentStatus == AudioCurrentStatus.TALKING) {
                onTalking();
            } else if (currentStatus == AudioCurrentStatus.LOADING) {
                onLoading();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Must be computed before stopAllAnimator, which ends the running animators and nulls
        // their references.
        resumeOnAttach = (talkingAnimator != null && talkingAnimator.isRunning())
                || (loadingAnimator != null && loadingAnimator.isRunning())
                || (loadingAnimatorSet != null && loadingAnimatorSet.isRunning());
        stopAllAnimator();
        super.onDetachedFromWindow();
    }


    /**
     * Order matters: the icon is set, all animators are stopped so a loop or loading handoff from
     * the old state cannot fire, the ripples are shown and reset, then a new looping set is built
     * and started.
     */
    @Override
    public void onTalking() {
        setCurrentStatus(AudioCurrentStatus.TALKING);
        stopAllAnimator();
        ivLoading.setVisibility(View.GONE);
        ivTalking.setVisibility(View.VISIBLE);
        flRippleRoot.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(flRippleRoot, View.VISIBLE);
        resetRippleView();
        talkingAnimator = getTalkingAnimator();
        talkingAnimator.addListener(talkingAnimatorListener);
        talkingAnimator.start();
    }

    /**
     * Puts every ripple back to invisible and full alpha so each loop starts from the same look;
     * each ripple is shown again by its listener when its scale animation starts.
     */
    private void resetRippleView() {
        ivRippleOne.setVisibility(View.INVISIBLE);
        ivRippleTwo.setVisibility(View.INVISIBLE);
        ivRippleThree.setVisibility(View.INVISIBLE);
        ivRippleFour.setVisibility(View.INVISIBLE);

        ivRippleOne.setAlpha(1.0f);
        ivRippleTwo.setAlpha(1.0f);
        ivRippleThree.setAlpha(1.0f);
        ivRippleFour.setAlpha(1.0f);
    }

    /**
     * Stops all animators, switches ivTalking to the mute icon and pops it in; the views are
     * hidden or shown in the set's start listener rather than here.
     */
    @Override
    public void onMute() {
        stopAllAnimator();

        setCurrentStatus(AudioCurrentStatus.MUTE);

        if(muteAnimatorSet != null){
            muteAnimatorSet = null;
        }
        muteAnimatorSet = getMuteIconShowAnimator();
        muteAnimatorSet.start();

    }

    @Override
    public void onLoading() {
        stopAllAnimator();
        setCurrentStatus(AudioCurrentStatus.LOADING);
        ivLoading.setVisibility(View.VISIBLE);
        ivTalking.setVisibility(View.INVISIBLE);
        flRippleRoot.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(flRippleRoot, View.GONE);
        // The set pops ivLoading in over 500 ms, and only when it ends does the endless rotation
        // of ivLoading start.
        loadingAnimatorSet = getLoadingAnimator();
        loadingAnimatorSet.start();
    }

    /**
     * Falls back to LOADING when no state is stored.
     */
    @Override
    public AudioCurrentStatus getCurrentAudioStatus() {
        return currentStatus == null ? AudioCurrentStatus.LOADING : currentStatus;
    }

    /**
     * Builds a new pop-in set on each call but reuses loadingAnimator. The rotation goes from 0 to
     * 359 degrees every 1500 ms at constant speed and repeats without end, so only
     * stopLoadingAnimator ends it.
     */
    private AnimatorSet getLoadingAnimator() {

        if(loadingAnimator == null) {
            loadingAnimator= ObjectAnimator.ofFloat(ivLoading, "rotation", 0f, 359f);
            loadingAnimator.setRepeatCount(ValueAnimator.INFINITE);
            loadingAnimator.setDuration(1500);
            loadingAnimator.setInterpolator(new LinearInterpolator());
        }

        AnimatorSet animatorSet = new AnimatorSet();
        // Both axes scale 0 to 1.2 to 1 over 500 ms, overshooting before settling.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(ivLoading, View.SCALE_X, new float[]{0, 1.2f, 1});
        scaleX.setDuration(500);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(ivLoading, View.SCALE_Y, new float[]{0, 1.2f, 1});
        scaleY.setDuration(500);
        animatorSet.playTogether(scaleX, scaleY);
        // The handoff to the rotation happens only when this set ends; stopLoadingAnimator removes
        // this listener before calling end().
        animatorSet.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                if(loadingAnimator != null){
                    loadingAnimator.start();
                }
            }
        });

        return animatorSet;
    }

    /**
     * Each stop only acts on an animator that is running, so an idle one keeps its reference.
     */
    private void stopAllAnimator() {

        stopTalkingAnimator();
        stopMuteAnimator();
        stopLoadingAnimator();
    }


    /**
     * Null is ignored. MUTE and TALKING both put their icon on ivTalking and LOADING puts its icon
     * on ivLoading, each taken from the enum's getResId.
     */
    private void setCurrentStatus(AudioCurrentStatus currentStatus) {

        if(currentStatus == null){
            return;
        }

        this.currentStatus = currentStatus;

        switch (currentStatus) {
            case MUTE:
            case TALKING:
                ivTalking.setImageResource(this.currentStatus.getResId());
                break;
            case LOADING:
                ivLoading.setImageResource(this.currentStatus.getResId());
                break;
            default:
                break;
        }
    }

    /**
     * Builds a fresh set of twelve animators: for each of the four ripples, a scale from 0 to 1 on
     * both axes and an alpha from 1 to 0.1, all sharing that ripple's start delay.
     */
    private AnimatorSet getTalkingAnimator() {

        AnimatorSet animatorSet = new AnimatorSet();

        /* 扩张*/
        // 第一个波纹点
        ObjectAnimator ripple1ScaleX = ObjectAnimator.ofFloat(ivRippleOne, View.SCALE_X, new float[]{0, 1f});
        ripple1ScaleX.addListener(rippleOneListener);
        ripple1ScaleX.setDuration(RIPPLE_DURATION_TIME);

        ObjectAnimator ripple1ScaleY = ObjectAnimator.ofFloat(ivRippleOne, View.SCALE_Y, new float[]{0, 1f});
        ripple1ScaleY.setDuration(RIPPLE_DURATION_TIME);

        ObjectAnimator ripple1Alpha = ObjectAnimator.ofFloat(ivRippleOne, "alpha", new float[]{1f, 0.1f});
        ripple1Alpha.setDuration(RIPPLE_DURATION_TIME);


        // 第二个波纹点
        ObjectAnimator ripple2ScaleX = ObjectAnimator.ofFloat(ivRippleTwo, View.SCALE_X, new float[]{0, 1f});
        ripple2ScaleX.addListener(rippleTwoListener);
        ripple2ScaleX.setDuration(RIPPLE_DURATION_TIME);
        ripple2ScaleX.setStartDelay(RIPPLE_START_DELAY);

        ObjectAnimator ripple2ScaleY = ObjectAnimator.ofFloat(ivRippleTwo, View.SCALE_Y, new float[]{0, 1f});
        ripple2ScaleY.setDuration(RIPPLE_DURATION_TIME);
        ripple2ScaleY.setStartDelay(RIPPLE_START_DELAY);


        ObjectAnimator ripple2Alpha = ObjectAnimator.ofFloat(ivRippleTwo, "alpha", new float[]{1f, 0.1f});
        ripple2Alpha.setDuration(RIPPLE_DURATION_TIME);
        ripple2Alpha.setStartDelay(RIPPLE_START_DELAY);


        // 第三个波纹点
        ObjectAnimator ripple3ScaleX = ObjectAnimator.ofFloat(ivRippleThree, View.SCALE_X, new float[]{0, 1f});
        ripple3ScaleX.addListener(rippleThreeListener);
        ripple3ScaleX.setDuration(RIPPLE_DURATION_TIME);
        ripple3ScaleX.setStartDelay(RIPPLE_START_DELAY * 2);

        ObjectAnimator ripple3ScaleY = ObjectAnimator.ofFloat(ivRippleThree, View.SCALE_Y, new float[]{0, 1f});
        ripple3ScaleY.setDuration(RIPPLE_DURATION_TIME);
        ripple3ScaleY.setStartDelay(RIPPLE_START_DELAY * 2);

        ObjectAnimator ripple3Alpha = ObjectAnimator.ofFloat(ivRippleThree, "alpha", new float[]{1f, 0.1f});
        ripple3Alpha.setDuration(RIPPLE_DURATION_TIME);
        ripple3Alpha.setStartDelay(RIPPLE_START_DELAY * 2);

        // 第四个波纹点
        ObjectAnimator ripple4ScaleX = ObjectAnimator.ofFloat(ivRippleFour, View.SCALE_X, new float[]{0, 1f});
        ripple4ScaleX.addListener(rippleFourListener);
        ripple4ScaleX.setDuration(RIPPLE_DURATION_TIME);
        ripple4ScaleX.setStartDelay(RIPPLE_START_DELAY * 3);

        ObjectAnimator ripple4ScaleY = ObjectAnimator.ofFloat(ivRippleFour, View.SCALE_Y, new float[]{0, 1f});
        ripple4ScaleY.setDuration(RIPPLE_DURATION_TIME);
        ripple4ScaleY.setStartDelay(RIPPLE_START_DELAY * 3);

        ObjectAnimator ripple4Alpha = ObjectAnimator.ofFloat(ivRippleFour, "alpha", new float[]{1f, 0.1f});
        ripple4Alpha.setDuration(RIPPLE_DURATION_TIME);
        ripple4Alpha.setStartDelay(RIPPLE_START_DELAY * 3);


        animatorSet.playTogether(
                ripple1ScaleX,
                ripple1ScaleY,
                ripple1Alpha,
                ripple2ScaleX,
                ripple2ScaleY,
                ripple2Alpha,
                ripple3ScaleX,
                ripple3ScaleY,
                ripple3Alpha,
                ripple4ScaleX,
                ripple4ScaleY,
                ripple4Alpha);

        // setDuration on the set replaces each child's 120 ms with 2120 ms but keeps the start
        // delays, so ripple four starts at 1200 ms and the set ends at 3320 ms, when the loop
        // listener restarts it. The accelerate interpolator is likewise applied to every child.
        animatorSet.setDuration(2120);
        animatorSet.setInterpolator(new AccelerateInterpolator());

        return animatorSet;
    }


    /**
     * Pops ivTalking in from scale 0 through 1.2 to 1 over 500 ms; the start listener hides the
     * spinner and ripples and shows the icon as the animation begins.
     */
    private AnimatorSet getMuteIconShowAnimator() {

        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(ivTalking, View.SCALE_X, new float[]{0, 1.2f, 1.0f});
        scaleX.setDuration(500);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(ivTalking, View.SCALE_Y, new float[]{0, 1.2f, 1.0f});
        scaleY.setDuration(500);

        animatorSet.playTogether(scaleX, scaleY);

        animatorSet.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);

                ivLoading.setVisibility(View.GONE);
                flRippleRoot.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(flRippleRoot, View.GONE);
                ivTalking.setVisibility(View.VISIBLE);
            }
        });

        return animatorSet;
    }


    /**
     * Listeners are removed before end() so the loop listener does not start the set again, and
     * the reference is nulled so onDetachedFromWindow sees nothing running. A set that is not
     * running is left untouched.
     */
    private void stopTalkingAnimator() {
        if (talkingAnimator != null && talkingAnimator.isRunning()) {
            talkingAnimator.removeAllListeners();
            talkingAnimator.end();
            talkingAnimator.cancel();
            talkingAnimator = null;
        }
    }


    private void stopMuteAnimator() {
        if (muteAnimatorSet != null && muteAnimatorSet.isRunning()) {
            muteAnimatorSet.removeAllListeners();
            muteAnimatorSet.end();
            muteAnimatorSet.cancel();
            muteAnimatorSet = null;
        }
    }


    /**
     * Stops both loading stages: the endless rotation, then the pop-in set, whose end listener is
     * removed first so ending it does not start the rotation. With loadingAnimator now null,
     * getLoadingAnimator builds a new one on the next onLoading.
     */
    private void stopLoadingAnimator() {
        if(loadingAnimator != null && loadingAnimator.isRunning()){
            loadingAnimator.removeAllListeners();
            loadingAnimator.end();
            loadingAnimator.cancel();
            loadingAnimator = null;
        }

        if(loadingAnimatorSet != null && loadingAnimatorSet.isRunning()){
            loadingAnimatorSet.removeAllListeners();
            loadingAnimatorSet.end();
            loadingAnimatorSet.cancel();
            loadingAnimatorSet = null;
        }
    }
}
