/*
 * Plays a one-shot GIF over a FrameLayout with fades: play fades a full-size ImageView in, loads
 * the GIF through Glide, and once it is ready sums its frame delays to schedule the fade-out.
 * fadeIn and fadeOut share the animatorSet field, and only the end of fadeOut clears isPlaying and
 * calls the callback, so play is ignored until a full cycle, or a failed load, has faded out.
 */
package com.ralnebex.lovestar.kiss.ui.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.lanvevo.android.utils.UiHandlers;
import com.ralnebex.lovestar.kiss.ui.KissAnimationCallback;

public class LoveGif {

    private FrameLayout root;
    private ImageView imageView;
    private AnimatorSet animatorSet;
    private KissAnimationCallback kissAnimationCallback;
    /**
     * Set in play and cleared only when a fade-out finishes.
     */
    private boolean isPlaying = false;

    public LoveGif(FrameLayout root, KissAnimationCallback kissAnimationCallback) {
        this.root = root;
        this.kissAnimationCallback = kissAnimationCallback;
        initView();
    }

    private void initView() {
        imageView = new ImageView(root.getContext());
        root.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Hidden until play, so nothing is drawn before the first fade-in.
        imageView.setVisibility(View.GONE);
    }

    public void play() {
        if (isPlaying()) {
            return;
        }
        isPlaying = true;
        fadeIn();
        // Built from the package name and a fixed numeric path; LoveVideo builds the same URI.
        Uri uri = Uri.parse("android.resource://" + root.getContext().getPackageName() + "/" + "2131623942");
        // The target's second argument limits the GIF to one pass, so the delay sum below matches
        // what is shown; SOURCE caches the original data on disk.
        Glide.with(this.root.getContext()).load(uri).diskCacheStrategy(DiskCacheStrategy.SOURCE).listener(new RequestListener<Uri, GlideDrawable>() {

            @Override
            public boolean onException(Exception e, Uri uri, Target<GlideDrawable> target, boolean b) {
                if (animatorSet != null) {
                    // Stops the fade-in if it is still running, before fadeOut replaces the shared
                    // field.
                    animatorSet.cancel();
                }
                fadeOut();
                // Returning false leaves Glide's own failure handling of the target in place.
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable glideDrawable, Uri uri, Target<GlideDrawable> target, boolean b, boolean b1) {
                //从gif资源中获取播放总时长
                GifDrawable gifDrawable = (GifDrawable) glideDrawable;
                GifDecoder gifDecoder = gifDrawable.getDecoder();
                int frameCount = gifDrawable.getFrameCount();// 获取总帧数
                int duration = 0;
                // getDelay is in milliseconds; for example 20 frames of 50 ms sum to 1000 ms, so
                // the fade-out starts one second after the GIF is ready and isPlaying clears about
                // a second later.
                for (int i = 0; i < frameCount; i++) {
                    duration = duration + gifDecoder.getDelay(i);
                }
                UiHandlers.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fadeOut();
                    }
                }, duration);
                // Returning false lets Glide still hand the drawable to the ImageView target.
                return false;
            }

        }).into(new GlideDrawableImageViewTarget(imageView, 1));
    }

    private void fadeIn() {
        imageView.setVisibility(View.VISIBLE);
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(imageView, "alpha", 0f, 1f);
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
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(imageView, "alpha", 1f, 0f);
        animatorSet = new AnimatorSet();
        animatorSet.setDuration(1000);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                // The view is hidden and the flag reset before the callback runs, so the callback
                // can start play again.
                imageView.setVisibility(View.GONE);
                isPlaying = false;
                if (kissAnimationCallback != null) {
                    kissAnimationCallback.onKissAnimationFinish();
                }
            }
        });
        animatorSet.playTogether(animator1);
        animatorSet.start();
    }

    public boolean isPlaying() {
        return isPlaying;
    }
}
