/*
 * Plays a video clip over a FrameLayout with the same fade-in, fade-out and callback flow as
 * LoveGif: play fades in and starts the VideoView, and the completion listener triggers the
 * fade-out whose end clears isPlaying and reports the finish. The video URI is set once at
 * construction, and release stops playback and drops the view.
 */
package com.ralnebex.lovestar.kiss.ui.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.ralnebex.lovestar.kiss.ui.KissAnimationCallback;

public class LoveVideo {

    private FrameLayout root;
    private VideoView videoView;
    private AnimatorSet animatorSet;
    private KissAnimationCallback kissAnimationCallback;
    /**
     * Guards play; cleared only at the end of fadeOut.
     */
    private boolean isPlaying = false;
    private Activity activity;

    public LoveVideo(FrameLayout root, KissAnimationCallback kissAnimationCallback, Activity activity) {
        this.root = root;
        this.kissAnimationCallback = kissAnimationCallback;
        this.activity = activity;
        initView();
    }

    private void initView() {
        videoView = new VideoView(activity);
        // Places the surface above the window with a translucent pixel format.
        videoView.setZOrderOnTop(true);
        videoView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        root.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        Uri uri = Uri.parse("android.resource://" + root.getContext().getPackageName() + "/" + "2131623942");
        videoView.setVideoURI(uri);

        // Completion is the only trigger for the fade-out here; unlike LoveGif there is no timer
        // based on duration.
        videoView.setOnCompletionListener(player -> fadeOut());
        videoView.setVisibility(View.GONE);
    }


    public void play() {
        if (isPlaying()) {
            return;
        }
        isPlaying = true;
        fadeIn();
        // Playback starts together with the one-second fade-in rather than after it.
        videoView.start();
    }

    private void fadeIn() {
        videoView.setVisibility(View.VISIBLE);
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(videoView, "alpha", 0f, 1f);
        animatorSet = new AnimatorSet();
        animatorSet.setDuration(1000);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
            }
        });
        animatorSet.playTogether(animator1);
        animatorSet.start();
    }

    private void fadeOut() {
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(videoView, "alpha", 1f, 0f);
        animatorSet = new AnimatorSet();
        animatorSet.setDuration(1000);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                // release may have nulled the view before this fade ends.
                if (videoView != null) {
                    videoView.setVisibility(View.GONE);
                }
                isPlaying = false;
                if (kissAnimationCallback != null) {
                    kissAnimationCallback.onKissAnimationFinish();
                }
            }
        });
        animatorSet.playTogether(animator1);
        animatorSet.start();
    }

    /**
     * After this, only the fade-out's end listener checks the view for null.
     */
    public void release() {
        if (videoView != null) {
            videoView.stopPlayback();
            videoView = null;
        }
    }

    public boolean isPlaying() {
        return isPlaying;
    }
}
