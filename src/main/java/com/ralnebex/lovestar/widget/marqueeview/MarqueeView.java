package com.ralnebex.lovestar.widget.marqueeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

import com.ralnebex.lovestar.widget.marqueeview.base.CommonAdapter;

/**
 * Shows an adapter's rows one at a time, each scrolling up out of sight as the next comes in,
 * every few seconds. The listener is told as each row starts to show and when a row is tapped.
 */
public class MarqueeView extends ViewFlipper {

    public interface IFlipListener {
        void onFilpSelect(int position, View view);

        void onFilpStart(int position, View view);
    }

    private static final int INTERVAL = 3000;
    private static final int ANIMATION_DURATION = 500;
    private IFlipListener flipListener;

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(INTERVAL);
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        in.setDuration(ANIMATION_DURATION);
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        out.setDuration(ANIMATION_DURATION);
        setInAnimation(in);
        setOutAnimation(out);
    }

    public void setIFlipListener(IFlipListener listener) {
        flipListener = listener;
    }

    /** Puts the adapter's rows in; the first one shows. */
    public void setAdapter(CommonAdapter<?> adapter) {
        stopFlipping();
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            final View view = adapter.getView(i, null, this);
            view.setOnClickListener(v -> {
                if (flipListener != null) {
                    flipListener.onFilpSelect(position, view);
                }
            });
            addView(view);
        }
    }

    public void startFlip() {
        if (getChildCount() > 0) {
            startFlipping();
        }
    }

    public void stopFilp() {
        stopFlipping();
    }

    @Override
    public void showNext() {
        super.showNext();
        if (flipListener != null) {
            flipListener.onFilpStart(getDisplayedChild(), getCurrentView());
        }
    }
}
