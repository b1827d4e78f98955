package com.ralnebex.lovestar.chat;

/**
 * Lets callers drive and tune scrolling without the concrete view type.
 */
public interface IScroll {
    /**
     * scroll to the end
     */
    void scrollToBottomForLink();

    /**
     * set whether it is scrolling
     * @param isScrolling
     */
    void setScrolling(boolean isScrolling);

    /**
     * set the scroll speed
     * @param scrollSpeed
     */
    void setScrollSpeed(double scrollSpeed);
}
