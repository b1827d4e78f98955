package com.ralnebex.lovestar.widget.slide;

/**
 * Told how far a slidable screen is dragged (0 to 1) and when it was dragged away.
 */
public interface SliderConfigListener {
    void onSlideClosed();

    void onSlideChange(float percent);
}
