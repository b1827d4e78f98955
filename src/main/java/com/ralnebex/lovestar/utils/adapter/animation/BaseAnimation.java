package com.ralnebex.lovestar.utils.adapter.animation;

import android.animation.Animator;
import android.view.View;

/**
 * The animators a list row plays when it first appears.
 */
public interface BaseAnimation {
    Animator[] getAnimators(View view);
}
