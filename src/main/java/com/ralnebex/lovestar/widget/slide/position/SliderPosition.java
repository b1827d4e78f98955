package com.ralnebex.lovestar.widget.slide.position;

/**
 * Which way a slidable screen is dragged away.
 */
public enum SliderPosition {
    VERTICAL
}
