package com.ralnebex.lovestar.mainview.swipeback;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * The strip drawn at the left edge of a page while it is swiped back: a gradient from clear to
 * dark, so the page seems to lie above the one underneath.
 */
public class ShadowView extends View {

    private final GradientDrawable shadow = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
            new int[]{0x00000000, 0x11000000, 0x33000000});

    public ShadowView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        shadow.setBounds(0, 0, getWidth(), getHeight());
        shadow.draw(canvas);
    }
}
