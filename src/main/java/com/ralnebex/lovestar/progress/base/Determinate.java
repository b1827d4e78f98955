/*
 * Contract for content views that show bounded progress against a maximum.
 */
package com.ralnebex.lovestar.progress.base;

public interface Determinate
{
    void setMax(int max);
    void setProgress(int progress);
}
