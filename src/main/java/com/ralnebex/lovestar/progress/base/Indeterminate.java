/*
 * Contract for content views that animate without progress, at adjustable speed.
 */
package com.ralnebex.lovestar.progress.base;

public interface Indeterminate
{
    void setAnimationSpeed(float scale);
}
