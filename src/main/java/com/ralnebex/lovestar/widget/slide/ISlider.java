/*
 * Declares a slider's contract: config access and reapply, lock, unlock, slideExit, and its Slider
 * and SliderUi.
 */
package com.ralnebex.lovestar.widget.slide;

public interface ISlider {

    void setConfig(SliderConfig config);

    SliderConfig getConfig();

    void updateConfig();

    void lock();

    void unlock();

    void slideExit();

    Slider getSliderView();

    SliderUi getSliderUi();

}
